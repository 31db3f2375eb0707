/*
 * Pairs a private copy of an ItemStack with a PhysicsBody whose size, mass, bounce, friction,
 * damping, sound pitch and particle color come from ItemPhysicsProperties for that stack, and
 * keeps per-item animation timers. The body's userData points back to this object, which lets a
 * body hit test find the item, and updateAnimation decays the timers by dt on each call.
 */
package com.brisator.inventory;

import com.brisator.physics.ItemPhysicsProperties;
import com.brisator.physics.PhysicsBody;
import com.brisator.physics.Vec2;

import net.minecraft.world.item.ItemStack;

public class PhysicalItemStack {
    private int slotIndex;
    private ItemStack stack;
    private final PhysicsBody body;
    
    private float spawnAnimation = 1.0f;
    public float hoverProgress = 0.0f;
    public float mergePopProgress = 0.0f;
    public float mergeCooldown = 0.0f; // Prevents immediate chain merging next tick

    public PhysicalItemStack(int slotIndex, ItemStack stack, float x, float y) {
        this.slotIndex = slotIndex;
        // Copying means later changes to the inventory's stack reach this object only through
        // setStack.
        this.stack = stack.copy();
        // The 10 by 10 size is replaced by applyProperties right after.
        this.body = new PhysicsBody(x, y, 10, 10);
        this.body.userData = this;
        applyProperties();
        
        // Give body an inherent initial rotation spin
        this.body.angle = (float) ((Math.random() - 0.5) * 0.4f);
        this.body.angularVel = (float) ((Math.random() - 0.5) * 2.0);
    }

    public void applyProperties() {
        ItemPhysicsProperties props = ItemPhysicsProperties.compute(stack);
        this.body.setSize(props.collisionWidth, props.collisionHeight);
        this.body.setMass(props.mass);
        this.body.restitution = props.restitution;
        this.body.friction = props.friction;
        this.body.airDamping = props.airDamping;
        this.body.soundPitchModifier = props.soundPitch;
        this.body.particleColor = props.particleColor;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public ItemStack getStack() {
        return stack;
    }

    public void setStack(ItemStack stack) {
        this.stack = stack.copy();
        // Properties are recomputed on every call, even when the stack is unchanged.
        applyProperties();
    }

    public PhysicsBody getBody() {
        return body;
    }

    public float getSpawnAnimation() {
        return spawnAnimation;
    }

    /**
     * Triggers a squashing and scaling pop animation.
     */
    public void triggerMergePop() {
        this.mergePopProgress = 1.0f;
        this.mergeCooldown = 0.2f; // prevent instant re-merge
        this.body.applyImpactSquash(320f, new Vec2(0, 1)); // Impact from above
    }

    public void updateAnimation(float dt, boolean isHovered) {
        if (spawnAnimation < 1.0f) {
            spawnAnimation = Math.min(1.0f, spawnAnimation + dt * 4.0f);
        }
        
        if (isHovered) {
            // With dt = 0.05, hover rises 0.45 per call, reaching 1 in three calls, and falls 0.35
            // per call; a full merge pop fades out in six calls.
            hoverProgress = Math.min(1.0f, hoverProgress + dt * 9.0f);
        } else {
            hoverProgress = Math.max(0.0f, hoverProgress - dt * 7.0f);
        }
        
        if (mergePopProgress > 0.0f) {
            mergePopProgress = Math.max(0.0f, mergePopProgress - dt * 3.5f);
        }
        
        if (mergeCooldown > 0.0f) {
            mergeCooldown = Math.max(0.0f, mergeCooldown - dt);
        }
        
        this.body.updateSquash(dt);
    }
}
