// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>();

    static {
        Items.bootstrap();
    }
}
