/*
 * Checks the bag screen as a whole: when the inventory key opens it, where storage items come to
 * rest, and how the hotbar option changes the chamber. It also covers hover tooltips, collision
 * sounds and the sound switch, and the gravity change on falling and landing. Each test works on
 * the shared InventoryPhysicsManager singleton and inspects its bodies, the physics world bounds
 * and pixels of the last rendered frame.
 */
package com.brisator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.client.gui.BrisaTorScreen;
import com.brisator.config.ModConfig;
import com.brisator.inventory.InventoryPhysicsManager;
import com.brisator.inventory.PhysicalItemStack;
import com.brisator.physics.ItemPhysicsProperties;
import com.brisator.physics.PhysicsBody;
import com.brisator.physics.PhysicsWorld;

import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.Test;

class BagScreenTest extends GameTest {
    /**
     * The same singleton the screen uses, so its bodies are the ones on screen.
     */
    private final InventoryPhysicsManager physics = InventoryPhysicsManager.getInstance();

    @Test
    void inventoryKeyOpensTheBagInSurvivalOnly() throws Exception {
        // Key 69 opens the bag with its own sound; pressing it again closes the screen.
        assertTrue(run("key 69").contains("sound brisator:bag_open"));
        assertInstanceOf(BrisaTorScreen.class, Minecraft.getInstance().screen);
        run("key 69");
        assertNull(Minecraft.getInstance().screen);

        ModConfig.CLIENT.enableBrisaTor.set(false);
        // With the mod switched off, the key opens the normal inventory screen and plays no sound;
        // key 256 closes it.
        assertFalse(run("key 69").contains("sound"));
        assertEquals(InventoryScreen.class, Minecraft.getInstance().screen.getClass());
        run("key 256");

        ModConfig.CLIENT.enableBrisaTor.set(true);
        // In creative mode the creative inventory opens even though the mod is on.
        run("mode creative", "key 69");
        assertEquals(CreativeModeInventoryScreen.class, Minecraft.getInstance().screen.getClass());
    }

    @Test
    void storageItemsFallAndRestInTheChamberWhichHidesTheirGrid() throws Exception {
        // Stone and iron go to storage slots 9 and 10; dirt goes to hotbar slot 0, which gets no
        // body while the hotbar is excluded.
        openBag("give minecraft:stone 20", "give minecraft:iron_ingot 5", "give minecraft:dirt 3 0");
        assertEquals(Set.of(9, 10), physics.getPhysicalItems().stream().map(PhysicalItemStack::getSlotIndex).collect(Collectors.toSet()));
        PhysicsWorld world = physics.getPhysicsWorld();
        // Chamber bounds with the hotbar excluded: left edge 133 and floor 173.
        assertEquals(133, world.minX, 0.01);
        assertEquals(173, world.maxY, 0.01);
        for (PhysicalItemStack item : physics.getPhysicalItems()) {
            PhysicsBody body = item.getBody();
            // Each body's mass comes straight from ItemPhysicsProperties.compute for its stack.
            assertEquals(ItemPhysicsProperties.compute(item.getStack()).mass, body.mass);
            // After 75 settling frames each body lies inside the walls, below y 150, near the
            // floor at 173, and nearly still.
            assertTrue(body.pos.x > world.minX && body.pos.x < world.maxX && body.pos.y > 150 && body.pos.y < world.maxY, "on the floor");
            assertTrue(body.vel.length() < 35, "at rest");
        }
        BufferedImage frame = Minecraft.getInstance().getLastFrame();
        // Slot 9's grid cell at (141, 129) is not drawn in the item's colour, while the hotbar
        // cell at (141, 187) is.
        assertNotEquals(GuiGraphics.itemColor(inventory().getItem(9).getItem()), frame.getRGB(141, 129), "slot 9 is not drawn in its grid");
        assertEquals(GuiGraphics.itemColor(inventory().getItem(0).getItem()), frame.getRGB(141, 187), "the hotbar is");

        float x = bagItem(9).getBody().pos.x;
        // Closing and reopening keeps the bodies where they were, within 1 px.
        run("key 69", "key 69", "frames 1");
        assertEquals(x, bagItem(9).getBody().pos.x, 1.0);

        ModConfig.CLIENT.includeHotbarInBag.set(true);
        run("frames 1");
        assertNotNull(bagItem(0));
        // With the hotbar included, slot 0 gets a body and the floor drops from 173 to 195.
        assertEquals(195, world.maxY, 0.01, "the chamber takes in the hotbar row");
        assertNotEquals(GuiGraphics.itemColor(inventory().getItem(0).getItem()), Minecraft.getInstance().getLastFrame().getRGB(141, 187));
    }

    @Test
    void collisionsAreHeardAndHoveredItemsShowTheirTooltipUnlessSwitchedOff() throws Exception {
        openBag("give minecraft:stone 20", "give minecraft:iron_ingot 5");
        // Fifteen frames of hovering bring hoverProgress above 0.9.
        run("move " + at(bagItem(10)), "frames 15");
        Minecraft minecraft = Minecraft.getInstance();
        assertTrue(physics.getPhysicalItemAt((float) minecraft.mouseX, (float) minecraft.mouseY).hoverProgress > 0.9F);
        // The tooltip's dark background shows at 13 px right and 11 px above the mouse.
        assertEquals(0xFF100010, minecraft.getLastFrame().getRGB((int) minecraft.mouseX + 13, (int) minecraft.mouseY - 11), "tooltip");
        run("press " + at(bagItem(9)));
        // Dragging the held stone into the iron body plays the collision sound.
        assertTrue(run("move " + at(bagItem(10)), "frames 5").contains("sound brisator:item_collide"), "a held item knocks into another");

        run("key 69");
        physics.clearAll();
        ModConfig.CLIENT.playSounds.set(false);
        // After closing and clearing all bodies, a fresh open with sounds off prints no sound at
        // all, not even the open sound.
        assertFalse(openBag().contains("sound"));
    }

    @Test
    void fallingLightensTheItemsAndLandingMakesThemJump() throws Exception {
        openBag("give minecraft:stone 20", "give minecraft:iron_ingot 5");
        run("fall", "frames 1");
        // While falling, gravity becomes 600 - 0.6 * 1200 = -120, pointing up.
        assertEquals(600 - 0.6 * 1200, physics.getPhysicsWorld().gravity.y, 0.01);
        run("land", "frames 1");
        for (PhysicalItemStack item : physics.getPhysicalItems()) {
            // Landing gives every body an upward speed beyond 50; y grows downward, so up is
            // negative.
            assertTrue(item.getBody().vel.y < -50, "jumps");
        }
        run("frames 1");
        // One frame later gravity is back to the normal 600.
        assertEquals(600, physics.getPhysicsWorld().gravity.y, 0.01);
    }
}
