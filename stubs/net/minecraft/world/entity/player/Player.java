// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.entity.player;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** The game mode is creative where the player builds instantly. */
    public boolean isCreative() {
        return abilities.instabuild;
    }

    /** The game throws the stack into the world as an item entity; here it is printed. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        System.out.println("drop " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
