/*
 * Checks the physical feel ItemPhysicsProperties.compute gives stacks. Heavier materials weigh
 * more, special blocks and items get their own restitution, friction, air damping or particle
 * colour, and the empty stack gets defaults. Mass and sound pitch follow how full the stack is.
 */
package com.brisator.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemPhysicsPropertiesTest {

    private static ItemPhysicsProperties of(String item, int count) {
        return ItemPhysicsProperties.compute(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(item)), count));
    }

    @Test
    void eachKindOfItemHasItsOwnFeel() {
        // Mass ranks from anvil down to oak log, and glass above wool.
        assertTrue(of("anvil", 1).mass > of("obsidian", 1).mass);
        assertTrue(of("obsidian", 1).mass > of("gold_block", 1).mass);
        assertTrue(of("gold_block", 1).mass > of("iron_block", 1).mass);
        assertTrue(of("iron_block", 1).mass > of("cobblestone", 1).mass);
        assertTrue(of("cobblestone", 1).mass > of("oak_log", 1).mass);
        assertTrue(of("glass", 1).mass > of("white_wool", 1).mass);
        assertEquals(0.85F, of("slime_block", 1).restitution);
        assertEquals(0.05F, of("honey_block", 1).restitution);
        assertEquals(0.03F, of("ice", 1).friction);
        assertEquals(0xFFDBC27A, of("sand", 1).particleColor);
        assertEquals(0xFF8A6242, of("dirt", 1).particleColor);
        assertEquals(0.88F, of("feather", 1).airDamping);
        assertEquals(0.92F, of("paper", 1).airDamping);
        assertEquals(0xFFFF2222, of("redstone", 1).particleColor);
        assertEquals(0xFFE03838, of("apple", 1).particleColor);
        assertTrue(of("gold_ingot", 1).mass > of("iron_ingot", 1).mass);
        assertEquals(0.7F, of("ender_pearl", 1).restitution);
        assertEquals(0xFF4AEDD9, of("diamond_pickaxe", 1).particleColor);
        assertTrue(of("iron_sword", 1).mass > of("wooden_sword", 1).mass);
        assertEquals(0xFF865335, of("leather_helmet", 1).particleColor);
        assertTrue(of("diamond_chestplate", 1).mass > of("leather_helmet", 1).mass);
        // The empty stack gets a mass of 1 and a collision width of 12.5.
        assertEquals(1.0F, ItemPhysicsProperties.compute(ItemStack.EMPTY).mass);
        assertEquals(12.5F, ItemPhysicsProperties.compute(ItemStack.EMPTY).collisionWidth);
    }

    @Test
    void fullerStacksWeighMoreAndSoundLower() {
        // Stone's base mass of 4 scales by 0.7 + 0.3 * fill + 0.035 * count, where fill is count /
        // 64: one item gives 4 * 0.7397 = 2.9588.
        assertEquals(4.0F * (0.7F + 0.3F / 64 + 0.035F), of("stone", 1).mass, 1e-4);
        // A full 64 gives 4 * (1 + 2.24) = 12.96.
        assertEquals(4.0F * (1.0F + 64 * 0.035F), of("stone", 64).mass, 1e-4);
        // A single potion counts as a full stack, so its factor is 1 + 0.035 on a base of 1.2.
        assertEquals(1.2F * (1.0F + 0.035F), of("potion", 1).mass, 1e-4);
        // Pitch is 0.9 * (1 - 0.15 * fill): 0.765 for a full stack of stone, and just under 0.9
        // for one.
        assertEquals(0.9F * 0.85F, of("stone", 64).soundPitch, 1e-4);
        assertEquals(0.9F * (1 - 0.15F / 64), of("stone", 1).soundPitch, 1e-4);
    }
}
