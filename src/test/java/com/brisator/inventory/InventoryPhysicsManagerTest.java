/*
 * Tests the singleton InventoryPhysicsManager without a running game. It fills a standalone
 * Inventory, syncs it and checks which slots get bodies, that a body is kept and updated across
 * syncs and that hit tests find it. It also checks that moving the bounds shifts every body by the
 * same offset.
 */
package com.brisator.inventory;

import static com.brisator.GameTest.bagItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.physics.PhysicsBody;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InventoryPhysicsManagerTest {
    /**
     * A singleton, so emptyBag must clear it before each test.
     */
    private final InventoryPhysicsManager manager = InventoryPhysicsManager.getInstance();
    /**
     * JUnit makes a new test instance per test, so each test gets an empty inventory.
     */
    private final Inventory inventory = new Inventory();

    private static ItemStack stack(String item, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(item)), count);
    }

    private Set<Integer> slots() {
        return manager.getPhysicalItems().stream().map(PhysicalItemStack::getSlotIndex).collect(Collectors.toSet());
    }

    @BeforeEach
    void emptyBag() {
        manager.clearAll();
        // Fixed bounds whose first value is the world's minX, as movedBoundsCarryTheBodiesAlong
        // checks.
        manager.updateBounds(100, 100, 260, 152);
    }

    @Test
    void syncAddsUpdatesAndRemovesTheBodiesOfTheStorageSlots() {
        inventory.setItem(0, stack("stone", 1));
        inventory.setItem(9, stack("stone", 1));
        inventory.setItem(35, stack("feather", 3));
        // With false, hotbar slot 0 gets no body; storage slots 9 and 35 do.
        manager.syncWithInventory(inventory, false);
        assertEquals(Set.of(9, 35), slots());
        assertEquals(2, manager.getPhysicsWorld().getBodies().size());
        for (PhysicalItemStack added : manager.getPhysicalItems()) {
            PhysicsBody body = added.getBody();
            // New bodies start at least 20 px inside the side bounds and near the top.
            assertTrue(body.pos.x >= 120 && body.pos.x <= 240 && body.pos.y >= 120 && body.pos.y <= 140, "dropped in near the top");
        }
        PhysicalItemStack stone = bagItem(9);
        // A point 3 px off the body's centre still hits it.
        assertSame(stone, manager.getPhysicalItemAt(stone.getBody().pos.x + 3, stone.getBody().pos.y - 3));
        float mass = stone.getBody().mass;

        inventory.setItem(9, stack("stone", 64));
        inventory.setItem(35, ItemStack.EMPTY);
        // With true, slot 0 gains a body and emptied slot 35 loses its own; slot 9 keeps the same
        // object with a heavier mass for 64 items.
        manager.syncWithInventory(inventory, true);
        assertSame(stone, bagItem(9));
        assertTrue(stone.getBody().mass > mass);
        assertEquals(Set.of(0, 9), slots());
        assertEquals(2, manager.getPhysicsWorld().getBodies().size());
        // A point at the chamber's corner hits no body.
        assertNull(manager.getPhysicalItemAt(101, 101));
    }

    @Test
    void movedBoundsCarryTheBodiesAlong() {
        inventory.setItem(9, stack("stone", 1));
        manager.syncWithInventory(inventory, false);
        PhysicsBody body = bagItem(9).getBody();
        float x = body.pos.x;
        float y = body.pos.y;
        // Bounds moved by +10 in x and -5 in y move the body by the same amounts.
        manager.updateBounds(110, 95, 270, 147);
        assertEquals(x + 10, body.pos.x, 1e-4);
        assertEquals(y - 5, body.pos.y, 1e-4);
        assertEquals(110, manager.getPhysicsWorld().minX);
    }
}
