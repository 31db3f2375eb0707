/*
 * Client-side banner that slides in at the top-right corner after the local player first joins a
 * world, rests, then slides out, offering a link to a community server. One shared static timeline
 * drives it: the join handler starts it, and the HUD and screen render hooks draw it from the time
 * elapsed since joinWorldTime. The mouse hook hit-tests the banner and cancels any click it
 * consumes. Logging out re-arms it for the next world, and show() restarts it at once by
 * back-dating the join time.
 */
package com.brisator.client.gui;

import com.brisator.BrisaTor;

import java.awt.Desktop;
import java.net.URI;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = BrisaTor.MODID, value = Dist.CLIENT)
public class DiscordNotificationHandler {

    /**
     * Opened by both the join button and a click anywhere else on the banner; the same string,
     * without its scheme, is the button label.
     */
    public static final String DISCORD_URL = "https://invite.example/community";

    // ====================================================================================
    // CONSTANTS & TIMINGS
    // ====================================================================================
    private static final int NOTIF_WIDTH = 184;
    /**
     * Sizes and inset from the top and right edges are in GUI-scaled pixels; render and
     * handleClick each compute the same geometry from these values.
     */
    private static final int NOTIF_HEIGHT = 54;
    private static final int MARGIN = 6;

    /**
     * All phases share one timeline measured from joinWorldTime: hidden for 0–15000 ms, sliding in
     * for 600, resting for 15000, sliding out for 600, so the banner is gone 31200 ms after the
     * join.
     */
    private static final long DELAY_AFTER_JOIN = 15000L;   // Wait 15 seconds in-game before showing
    private static final long SLIDE_IN_DURATION = 600L;
    private static final long STAY_DURATION = 15000L;      // Stays for exactly 15 seconds
    private static final long SLIDE_OUT_DURATION = 600L;

    // Shared State localized to HUD and Chat screen events
    private static long joinWorldTime = 0L;
    /**
     * Cleared by dismiss and also by render once the timeline has run out.
     */
    private static boolean animActive = false;
    private static boolean dismissed = false;
    /**
     * Blocks any later join event for the player from restarting the banner until logout clears
     * it.
     */
    private static boolean hasShownThisWorld = false;

    public static void show() {
        // Align variables with the calculations used in render(GuiGraphics, int, int, int)
        joinWorldTime = System.currentTimeMillis() - DELAY_AFTER_JOIN;
        animActive = true;
        dismissed = false;
    }

    /**
     * Either flag alone makes isVisible and handleClick bail out; only a new first join or show()
     * clears them again.
     */
    public static void dismiss() {
        dismissed = true;
        animActive = false;
    }

    /**
     * Pure time-window check that leaves the flags alone; it is false during the initial delay, so
     * no drawing or click handling happens then.
     */
    public static boolean isVisible() {
        if (!animActive || dismissed) return false;
        long timeSinceJoin = System.currentTimeMillis() - joinWorldTime;
        return timeSinceJoin >= DELAY_AFTER_JOIN && timeSinceJoin < (DELAY_AFTER_JOIN + SLIDE_IN_DURATION + STAY_DURATION + SLIDE_OUT_DURATION);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only the client-side join of the local player counts; every other entity joining fires
        // this same event.
        if (event.getLevel().isClientSide()) {
            Minecraft mc = Minecraft.getInstance();
            if (event.getEntity() == mc.player && !hasShownThisWorld) {
                hasShownThisWorld = true;
                joinWorldTime = System.currentTimeMillis();
                animActive = true;
                dismissed = false;
            }
        }
    }

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Re-arming lets the next world join start the banner again, and dismiss hides any banner
        // still on screen.
        hasShownThisWorld = false;
        dismiss();
    }

    // ====================================================================================
    // EVENT BINDING & INPUT HANDLERS
    // ====================================================================================
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Render over gameplay HUD if there's no open screen (Inventory or Chat)
        if (isVisible() && mc.screen == null) {
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            // Passing -1,-1 as the cursor keeps it outside every hover box, so the HUD path shows
            // no hover effects and never pauses; requiring no open screen avoids drawing twice,
            // since onDrawScreen covers that case.
            render(event.getGuiGraphics(), screenWidth, -1, -1);
        }
    }

    @SubscribeEvent
    public static void onDrawScreen(ScreenEvent.Render.Post event) {
        // Runs after the screen has drawn, so the banner sits on top of it and gets the real
        // cursor for hover effects.
        if (isVisible()) {
            Minecraft mc = Minecraft.getInstance();
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            render(event.getGuiGraphics(), screenWidth, event.getMouseX(), event.getMouseY());
        }
    }

    @SubscribeEvent
    public static void onMouseInput(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!isVisible()) return;
        // Left Click
        if (event.getButton() == 0) {
            Minecraft mc = Minecraft.getInstance();
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            // This is the Pre event, so cancelling here keeps a consumed click from reaching the
            // screen underneath.
            if (handleClick(event.getMouseX(), event.getMouseY(), screenWidth)) {
                event.setCanceled(true);
            }
        }
    }

    // ====================================================================================
    // RENDERER ENGINE
    // ====================================================================================
    private static void render(GuiGraphics guiGraphics, int screenWidth, int mouseX, int mouseY) {
        // The phase is recomputed from the wall clock on every frame; reaching the end clears
        // animActive, which keeps isVisible false afterwards.
        long now = System.currentTimeMillis();
        long timeSinceJoin = now - joinWorldTime;

        if (timeSinceJoin < DELAY_AFTER_JOIN) return;

        long animElapsed = timeSinceJoin - DELAY_AFTER_JOIN;
        long totalDuration = SLIDE_IN_DURATION + STAY_DURATION + SLIDE_OUT_DURATION;

        if (animElapsed >= totalDuration) {
            animActive = false;
            return;
        }

        int targetX = screenWidth - NOTIF_WIDTH - MARGIN;
        int targetY = MARGIN;
        int curX;

        if (animElapsed < SLIDE_IN_DURATION) {
            // Ease-out cubic: at t=0.5, ease = 1-0.5³ = 0.875; on a 400-px screen targetX is 210,
            // so curX = 400 - 190*0.875 ≈ 233, already close to rest.
            float t = animElapsed / (float) SLIDE_IN_DURATION;
            float ease = 1f - (float) Math.pow(1f - t, 3f);
            curX = (int) (screenWidth - (screenWidth - targetX) * ease);
        } else if (animElapsed < SLIDE_IN_DURATION + STAY_DURATION) {
            curX = targetX;
            // Hover-to-pause logic: hold the timeline while the cursor is over the banner
            boolean isHovered = mouseX >= curX && mouseX <= curX + NOTIF_WIDTH && mouseY >= targetY && mouseY <= targetY + NOTIF_HEIGHT;
            // Once hovered past 13600 ms, joinWorldTime is pushed forward so elapsed time reads
            // exactly 13600 on the next frame. The banner holds at rest while the cursor stays on
            // it and resumes with 2000 ms of rest left when the cursor moves away. Hovering
            // earlier in the rest phase does not pause it.
            if (isHovered && animElapsed > 13600L) {
                joinWorldTime = now - DELAY_AFTER_JOIN - 13600L;
            }
        } else {
            float t = (animElapsed - (SLIDE_IN_DURATION + STAY_DURATION)) / (float) SLIDE_OUT_DURATION;
            // Ease-in cubic mirrors the slide-in: at t=0.5, ease is 0.125, so the banner has moved
            // only an eighth of the way back off-screen.
            float ease = (float) Math.pow(t, 3f);
            curX = (int) (targetX + (screenWidth - targetX) * ease);
        }

        guiGraphics.pose().pushPose();
        // Raising z by 400 draws the banner in front of GUI content drawn at lower depth.
        guiGraphics.pose().translate(0, 0, 400);

        // Draw background vanilla window/frame
        drawVanillaContainer(guiGraphics, curX, targetY, NOTIF_WIDTH, NOTIF_HEIGHT);

        Minecraft mc = Minecraft.getInstance();
        int blurple = 0x5555FF;

        // Title & exit button
        guiGraphics.drawString(mc.font, "Discord", curX + 6, targetY + 4, blurple, true);
        int closeX = curX + NOTIF_WIDTH - 12;
        int closeY = targetY + 3;
        // The close box pads the "x" glyph by 2 px on the left and 1 px above; handleClick tests
        // the same box.
        boolean closeHover = mouseX >= closeX - 2 && mouseX <= closeX + 8 && mouseY >= closeY - 1 && mouseY <= closeY + 9;
        guiGraphics.drawString(mc.font, closeHover ? "§cx" : "§8x", closeX, closeY, 0xFFFFFF, false);

        drawSeparator(guiGraphics, curX + 3, targetY + 14, NOTIF_WIDTH - 6);

        // Body description
        guiGraphics.drawString(mc.font, "Author's Discord server", curX + 6, targetY + 17, 0x404040, false);

        // Link / Join button
        int btnX = curX + 6;
        int btnY = targetY + 30;
        int btnW = NOTIF_WIDTH - 12;
        int btnH = 16;
        boolean btnHover = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        drawVanillaButton(guiGraphics, mc, btnX, btnY, btnW, btnH, DISCORD_URL.replace("https://", ""), btnHover);

        guiGraphics.pose().popPose();
    }

    // ====================================================================================
    // INTERACTION
    // ====================================================================================
    public static boolean handleClick(double mouseX, double mouseY, int screenWidth) {
        // Repeats the same time-window checks as render. Targets are then tested from most to
        // least specific (close box, join button, whole banner), so a click on the x closes the
        // banner without opening the link.
        if (!animActive || dismissed) return false;

        long now = System.currentTimeMillis();
        long timeSinceJoin = now - joinWorldTime;
        if (timeSinceJoin < DELAY_AFTER_JOIN) return false;

        long animElapsed = timeSinceJoin - DELAY_AFTER_JOIN;
        long totalDuration = SLIDE_IN_DURATION + STAY_DURATION + SLIDE_OUT_DURATION;
        if (animElapsed >= totalDuration) return false;

        // Hit areas always use the resting position, even while render is drawing the banner
        // mid-slide.
        int curX = screenWidth - NOTIF_WIDTH - MARGIN;
        int curY = MARGIN;

        // Close "X"
        int closeX = curX + NOTIF_WIDTH - 12;
        int closeY = curY + 3;
        if (mouseX >= closeX - 2 && mouseX <= closeX + 8 && mouseY >= closeY - 1 && mouseY <= closeY + 9) {
            playClickSound();
            dismiss();
            return true;
        }

        // Join Button
        int btnX = curX + 6;
        int btnY = curY + 30;
        int btnW = NOTIF_WIDTH - 12;
        int btnH = 16;
        if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
            playClickSound();
            openUrl(DISCORD_URL);
            dismiss();
            return true;
        }

        // Full Banner Click
        if (mouseX >= curX && mouseX <= curX + NOTIF_WIDTH && mouseY >= curY && mouseY <= curY + NOTIF_HEIGHT) {
            playClickSound();
            openUrl(DISCORD_URL);
            dismiss();
            return true;
        }

        // A click outside the banner is left for the screen to handle.
        return false;
    }

    public static void playClickSound() {
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Tries the game's platform opener first and falls back to the AWT Desktop browser only if
     * that throws; failures of both are swallowed, so a bad URI or a system without browse support
     * does nothing.
     */
    public static void openUrl(String url) {
        try {
            URI uri = URI.create(url);
            Util.getPlatform().openUri(uri);
        } catch (Throwable e) {
            try {
                URI uri = URI.create(url);
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    Desktop.getDesktop().browse(uri);
                }
            } catch (Throwable ignored) {}
        }
    }

    // ====================================================================================
    // ONE-PIXEL VANILLA RENDER ROUTINES
    // ====================================================================================
    private static void drawVanillaContainer(GuiGraphics guiGraphics, int x, int y, int w, int h) {
        // Later fills overwrite earlier ones: base, 1-px black outline, 2-px light bands at top
        // and left, then dark bands at bottom and right, so the shadows win where they overlap the
        // highlights.
        guiGraphics.fill(x, y, x + w, y + h, 0xFFC6C6C6); // Base gray
        guiGraphics.fill(x, y, x + w, y + 1, 0xFF000000);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, 0xFF000000);
        guiGraphics.fill(x, y, x + 1, y + h, 0xFF000000);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, 0xFF000000);

        guiGraphics.fill(x + 1, y + 1, x + w - 1, y + 3, 0xFFFFFFFF); // Highlights
        guiGraphics.fill(x + 1, y + 1, x + 3, y + h - 1, 0xFFFFFFFF);
        guiGraphics.fill(x + 1, y + h - 3, x + w - 1, y + h - 1, 0xFF373737); // Shadows
        guiGraphics.fill(x + w - 3, y + 1, x + w - 1, y + h - 1, 0xFF373737);
    }

    private static void drawSeparator(GuiGraphics guiGraphics, int x, int y, int width) {
        // Dark line over light line, one pixel each, forming an engraved groove across the banner.
        guiGraphics.fill(x, y, x + width, y + 1, 0xFF373737);
        guiGraphics.fill(x, y + 1, x + width, y + 2, 0xFFFFFFFF);
    }

    private static void drawVanillaButton(GuiGraphics guiGraphics, Minecraft mc, int x, int y, int w, int h, String text, boolean hovered) {
        int bg = hovered ? 0xFFDBDBDB : 0xFFC6C6C6;
        guiGraphics.fill(x, y, x + w, y + h, bg);
        guiGraphics.fill(x, y, x + w, y + 1, 0xFF000000);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, 0xFF000000);
        guiGraphics.fill(x, y, x + 1, y + h, 0xFF000000);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFFFFFFF);
        guiGraphics.fill(x + 1, y + 1, x + 2, y + h - 1, 0xFFFFFFFF);
        guiGraphics.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFF373737);
        guiGraphics.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFF373737);

        if (text != null && !text.isEmpty()) {
            // Centred horizontally by the measured text width, and vertically assuming 8-px
            // glyphs: with h=16, textY = y+4.
            int textX = x + (w - mc.font.width(text)) / 2;
            int textY = y + (h - 8) / 2;
            int textColor = hovered ? 0xFFFFFFA0 : 0xFFFFFFFF;
            guiGraphics.drawString(mc.font, text, textX, textY, textColor, true);
        }
    }
}
