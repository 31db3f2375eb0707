/*
 * Checks the notification banner: it appears 15 seconds after joining a world, a click on its body
 * opens its link, a click on its cross only dismisses it, and clicks elsewhere pass through to the
 * screen. Leaving the world hides it again.
 */
package com.brisator.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.GameTest;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class DiscordNotificationHandlerTest extends GameTest {
    /**
     * The runner line expected when the banner opens its link.
     */
    private static final String OPENED = "open https://invite.example/community";

    @Test
    void theBannerSlidesIn15SecondsAfterJoiningAndOpensItsLink() throws Exception {
        // At 14.8 s after joining, the banner is not yet visible.
        run("leave", "join", "wait 14800");
        assertFalse(DiscordNotificationHandler.isVisible());
        // At 15.8 s it is, and three frames let it slide into place.
        run("wait 1000", "frames 3");
        assertTrue(DiscordNotificationHandler.isVisible());
        // The banner's light grey shows at (400, 27), near the top right.
        assertEquals(0xFFC6C6C6, Minecraft.getInstance().getLastFrame().getRGB(400, 27), "at the top right");

        run("key 69");
        // With the bag open, a click on the banner opens the link with a click sound and hides it.
        String printed = run("press 300 45");
        assertTrue(printed.contains(OPENED) && printed.contains("sound minecraft:ui.button.click"), printed);
        assertFalse(DiscordNotificationHandler.isVisible());
    }

    @Test
    void itsBodyOpensTheLinkItsCrossOnlyDismissesAndClicksElsewherePassThrough() throws Exception {
        run("key 69");
        DiscordNotificationHandler.show();
        // A click outside the banner at (200, 220) plays no sound.
        assertFalse(run("press 200 220").contains("sound"));
        assertTrue(run("press 300 20").contains(OPENED));
        assertFalse(DiscordNotificationHandler.isVisible());

        DiscordNotificationHandler.show();
        // (412, 12) is the cross: click sound, no link, banner hidden.
        String printed = run("press 412 12");
        assertTrue(printed.contains("ui.button.click") && !printed.contains(OPENED));
        assertFalse(DiscordNotificationHandler.isVisible());
        // Once dismissed, handleClick reports the click as not taken.
        assertFalse(DiscordNotificationHandler.handleClick(300, 45, 427), "a dismissed banner takes no clicks");
    }

    @Test
    void leavingTheWorldTakesTheBannerAway() throws Exception {
        DiscordNotificationHandler.show();
        // Leaving and rejoining hides the banner and restarts the 15 s wait.
        run("leave", "join");
        assertFalse(DiscordNotificationHandler.isVisible());
        assertFalse(DiscordNotificationHandler.handleClick(300, 45, 427), "no clicks before 15 seconds");
    }
}
