// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The player's own menu: armor, storage, hotbar and offhand, at vanilla's positions in a 176 x 166 panel. */
public class InventoryMenu extends AbstractContainerMenu {
    private static final int STORAGE_START = 4;
    private static final int HOTBAR_START = 31;
    private static final int HOTBAR_END = 40;

    public InventoryMenu(Inventory inventory) {
        super(0);
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    /** Storage sends its stack to the hotbar; every other slot sends it to the storage. */
    @Override
    public void quickMoveStack(Player player, int index) {
        boolean fromStorage = index >= STORAGE_START && index < HOTBAR_START;
        moveItemStackTo(slots.get(index).getItem(), fromStorage ? HOTBAR_START : STORAGE_START, fromStorage ? HOTBAR_END : HOTBAR_START);
    }
}
