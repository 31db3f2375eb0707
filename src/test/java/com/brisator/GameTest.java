/*
 * Shared base for game tests. It starts the game once per run with a deleted config, then before
 * every test leaves the old world, resets the settings tests change, clears all bag bodies and
 * joins a fresh world. Static helpers run runner commands and capture their output. They also open
 * the bag after giving items and look up the inventory and the body for a slot.
 */
package com.brisator;

import com.brisator.config.ModConfig;
import com.brisator.inventory.InventoryPhysicsManager;
import com.brisator.inventory.PhysicalItemStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.BeforeEach;

/** The game, started once with the mod as it loads it; every test gets a new player in a new world and the default config. */
public abstract class GameTest {
    /**
     * Relative path, so the game and its config live under the build's target folder of the
     * working directory.
     */
    public static final Path GAME_DIR = Path.of("target", "game");
    public static final Path CONFIG_FILE = GAME_DIR.resolve("config").resolve("brisator-client.toml");

    @BeforeEach
    void newWorld() throws Exception {
        // The game starts only on the first test; deleting the config first makes the mod write a
        // fresh default file that BrisaTorTest reads.
        if (Minecraft.getInstance() == null) {
            Files.deleteIfExists(CONFIG_FILE);
            Main.start(GAME_DIR);
        }
        // Leaving first makes sure the previous test's screen and world are gone before settings
        // are reset.
        run("leave");
        ModConfig.Client config = ModConfig.CLIENT;
        config.enableBrisaTor.set(true);
        config.playSounds.set(true);
        config.includeHotbarInBag.set(false);
        config.enableAutoStacking.set(true);
        config.enableHoverImpact.set(true);
        config.enableParticles.set(true);
        config.gravity.set(600.0);
        // Bodies live in a singleton, so they must be cleared or they would carry over into the
        // next test.
        InventoryPhysicsManager.getInstance().clearAll();
        Minecraft.getInstance().joinWorld(new LocalPlayer());
    }

    /** Runs runner commands and returns what they printed. */
    public static String run(String... commands) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush on the capturing stream makes each command's output land before the buffer is
        // read.
        System.setOut(new PrintStream(printed, true));
        try {
            for (String command : commands) {
                Main.execute(command);
            }
        } finally {
            // Restored in finally so a failing command does not leave System.out captured for
            // later tests.
            System.setOut(console);
        }
        return printed.toString();
    }

    /** Gives the items, opens the inventory and lets the bag settle. */
    public static String openBag(String... gives) throws Exception {
        for (String give : gives) {
            run(give);
        }
        // 75 frames give falling items time to come to rest; the returned output includes the open
        // sound.
        return run("key 69", "frames 75");
    }

    public static Inventory inventory() {
        return Minecraft.getInstance().player.getInventory();
    }

    /**
     * Returns the first body for that inventory slot, or null when the slot has none.
     */
    public static PhysicalItemStack bagItem(int inventorySlot) {
        return InventoryPhysicsManager.getInstance().getPhysicalItems().stream()
                .filter(item -> item.getSlotIndex() == inventorySlot).findFirst().orElse(null);
    }

    /** The item's position, as runner coordinates. */
    public static String at(PhysicalItemStack item) {
        // The x and y are separated by a space so they can follow "press" or "move" in a command.
        return item.getBody().pos.x + " " + item.getBody().pos.y;
    }
}
