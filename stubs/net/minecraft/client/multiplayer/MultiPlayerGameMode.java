// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    /** The click is applied to the open menu at once, as the server would apply it. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        // Nothing is sent here; the game also sends the click to the server as a packet.
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, button, clickType, player);
        }
    }
}
