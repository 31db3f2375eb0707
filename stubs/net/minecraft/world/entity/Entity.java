// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Vec3 deltaMovement = Vec3.ZERO;
    /**
     * Starts true here, while the game's entities start off the ground.
     */
    private boolean onGround = true;

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }
}
