/*
 * An inventory screen that plays a bag-opening UI sound when it is added, if the client config
 * enables sounds, and skips the normal slot drawing for each slot that the physics controller
 * hides.
 */
package com.brisator.client.gui;

import com.brisator.config.ModConfig;
import com.brisator.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public class BrisaTorScreen extends InventoryScreen {

    public BrisaTorScreen(Player player) {
        super(player);
    }

    @Override
    public void added() {
        super.added();
        if (ModConfig.CLIENT.playSounds.get()) {
            // forUI takes pitch then volume, so this plays at normal pitch and 0.6 volume, with no
            // position in the world.
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.BAG_OPEN.get(), 1.0F, 0.6F));
        }
    }

    // Storage slots are drawn by the physics bag, not as a grid
    @Override
    protected void renderSlot(GuiGraphics guiGraphics, Slot slot) {
        if (!ContainerPhysicsController.shouldHideSlot(slot)) {
            super.renderSlot(guiGraphics, slot);
        }
    }
}
