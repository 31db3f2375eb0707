/*
 * Settings screen that edits the client config values in place: toggles flip boolean entries, and
 * sliders map their 0–1 knob position onto each numeric entry's range, writing on every change.
 * Values are saved to disk only when the screen closes, through Done or onClose, and both paths
 * then return to the parent screen. Reset writes the defaults and rebuilds the widgets so they
 * show the new values.
 */
package com.brisator.client.gui;

import com.brisator.config.ModConfig;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

public class BrisaTorConfigScreen extends Screen {
    private final Screen parent;

    public BrisaTorConfigScreen(Screen parent) {
        super(Component.translatable("gui.brisator.config_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        int startY = 32;
        int colWidth = 155;
        int colGap = 10;
        int rowHeight = 24;
        
        // Two 155-px columns straddle the centre with a 10-px gap; on a 400-px-wide screen centerX
        // is 200, so the left column spans 40–195 and the right column 205–360.
        int leftColX = centerX - colWidth - (colGap / 2);
        int rightColX = centerX + (colGap / 2);

        int y = startY;

        // Row 1: Enable boolean toggles side-by-side
        this.addRenderableWidget(this.createToggleButton(leftColX, y, colWidth, 20, "Realistic Inventory", ModConfig.CLIENT.enableBrisaTor));
        this.addRenderableWidget(this.createToggleButton(rightColX, y, colWidth, 20, "Physics Sounds", ModConfig.CLIENT.playSounds));
        y += rowHeight;

        // Row 2: Side-by-side toggles
        this.addRenderableWidget(this.createToggleButton(leftColX, y, colWidth, 20, "Auto-Stack on Collision", ModConfig.CLIENT.enableAutoStacking));
        this.addRenderableWidget(this.createToggleButton(rightColX, y, colWidth, 20, "Include Hotbar in Bag", ModConfig.CLIENT.includeHotbarInBag));
        y += rowHeight;

        // Row 3: Side-by-side toggles
        this.addRenderableWidget(this.createToggleButton(leftColX, y, colWidth, 20, "Hover Impact Effect", ModConfig.CLIENT.enableHoverImpact));
        this.addRenderableWidget(this.createToggleButton(rightColX, y, colWidth, 20, "Visual Particles", ModConfig.CLIENT.enableParticles));
        y += rowHeight;

        // Row 4: Side-by-side simulation behavior sliders
        addRenderableWidget(new ConfigSlider(leftColX, y, colWidth, 20, "Gravity", " px/s²", 100.0, 2000.0, ModConfig.CLIENT.gravity.get(), true, val -> ModConfig.CLIENT.gravity.set(val)));
        addRenderableWidget(new ConfigSlider(rightColX, y, colWidth, 20, "Bounciness", "", 0.0, 0.95, ModConfig.CLIENT.bounciness.get(), false, val -> ModConfig.CLIENT.bounciness.set(val)));
        y += rowHeight;

        // Row 5: Air friction and hover zoom side-by-side
        addRenderableWidget(new ConfigSlider(leftColX, y, colWidth, 20, "Friction", "", 0.0, 1.0, ModConfig.CLIENT.friction.get(), false, val -> ModConfig.CLIENT.friction.set(val)));
        addRenderableWidget(new ConfigSlider(rightColX, y, colWidth, 20, "Hover Scale", "x", 1.0, 1.6, ModConfig.CLIENT.hoverScale.get(), false, val -> ModConfig.CLIENT.hoverScale.set(val)));
        y += rowHeight;

        // Row 6: Wide magnetic force slider
        addRenderableWidget(new ConfigSlider(leftColX, y, colWidth * 2 + colGap, 20, "Hover Magnetic Force", " px", 0.0, 15.0, ModConfig.CLIENT.hoverMagneticForce.get(), false, val -> ModConfig.CLIENT.hoverMagneticForce.set(val)));
        y += rowHeight + 10;

        // Row 7: Reset and Done buttons side-by-side
        this.addRenderableWidget(Button.builder(Component.literal("Reset Defaults"), btn -> {
            ModConfig.CLIENT.enableBrisaTor.set(true);
            ModConfig.CLIENT.playSounds.set(true);
            ModConfig.CLIENT.includeHotbarInBag.set(false);
            ModConfig.CLIENT.enableAutoStacking.set(true);
            ModConfig.CLIENT.enableHoverImpact.set(true);
            ModConfig.CLIENT.enableParticles.set(true);
            ModConfig.CLIENT.gravity.set(600.0);
            ModConfig.CLIENT.bounciness.set(0.25);
            ModConfig.CLIENT.friction.set(0.35);
            ModConfig.CLIENT.hoverScale.set(1.22);
            ModConfig.CLIENT.hoverMagneticForce.set(4.5);
            // Every toggle label and slider position was read from the config when it was built,
            // so without a rebuild the widgets would still show the pre-reset values.
            this.rebuildWidgets();
        }).bounds(leftColX, this.height - 28, colWidth, 20).build());

        // Done saves first, then navigates back; the null check skips navigation when no client
        // reference is set.
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> {
            this.saveConfig();
            if (this.minecraft != null) {
                this.minecraft.setScreen(this.parent);
            }
        }).bounds(rightColX, this.height - 28, colWidth, 20).build());
    }

    /**
     * Each click rereads the config instead of trusting the label, flips the value, and rebuilds
     * the label from the new value, so the button stays correct even if the value was changed
     * elsewhere.
     */
    private Button createToggleButton(int x, int y, int width, int height, String prefix, ModConfigSpec.BooleanValue configValue) {
        return Button.builder(Component.literal(prefix + ": " + (configValue.get() ? "ON" : "OFF")), btn -> {
            boolean newVal = !configValue.get();
            configValue.set(newVal);
            btn.setMessage(Component.literal(prefix + ": " + (newVal ? "ON" : "OFF")));
        }).bounds(x, y, width, height).build();
    }

    /**
     * Writes the whole client spec, including every value the widgets changed, to its config file.
     */
    private void saveConfig() {
        ModConfig.CLIENT_SPEC.save();
    }

    /**
     * Vanilla screens also call onClose on Escape, so leaving without pressing Done still saves.
     */
    @Override
    public void onClose() {
        this.saveConfig();
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so the title is on top, at y=12, above the first row at y=32.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
    }

    /**
     * The superclass keeps a normalised knob position in value (0–1); this class converts between
     * that position and the real range [min, max].
     */
    public static class ConfigSlider extends AbstractSliderButton {
        private final double min;
        private final double max;
        private final String prefix;
        private final String suffix;
        private final boolean isInteger;
        private final Consumer<Double> onApply;

        public ConfigSlider(int x, int y, int width, int height, String prefix, String suffix, double min, double max, double current, boolean isInteger, Consumer<Double> onApply) {
            // The start position is the current value's fraction of the range, clamped so that an
            // out-of-range stored value pins the knob at one end: for Hover Scale 1.0–1.6, a
            // stored 2.0 gives (2.0-1.0)/0.6 ≈ 1.67, clamped to 1.
            super(x, y, width, height, Component.empty(), clamp01((current - min) / (max - min)));
            this.prefix = prefix;
            this.suffix = suffix;
            this.min = min;
            this.max = max;
            this.isInteger = isInteger;
            this.onApply = onApply;
            // The superclass is given an empty message, so the real label must be built here once
            // the fields are set.
            this.updateMessage();
        }

        private static double clamp01(double val) {
            return Math.max(0, Math.min(1, val));
        }

        /**
         * Linear inverse of the constructor's mapping: Bounciness at value 0.5 gives 0 + 0.5*0.95
         * = 0.475.
         */
        public double getActualValue() {
            return min + (this.value * (max - min));
        }

        @Override
        protected void updateMessage() {
            double actual = getActualValue();
            // Locale.US keeps a dot as the decimal separator in every user locale; non-integer
            // sliders always show two decimals, so 1.0 reads "1.00".
            String formatted = isInteger ? String.valueOf(Math.round(actual)) : String.format(Locale.US, "%.2f", actual);
            this.setMessage(Component.literal(prefix + ": " + formatted + suffix));
        }

        @Override
        protected void applyValue() {
            onApply.accept(getActualValue());
        }
    }
}
