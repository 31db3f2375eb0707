/*
 * Keeps one shared physics simulation in step with the player's inventory, giving each non-empty
 * slot its own PhysicalItemStack whose body lives in the PhysicsWorld. syncWithInventory
 * reconciles the item list against the inventory slots, dropping bodies for emptied slots and
 * spawning bodies for new ones. update steps the world and then records each body's position and
 * angle per slot, so a respawned item can return where it was. updateBounds shifts live bodies and
 * saved transforms together when the area's top-left corner moves.
 */
package com.brisator.inventory;

import com.brisator.physics.PhysicsBody;
import com.brisator.physics.PhysicsWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryPhysicsManager {
    /**
     * Single shared instance, so the world, items and saved transforms persist between calls from
     * any caller of getInstance.
     */
    private static final InventoryPhysicsManager INSTANCE = new InventoryPhysicsManager();

    public static InventoryPhysicsManager getInstance() {
        return INSTANCE;
    }

    private final PhysicsWorld physicsWorld = new PhysicsWorld();
    private final List<PhysicalItemStack> physicalItems = new ArrayList<>();
    /**
     * Last recorded position and angle per inventory slot index, read when a slot's body is
     * created again.
     */
    private final Map<Integer, SavedItemTransform> savedTransforms = new HashMap<>();

    public static class SavedItemTransform {
        public float x;
        public float y;
        public float angle;

        public SavedItemTransform(float x, float y, float angle) {
            this.x = x;
            this.y = y;
            this.angle = angle;
        }
    }

    private InventoryPhysicsManager() {
        // Default sensible bounds before screen renders.
        physicsWorld.setBounds(20, 20, 200, 150);
    }

    public PhysicsWorld getPhysicsWorld() {
        return physicsWorld;
    }

    public List<PhysicalItemStack> getPhysicalItems() {
        return physicalItems;
    }

    /**
     * False until the first updateBounds call, which then sets bounds without shifting anything;
     * clearAll sets it back to false.
     */
    private boolean boundsInitialized = false;

    public void updateBounds(float minX, float minY, float maxX, float maxY) {
        // Only a move of the top-left corner shifts items, and only when it exceeds 0.01 on an
        // axis: moving minX from 20 to 50 adds 30 to every body's and saved transform's x, while a
        // change in maxX or maxY alone moves nothing.
        if (boundsInitialized) {
            float dx = minX - physicsWorld.minX;
            float dy = minY - physicsWorld.minY;

            if (Math.abs(dx) > 0.01f || Math.abs(dy) > 0.01f) {
                for (PhysicalItemStack pItem : physicalItems) {
                    pItem.getBody().pos.x += dx;
                    pItem.getBody().pos.y += dy;
                }
                for (SavedItemTransform saved : savedTransforms.values()) {
                    saved.x += dx;
                    saved.y += dy;
                }
            }
        } else {
            boundsInitialized = true;
        }
        physicsWorld.setBounds(minX, minY, maxX, maxY);
    }

    public void syncWithInventory(Inventory inventory, boolean includeHotbar) {
        // Slots 0–8 are skipped unless includeHotbar is true; slots from 36 up are never read.
        int startSlot = includeHotbar ? 0 : 9;
        int endSlot = 36;

        // Take a snapshot of current inventory slots
        Map<Integer, ItemStack> currentSlotItems = new HashMap<>();
        for (int slot = startSlot; slot < endSlot; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                currentSlotItems.put(slot, stack);
            }
        }

        // 1. Remove or Update physical items that no longer match or no longer exist
        Iterator<PhysicalItemStack> iter = physicalItems.iterator();
        while (iter.hasNext()) {
            PhysicalItemStack pItem = iter.next();
            int slot = pItem.getSlotIndex();

            // An emptied slot loses its body and saved transform, so a later item there spawns
            // fresh. A second physical item with the same slot also lands here, because the first
            // removed the key below, so at most one item per slot survives.
            if (!currentSlotItems.containsKey(slot)) {
                physicsWorld.removeBody(pItem.getBody());
                savedTransforms.remove(slot);
                iter.remove();
            } else {
                ItemStack currentStack = currentSlotItems.get(slot);
                pItem.setStack(currentStack); // Sync changes in stack quantity or item type
                currentSlotItems.remove(slot); // Mark as accounted for
            }
        }

        // 2. Add items that are in the inventory but not yet rendered as physical
        // bodies
        for (Map.Entry<Integer, ItemStack> entry : currentSlotItems.entrySet()) {
            int slot = entry.getKey();
            ItemStack stack = entry.getValue();

            float spawnX;
            float spawnY;
            float initialAngle = 0f;

            if (savedTransforms.containsKey(slot)) {
                SavedItemTransform saved = savedTransforms.get(slot);
                // Saved positions are clamped 15 units inside the current bounds: with x bounds 20
                // to 220, a saved x of 300 becomes 205.
                spawnX = Math.max(physicsWorld.minX + 15, Math.min(physicsWorld.maxX - 15, saved.x));
                spawnY = Math.max(physicsWorld.minY + 15, Math.min(physicsWorld.maxY - 15, saved.y));
                initialAngle = saved.angle;
            } else {
                // Drop at a random spot inside the pouch
                float pouchWidth = physicsWorld.maxX - physicsWorld.minX;
                
                // Safeguard in case bounds are tiny when just opening GUI
                spawnX = physicsWorld.minX + 20 + (float) (Math.random() * Math.max(20, pouchWidth - 40));
                // With the default x bounds 20 to 200 the width is 180, so x falls in [40, 180);
                // the Math.max keeps that range at least 20 wide when the width is under 60, and y
                // falls in [minY+20, minY+40).
                spawnY = physicsWorld.minY + 20 + (float) (Math.random() * 20);
            }

            PhysicalItemStack newPItem = new PhysicalItemStack(slot, stack, spawnX, spawnY);
            // This replaces the random angle the constructor set, so fresh items start at angle 0
            // and restored ones at their saved angle, while the constructor's angular velocity is
            // kept.
            newPItem.getBody().angle = initialAngle;
            
            // Give an initial falling drop-in animation if it's a fresh item
            if (!savedTransforms.containsKey(slot)) {
                // Horizontal speed falls in [-20, 20) and vertical speed is 30.
                newPItem.getBody().vel.set((float) ((Math.random() - 0.5) * 40), 30f);
            }

            physicsWorld.addBody(newPItem.getBody());
            physicalItems.add(newPItem);
        }
    }

    public void removePhysicalItem(PhysicalItemStack pItem) {
        if (pItem == null)
            return;
        physicsWorld.removeBody(pItem.getBody());
        // Dropping the saved transform means that if the slot still holds an item, the next sync
        // creates a new body at a random spot.
        savedTransforms.remove(pItem.getSlotIndex());
        physicalItems.remove(pItem);
    }

    public void update(float dt, PhysicalItemStack hoveredItem) {
        physicsWorld.update(dt);
        
        // Animating item scales/popping/hovering states
        for (PhysicalItemStack pItem : physicalItems) {
            boolean isHovered = (pItem == hoveredItem);
            pItem.updateAnimation(dt, isHovered);
            
            // Sync current physics coordinates to savedTransforms every tick
            // so that if a resize happens, they follow their visual positions perfectly.
            savedTransforms.put(
                pItem.getSlotIndex(), 
                new SavedItemTransform(pItem.getBody().pos.x, pItem.getBody().pos.y, pItem.getBody().angle)
            );
        }
    }

    public PhysicalItemStack getPhysicalItemAt(float x, float y) {
        // Find physics body at position and return its associated physical item stack
        PhysicsBody body = physicsWorld.getBodyAt(x, y);
        // Returns null when no body is hit or the hit body's userData is not a PhysicalItemStack.
        if (body != null && body.userData instanceof PhysicalItemStack) {
            return (PhysicalItemStack) body.userData;
        }
        return null;
    }

    public void clearAll() {
        physicalItems.clear();
        physicsWorld.clear();
        savedTransforms.clear();
        boundsInitialized = false;
    }

    public void saveAllPositions() {
        for (PhysicalItemStack pItem : physicalItems) {
            savedTransforms.put(
                pItem.getSlotIndex(), 
                new SavedItemTransform(pItem.getBody().pos.x, pItem.getBody().pos.y, pItem.getBody().angle)
            );
        }
    }
}
