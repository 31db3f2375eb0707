/*
 * Checks the config screen: its buttons change settings, Done and Escape save to the file and
 * return to the previous screen, and a ConfigSlider maps a click position linearly onto its value
 * range and clamps a start value outside it.
 */
package com.brisator.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.GameTest;
import com.brisator.config.ModConfig;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class BrisaTorConfigScreenTest extends GameTest {

    @Test
    void doneAndEscapeSaveTheSettingsAndReturnToTheScreenBefore() throws Exception {
        // The bag is opened first, so returning must bring back BrisaTorScreen.
        run("key 69");
        assertTrue(run("config").contains("screen BrisaTorConfigScreen"));
        // These three clicks turn sounds off, turn hover impact off and set gravity to 2000.
        run("press 300 40", "press 130 84", "press 204 110");
        assertFalse(ModConfig.CLIENT.playSounds.get());
        assertFalse(ModConfig.CLIENT.enableHoverImpact.get());
        assertEquals(2000.0, ModConfig.CLIENT.gravity.get());
        // The button at (300, 222) applies the changes, writes them to the config file and returns
        // to the bag.
        run("press 300 222");
        assertInstanceOf(BrisaTorScreen.class, Minecraft.getInstance().screen);
        String saved = Files.readString(CONFIG_FILE);
        assertTrue(saved.contains("playSounds = false") && saved.contains("enableHoverImpact = false") && saved.contains("gravity = 2000.0"), saved);

        // The button at (100, 222) puts the changed settings back to their defaults.
        run("config", "press 100 222");
        assertTrue(ModConfig.CLIENT.playSounds.get());
        assertEquals(600.0, ModConfig.CLIENT.gravity.get());
        // Escape also saves: the file shows the defaults again.
        run("key 256");
        assertInstanceOf(BrisaTorScreen.class, Minecraft.getInstance().screen);
        saved = Files.readString(CONFIG_FILE);
        assertTrue(saved.contains("playSounds = true") && saved.contains("enableHoverImpact = true") && saved.contains("gravity = 600.0"), saved);
    }

    @Test
    void aSliderMapsItsPositionOntoItsRange() {
        AtomicReference<Double> applied = new AtomicReference<>();
        // With a 155 px wide slider, 147 px of track starting 4 px in, a click a quarter along
        // gives 100 + 0.25 * (2000 - 100) = 575.
        BrisaTorConfigScreen.ConfigSlider gravity = new BrisaTorConfigScreen.ConfigSlider(0, 0, 155, 20, "Gravity", " px/s²", 100.0, 2000.0, 600.0, true, applied::set);
        assertEquals("Gravity: 600 px/s²", gravity.getMessage().getString());
        gravity.onClick(4 + 147 * 0.25, 10);
        assertEquals(575.0, applied.get(), 1e-9);
        // With the true flag, the label shows the value as a whole number.
        assertEquals("Gravity: 575 px/s²", gravity.getMessage().getString());

        // The start value 5.0 lies past the 0.95 maximum and is held at the end; with false, the
        // label keeps two decimals.
        BrisaTorConfigScreen.ConfigSlider bounciness = new BrisaTorConfigScreen.ConfigSlider(0, 0, 155, 20, "Bounciness", "", 0.0, 0.95, 5.0, false, applied::set);
        assertEquals("Bounciness: 0.95", bounciness.getMessage().getString(), "a value past the range sits at its end");
    }
}
