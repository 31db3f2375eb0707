/*
 * Mod entry point that NeoForge constructs once with the mod's event bus and container. It
 * attaches the sound registry to that bus and registers the client config spec. Only on the client
 * distribution, it also supplies a factory that builds the settings screen over whichever screen
 * opened it.
 */
package com.brisator;

import com.brisator.client.gui.BrisaTorConfigScreen;
import com.brisator.sound.ModSounds;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BrisaTor.MODID)
public class BrisaTor {
    public static final String MODID = "brisator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public BrisaTor(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing Inventory Physics Mod v0.7.7 by ExampleDev...");

        // Register sound events
        ModSounds.SOUNDS.register(modEventBus);

        // Register client configurations
        modContainer.registerConfig(ModConfig.Type.CLIENT, com.brisator.config.ModConfig.CLIENT_SPEC);

        // Register config GUI screen factory
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The distribution check means the client-only screen class is referenced only when
            // running on the client.
            modContainer.registerExtensionPoint(IConfigScreenFactory.class, 
                (container, parent) -> new BrisaTorConfigScreen(parent));
        }

        LOGGER.info("Inventory Physics Mod initialized successfully.");
    }
}
