package com.brisator.client.event;

import com.brisator.BrisaTor;
import com.brisator.client.gui.BrisaTorScreen;
import com.brisator.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = BrisaTor.MODID, value = Dist.CLIENT)
public class ClientInventoryEvents {

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        // Read on every screen open, so toggling the option applies at the next inventory open.
        if (!ModConfig.CLIENT.enableBrisaTor.get()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // With no player, for example on the title screen, there is nothing to build an inventory
        // screen for.
        if (mc.player == null) {
            return;
        }

        // Keep Creative Mode Survival inventory vanilla!
        if (mc.player.isCreative() || mc.player.getAbilities().instabuild) {
            // Only mask if someone is opening the Survival InventoryScreen while in Creative Mode
            if (event.getNewScreen() instanceof InventoryScreen 
                    && !(event.getNewScreen() instanceof CreativeModeInventoryScreen)) {
                // Return them to creative mode inventory instead
                event.setNewScreen(new CreativeModeInventoryScreen(mc.player, mc.player.connection.enabledFeatures(), mc.options.operatorItemsTab().get()));
            }
            // Creative or instabuild players never reach the custom screen below, whether or not
            // the opening screen was swapped.
            return;
        }

        // Open our custom survival screen when player tries to open survival inventory
        if (event.getNewScreen() instanceof InventoryScreen 
                && !(event.getNewScreen() instanceof BrisaTorScreen) 
                && !(event.getNewScreen() instanceof CreativeModeInventoryScreen)) {
            // The BrisaTorScreen check stops a screen this handler already substituted from being
            // replaced a second time.
            event.setNewScreen(new BrisaTorScreen(mc.player));
        }
    }
}
