// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.SlimeBlock;

/** A handful of the game's items, with their classes and stack sizes. */
public class Items {
    /**
     * Unlike the game's Items class, which keeps each item in a public static field, this stub
     * exposes no fields and registers these ids only when bootstrap is called.
     */
    public static void bootstrap() {
        for (String block : new String[] { "stone", "cobblestone", "dirt", "sand", "oak_log", "glass", "white_wool", "ice", "iron_block", "gold_block", "obsidian" }) {
            register(block, new BlockItem(new Block()));
        }
        register("anvil", new BlockItem(new AnvilBlock()));
        register("slime_block", new BlockItem(new SlimeBlock()));
        register("honey_block", new BlockItem(new HoneyBlock()));
        for (String item : new String[] { "feather", "paper", "stick", "string", "redstone", "wheat_seeds", "apple", "iron_ingot", "gold_ingot", "diamond", "emerald", "slime_ball" }) {
            register(item, new Item(64));
        }
        register("ender_pearl", new Item(16));
        register("potion", new Item(1));
        register("elytra", new Item(1));
        register("wooden_sword", new TieredItem(Tiers.WOOD));
        register("iron_sword", new TieredItem(Tiers.IRON));
        register("diamond_pickaxe", new TieredItem(Tiers.DIAMOND));
        register("leather_helmet", new ArmorItem(new Holder.Reference<>(new ArmorMaterial())));
        register("diamond_chestplate", new ArmorItem(new Holder.Reference<>(new ArmorMaterial())));
    }

    private static void register(String id, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }
}
