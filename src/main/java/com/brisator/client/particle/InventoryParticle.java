/*
 * A single screen-space particle whose public fields the spawning code sets and whose update
 * advances it each frame. Each update adds scaled gravity, applies drag that does not depend on
 * frame rate, moves and rotates the particle, and blends its size and alpha linearly across its
 * lifetime. It returns false once life reaches maxLife, which tells the caller to drop it.
 */
package com.brisator.client.particle;

import com.brisator.physics.Vec2;

public class InventoryParticle {
    public enum Type {
        TRAIL_DOT,
        SPARK,
        DUST_PUFF,
        MERGE_STAR,
        FLOOR_DUST
    }

    public Type type = Type.SPARK;
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float angle = 0.0f;
    public float angularVel = 0.0f;

    public float startSize = 2.0f;
    public float endSize = 0.5f;
    public float currentSize = 2.0f;

    public int color = 0xFFFFFFFF;
    public float startAlpha = 1.0f;
    public float endAlpha = 0.0f;
    public float currentAlpha = 1.0f;

    /**
     * Lifespan tracking in seconds.
     */
    public float life = 0.0f;
    public float maxLife = 0.5f;

    public float gravityFactor = 0.5f;
    public float drag = 0.94f;

    public InventoryParticle(Type type, float x, float y, float vx, float vy, float maxLife, int color) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.maxLife = maxLife;
        this.color = color;
    }

    public boolean update(float dt, Vec2 worldGravity) {
        life += dt;
        // The expiry check runs before any motion, so a particle is not moved on the frame it
        // expires.
        if (life >= maxLife) {
            return false;
        }

        // Because life is below maxLife here, progress stays in the range 0 to just under 1, so
        // size and alpha never fully reach their end values.
        float progress = life / maxLife;

        // Apply scaled gravity
        if (worldGravity != null) {
            this.vy += worldGravity.y * gravityFactor * dt;
            this.vx += worldGravity.x * gravityFactor * dt;
        }

        // Apply drag
        float currentDrag = (float) Math.pow(drag, dt * 60.0f);
        this.vx *= currentDrag;
        this.vy *= currentDrag;

        // Move particle
        this.x += this.vx * dt;
        this.y += this.vy * dt;

        // Advance rotation
        this.angle += this.angularVel * dt;

        // Scale interpolation
        this.currentSize = startSize + (endSize - startSize) * progress;

        // Fade out alpha
        this.currentAlpha = startAlpha + (endAlpha - startAlpha) * progress;

        return true;
    }
}
