/*
 * Spawns each kind of inventory particle into one manager, renders it into a 100 by 100 image and
 * counts painted pixels. Particles must show after 0.1 s and be gone after 1.1 s in total.
 */
package com.brisator.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.physics.Vec2;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class InventoryParticleManagerTest {

    /**
     * The image starts fully transparent, so any non-zero ARGB value is a painted pixel.
     */
    private static int drawnPixels(InventoryParticleManager particles) {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        particles.render(new GuiGraphics(image));
        int drawn = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                drawn += image.getRGB(x, y) != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    void sparksDustAndBurstsAreDrawnUntilTheirLifeRunsOut() {
        InventoryParticleManager particles = new InventoryParticleManager();
        // Four kinds at different places: sparks, floor dust, a merge burst and a throw trail.
        particles.spawnImpactSparks(30, 30, new Vec2(0, -1), 300, 0xFFFF0000);
        particles.spawnFloorDust(50, 80, 20, 200);
        particles.spawnMergeBurst(70, 50, 0xFF00FF00);
        particles.spawnThrowTrail(20, 70, new Vec2(100, 0), 0xFF0000FF);
        assertTrue(drawnPixels(particles) > 0);
        // After 0.1 s under downward gravity of 600, some particles still draw.
        particles.update(0.1F, new Vec2(0, 600));
        assertTrue(drawnPixels(particles) > 0);
        // After 1.1 s in all, nothing draws, so every particle here lives less than that.
        particles.update(1.0F, new Vec2(0, 600));
        assertEquals(0, drawnPixels(particles));
    }
}
