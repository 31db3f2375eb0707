/*
 * Drives the game through runner commands to check how the bag handles a grabbed item. It covers
 * turning and throwing a held item, dropping items outside the panel or with Q, moving stacks onto
 * visible slots, shift-click, right-click splitting, placing a carried stack, and merging
 * same-item stacks when they collide. Each test opens the bag with given items and lets it settle.
 * It then acts at a body's current position and checks inventory counts, body state, printed
 * sounds and frame pixels.
 */
package com.brisator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.config.ModConfig;
import com.brisator.inventory.PhysicalItemStack;
import com.brisator.physics.PhysicsBody;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class BagHandlingTest extends GameTest {

    /**
     * Reads the real inventory, so it checks what a bag action did to the slot rather than to the
     * body.
     */
    private static int count(int slot) {
        return inventory().getItem(slot).getCount();
    }

    @Test
    void aGrabbedItemFollowsTurnsAndIsThrown() throws Exception {
        openBag("give minecraft:stone 10");
        PhysicsBody body = bagItem(9).getBody();
        // Pressing on the body grabs it; the pickup sound in the runner output shows the grab
        // happened.
        assertTrue(run("press " + at(bagItem(9))).contains("sound minecraft:entity.item.pickup"));
        assertTrue(body.isDragged);

        float angle = body.angle;
        run("scroll 1");
        // One scroll step turns the held body by 0.25.
        assertEquals(angle + 0.25F, body.angle, 1e-4);
        run("key 65", "key 263");
        // The two keys together turn it back by 0.4, so each turns 0.2: 0.25 - 0.4 = -0.15.
        assertEquals(angle - 0.15F, body.angle, 1e-4);
        run("key 68", "key 262");
        // The two opposite keys turn it forward by 0.4 again, returning to +0.25.
        assertEquals(angle + 0.25F, body.angle, 1e-4);

        // Ten frames give the spring-like drag time to bring the body within 10 px of the mouse.
        run("move 250 135", "frames 10");
        assertTrue(Math.abs(body.pos.x - 250) < 10 && Math.abs(body.pos.y - 135) < 10, "follows the mouse");
        assertTrue(body.angularVel != 0, "swings");
        // A 35 px move in one frame just before release gives the mouse a speed that the body
        // keeps as it is thrown.
        String printed = run("move 285 130", "frames 1", "release 285 130");
        assertTrue(printed.contains("sound brisator:item_toss"));
        assertFalse(body.isDragged);
        assertTrue(body.vel.x > 100, "flies on with the mouse's speed");
        // A throw inside the panel only moves the body; the stack of 10 stays in slot 9.
        assertEquals(10, count(9));

        // Key 256 closes the screen while the item is held and key 69 reopens the bag, so the grab
        // must not survive the close.
        run("press " + at(bagItem(9)), "key 256", "key 69");
        assertFalse(body.isDragged, "let go when the screen closes");
    }

    @Test
    void releasingOutsideThePanelOrQDropsItems() throws Exception {
        openBag("give minecraft:stone 10", "give minecraft:dirt 10", "give minecraft:sand 10");
        run("press " + at(bagItem(9)), "move 60 120", "frames 3");
        // While a held item is outside the panel, a red hint is drawn at (170, 28).
        assertEquals(0xFFFF5555, Minecraft.getInstance().getLastFrame().getRGB(170, 28), "drop hint");
        String printed = run("release 60 120");
        assertTrue(printed.contains("drop 1 minecraft:stone") && printed.contains("sound brisator:item_toss"));
        // A plain release outside drops a single item: 10 becomes 9.
        assertEquals(9, count(9));

        run("press " + at(bagItem(10)), "move 60 120", "frames 3");
        // With shift held, the release drops the whole stack of 10 and empties slot 10.
        assertTrue(run("release 60 120 0 shift").contains("drop 10 minecraft:dirt"));
        assertTrue(inventory().getItem(10).isEmpty());

        run("frames 40");
        run("move " + at(bagItem(9)), "frames 1");
        // Q over a hovered item drops one (9 to 8); with ctrl it drops the remaining 8.
        assertTrue(run("key 81").contains("drop 1 minecraft:stone"));
        assertTrue(run("key 81 ctrl").contains("drop 8 minecraft:stone"));

        run("press " + at(bagItem(11)));
        assertTrue(run("key 81").contains("drop 1 minecraft:sand"));
        // Q on a held item drops one and also ends the grab of what is left.
        assertFalse(bagItem(11).getBody().isDragged, "the rest of the stack is let go");
    }

    @Test
    void releasingOverAVisibleSlotMovesTheStackThere() throws Exception {
        openBag("give minecraft:stone 10", "give minecraft:dirt 10");
        // (141, 187) is hotbar slot 0; releasing there moves all 10 and empties bag slot 9.
        run("press " + at(bagItem(9)), "move 141 187", "frames 2", "release 141 187");
        assertEquals(10, count(0));
        assertTrue(inventory().getItem(9).isEmpty());

        // A shift release over hotbar slot 1 places a single item, leaving 9 of 10 in slot 10.
        run("frames 1", "press " + at(bagItem(10)), "move 159 187", "frames 2", "release 159 187 0 shift");
        assertEquals(1, count(1));
        assertEquals(9, count(10));
    }

    @Test
    void shiftClickSendsTheStackToTheHotbar() throws Exception {
        openBag("give minecraft:stone 10");
        // Shift on press skips the grab and moves the whole stack to hotbar slot 0.
        assertTrue(run("press " + at(bagItem(9)) + " 0 shift").contains("sound minecraft:entity.item.pickup"));
        assertEquals(10, count(0));
        assertTrue(inventory().getItem(9).isEmpty());
    }

    @Test
    void rightClickSplitsAStackIntoAFreeSlot() throws Exception {
        openBag("give minecraft:stone 10");
        // Right-click takes half of 10 into the next free bag slot, and nothing is left on the
        // cursor.
        assertTrue(run("press " + at(bagItem(9)) + " 1").contains("sound minecraft:ui.button.click"));
        assertEquals(5, count(9));
        assertEquals(5, count(10), "into the bag, not an armor slot");
        assertTrue(Minecraft.getInstance().player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void aCarriedStackIsDepositedOntoTheSameItemElseIntoAnEmptySlot() throws Exception {
        // Slot 9 gets 60 stone; the trailing 0 puts the other 10 into hotbar slot 0.
        openBag("give minecraft:stone 60", "give minecraft:stone 10 0");
        run("press 141 187");
        // Clicking the hotbar slot picks its 10 up as the carried stack.
        assertEquals(10, Minecraft.getInstance().player.containerMenu.getCarried().getCount());
        run("press 140 125");
        // A click in the bag tops slot 9 up to 64 (60 + 4), leaving 6 carried.
        assertEquals(64, count(9));
        run("press 140 125 1");
        // A right-click puts one of the 6 into empty slot 10, leaving 5.
        assertEquals(1, count(10));
        run("press 140 125");
        // A left click puts the last 5 there, giving 1 + 5 = 6 and an empty cursor.
        assertEquals(6, count(10));
        assertTrue(Minecraft.getInstance().player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void stacksOfTheSameItemMergeWhenTheyCollide() throws Exception {
        ModConfig.CLIENT.enableAutoStacking.set(false);
        openBag("give minecraft:stone 10", "give minecraft:stone 20");
        // With auto-stacking off, the second give stays a separate stack of 20 in slot 10.
        assertEquals(20, count(10), "kept apart while auto-stacking is off");
        ModConfig.CLIENT.enableAutoStacking.set(true);
        PhysicalItemStack held = bagItem(9);
        run("press " + at(held));
        String printed = run("move " + at(bagItem(10)), "frames 15");
        // A merge plays the pickup sound with a raised pitch between 1.2 and 1.4; the runner
        // output is the failure message.
        assertTrue(printed.matches("(?s).*sound minecraft:entity.item.pickup pitch 1\\.[234].*"), printed);
        // 10 + 20 merge into slot 9; slot 10 and its body are gone, and the kept body starts its
        // pop animation.
        assertEquals(30, count(9));
        assertTrue(inventory().getItem(10).isEmpty());
        assertNull(bagItem(10));
        assertTrue(held.mergePopProgress > 0);
    }
}
