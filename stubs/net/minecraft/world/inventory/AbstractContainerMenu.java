// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried.isEmpty() ? ItemStack.EMPTY : carried;
    }

    public abstract void quickMoveStack(Player player, int index);

    /** A click on a slot, with the game's rules. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A slot id outside the list, such as the game's -999 for a click outside the panel,
        // throws here instead of dropping the carried stack.
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else if (clickType == ClickType.THROW) {
            if (carried.isEmpty() && !inSlot.isEmpty()) {
                player.drop(inSlot.split(button == 0 ? 1 : inSlot.getCount()), true);
            }
        } else if (carried.isEmpty()) {
            // Left takes the stack, right takes half of it, rounded up
            setCarried(inSlot.split(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2));
        } else if (inSlot.isEmpty()) {
            slot.set(carried.split(button == 0 ? carried.getCount() : 1));
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.min(button == 0 ? carried.getCount() : 1, inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(moved);
            carried.shrink(moved);
        } else {
            slot.set(carried);
            carried = inSlot;
        }
        setCarried(carried);
    }

    /** Merges the stack into the same items in slots start to end - 1, then puts the rest into the first empty one. */
    protected void moveItemStackTo(ItemStack stack, int start, int end) {
        // There is no reverse-direction flag, return value or slot placement check here, unlike
        // the game's method.
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            ItemStack there = slots.get(i).getItem();
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            if (slots.get(i).getItem().isEmpty()) {
                slots.get(i).set(stack.split(stack.getCount()));
            }
        }
    }
}
