/*
 * Holds up to 160 particles and creates them through four spawn effects: throw trails, impact
 * sparks with dust puffs, merge bursts and floor dust. Each effect tunes the particles' size,
 * alpha, gravity and drag to its own look. update advances every particle and drops the expired
 * ones while iterating, and render draws the rest as filled rectangles through the GUI pose stack.
 * Spawners stop adding at the cap, so new effects are dropped rather than evicting old ones.
 */
package com.brisator.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brisator.physics.Vec2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;

public class InventoryParticleManager {
    private static final int MAX_PARTICLES = 160;
    private final List<InventoryParticle> particles = new ArrayList<>();
    private final Random random = new Random();

    public void update(float dt, Vec2 gravity) {
        // The iterator is used so that particles can be removed while the list is being walked.
        Iterator<InventoryParticle> it = particles.iterator();
        while (it.hasNext()) {
            if (!it.next().update(dt, gravity)) {
                it.remove();
            }
        }
    }

    public void spawnThrowTrail(float x, float y, Vec2 vel, int itemColor) {
        if (particles.size() >= MAX_PARTICLES)
            return;

        // Trails appear only above 180 pixels per second, so slow drags leave no dots.
        float speed = vel.length();
        if (speed < 180.0f)
            return;

        float spreadX = (random.nextFloat() - 0.5f) * 4.0f;
        float spreadY = (random.nextFloat() - 0.5f) * 4.0f;

        // Each dot takes 15% of the item's velocity reversed, plus ±10 of jitter, so it drifts
        // back along the path: for vel (400, 0), vx falls between -70 and -50.
        float vx = -vel.x * 0.15f + (random.nextFloat() - 0.5f) * 20.0f;
        float vy = -vel.y * 0.15f + (random.nextFloat() - 0.5f) * 20.0f;

        InventoryParticle p = new InventoryParticle(
                InventoryParticle.Type.TRAIL_DOT,
                x + spreadX,
                y + spreadY,
                vx,
                vy,
                0.22f + random.nextFloat() * 0.15f,
                itemColor);
        p.startSize = 2.4f;
        p.endSize = 0.4f;
        p.startAlpha = 0.85f;
        p.endAlpha = 0.0f;
        p.gravityFactor = 0.1f;
        p.drag = 0.9f;

        particles.add(p);
    }

    public void spawnImpactSparks(float x, float y, Vec2 normal, float impactSpeed,
            int itemColor) {
        // The count is impactSpeed/75 clamped to between 3 and 10: 100 gives 3, 300 gives 4, and
        // 1000 gives 13, which is capped to 10.
        int count = Math.min(10, Math.max(3, (int) (impactSpeed / 75.0f)));
        for (int i = 0; i < count; i++) {
            if (particles.size() >= MAX_PARTICLES)
                break;

            float angleSpread = (random.nextFloat() - 0.5f) * 1.8f;
            // Sparks fan out ±0.9 radians around the direction of the normal.
            float baseAngle = (float) Math.atan2(normal.y, normal.x) + angleSpread;

            // For an impact of 200, the base speed is 90 to 170, then it is scaled by 0.6 to 1.4.
            float sparkSpeed = (impactSpeed * 0.45f + random.nextFloat() * 80.0f)
                    * (0.6f + random.nextFloat() * 0.8f);

            float vx = (float) Math.cos(baseAngle) * sparkSpeed;
            float vy = (float) Math.sin(baseAngle) * sparkSpeed;

            // Indices 0, 3, 6 and 9 become puffs, so a burst of 4 holds 2 puffs. Puffs grow
            // instead of shrinking and use a lightened copy of the item color.
            boolean isPuff = (i % 3 == 0);
            InventoryParticle.Type type = isPuff ? InventoryParticle.Type.DUST_PUFF : InventoryParticle.Type.SPARK;

            InventoryParticle p = new InventoryParticle(
                    type,
                    x + (random.nextFloat() - 0.5f) * 4.0f,
                    y + (random.nextFloat() - 0.5f) * 4.0f,
                    vx,
                    vy,
                    0.25f + random.nextFloat() * 0.35f,
                    isPuff ? brighten(itemColor, 0.2f) : itemColor);

            p.angle = random.nextFloat() * (float) (Math.PI * 2.0);
            p.angularVel = (random.nextFloat() - 0.5f) * 16.0f;

            if (isPuff) {
                p.startSize = 1.5f;
                p.endSize = 4.5f;
                p.startAlpha = 0.65f;
                p.endAlpha = 0.0f;
                p.gravityFactor = 0.2f;
                p.drag = 0.88f;
            } else {
                p.startSize = 2.8f;
                p.endSize = 0.5f;
                p.startAlpha = 0.95f;
                p.endAlpha = 0.0f;
                p.gravityFactor = 0.6f;
                p.drag = 0.95f;
            }

            particles.add(p);
        }
    }

    public void spawnMergeBurst(float x, float y, int itemColor) {
        int count = 12;
        int goldColor = 0xFFFFDD44;
        int brightColor = 0xFFFFFFFF;

        for (int i = 0; i < count; i++) {
            if (particles.size() >= MAX_PARTICLES)
                break;

            // The 12 directions are spaced 30° apart with ±0.15 radians of jitter, and each star
            // starts 3 pixels out along its own direction.
            float angle = (float) (i * Math.PI * 2.0 / count) + (random.nextFloat() - 0.5f) * 0.3f;
            float speed = 55.0f + random.nextFloat() * 70.0f;

            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed;

            // Even indices are gold; 3 and 9 are white; 1, 5, 7 and 11 take the item color.
            int color = (i % 2 == 0) ? goldColor : ((i % 3 == 0) ? brightColor : itemColor);

            InventoryParticle p = new InventoryParticle(
                    InventoryParticle.Type.MERGE_STAR,
                    x + (float) Math.cos(angle) * 3.0f,
                    y + (float) Math.sin(angle) * 3.0f,
                    vx,
                    vy,
                    0.4f + random.nextFloat() * 0.25f,
                    color);

            p.startSize = 3.8f;
            p.endSize = 0.8f;
            p.startAlpha = 1.0f;
            p.endAlpha = 0.0f;
            p.angle = random.nextFloat() * (float) (Math.PI * 2.0);
            p.angularVel = (random.nextFloat() - 0.5f) * 20.0f;
            p.gravityFactor = 0.15f;
            p.drag = 0.91f;

            particles.add(p);
        }
    }

    public void spawnFloorDust(float x, float y, float width, float intensity) {
        // The count is intensity/60 clamped to between 2 and 8: an intensity of 300 gives 5.
        int count = Math.min(8, Math.max(2, (int) (intensity / 60.0f)));
        for (int i = 0; i < count; i++) {
            if (particles.size() >= MAX_PARTICLES)
                break;

            float offset = (random.nextFloat() - 0.5f) * width;
            // Each puff travels away from the center on its own side, and an offset of exactly 0
            // goes in the positive x direction.
            float dir = offset >= 0.0f ? 1.0f : -1.0f;

            float speed = (40.0f + random.nextFloat() * 60.0f) * dir;
            float vy = -15.0f - random.nextFloat() * 30.0f;

            InventoryParticle p = new InventoryParticle(
                    InventoryParticle.Type.FLOOR_DUST,
                    x + offset,
                    y - 1.5f,
                    speed,
                    vy,
                    0.30f + random.nextFloat() * 0.25f,
                    0xFFC0B6A6);

            p.startSize = 1.8f;
            p.endSize = 4.8f;
            p.startAlpha = 0.55f;
            p.endAlpha = 0.0f;
            p.gravityFactor = 0.05f;
            p.drag = 0.86f;

            particles.add(p);
        }
    }

    public void render(GuiGraphics guiGraphics) {
        if (particles.isEmpty())
            return;

        PoseStack pose = guiGraphics.pose();
        for (InventoryParticle p : particles) {
            float size = p.currentSize;
            float alpha = p.currentAlpha;
            // Particles that are almost invisible or sub-pixel are skipped without touching the
            // pose stack.
            if (size <= 0.2f || alpha <= 0.01f)
                continue;

            // The clamped alpha replaces the color's own alpha byte: 0.5 becomes 127.
            int intAlpha = (int) (Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
            int baseRgb = p.color & 0x00FFFFFF;
            int argb = (intAlpha << 24) | baseRgb;

            pose.pushPose();
            // The z of 60 lifts particles in front of GUI content drawn at a lower depth; every
            // push is matched by the pop below.
            pose.translate(p.x, p.y, 60.0f);

            if (p.type == InventoryParticle.Type.MERGE_STAR) {
                pose.mulPose(Axis.ZP.rotation(p.angle));
                float half = size * 0.5f;
                float tip = size * 1.2f;
                // The star is a central square about size wide plus two 3-pixel bars about
                // 2.4×size long that form a cross, all rotated by angle.
                guiGraphics.fill((int) -half, (int) -half, (int) (half + 1.0f), (int) (half + 1.0f), argb);
                guiGraphics.fill(-1, (int) -tip, 2, (int) (tip + 1.0f), argb);
                guiGraphics.fill((int) -tip, -1, (int) (tip + 1.0f), 2, argb);
            } else if (p.type == InventoryParticle.Type.SPARK) {
                pose.mulPose(Axis.ZP.rotation(p.angle));
                // fill spans -s to s, so the square is 2s wide: a size of 2.8 gives s=3 and a 6×6
                // square.
                int s = Math.max(1, Math.round(size));
                guiGraphics.fill(-s, -s, s, s, argb);
            } else if (p.type == InventoryParticle.Type.DUST_PUFF || p.type == InventoryParticle.Type.FLOOR_DUST) {
                int s = Math.max(1, Math.round(size));
                guiGraphics.fill(-s, -s, s, s, argb);
            } else {
                // This branch is reached by TRAIL_DOT, which is drawn unrotated at 80% of its
                // size.
                int s = Math.max(1, Math.round(size * 0.8f));
                guiGraphics.fill(-s, -s, s, s, argb);
            }

            pose.popPose();
        }
    }

    /**
     * Moves each RGB channel the given fraction of the way toward 255 and keeps the alpha: a
     * channel of 100 with 0.2 becomes 131.
     */
    private static int brighten(int color, float amount) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        r = Math.min(255, (int) (r + (255 - r) * amount));
        g = Math.min(255, (int) (g + (255 - g) * amount));
        b = Math.min(255, (int) (b + (255 - b) * amount));
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public void clear() {
        particles.clear();
    }
}
