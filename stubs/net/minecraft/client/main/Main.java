// Stands in for Minecraft 1.21.1 (the client's main, reading a player's input from standard input); not part of the mod.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class Main {
    private static Minecraft minecraft;
    private static List<ModContainer> mods;
    private static LocalPlayer player;

    /**
     * Only --gameDir is read from the arguments here; the game's main parses its full option set
     * and opens a window instead of reading commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        int gameDir = Arrays.asList(args).indexOf("--gameDir");
        start(Path.of(gameDir >= 0 ? args[gameDir + 1] : "."));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            execute(line);
        }
    }

    /** Loads the mods, then puts a survival player into a client level. */
    public static void start(Path gameDir) throws Exception {
        minecraft = new Minecraft();
        mods = ModLoader.load(gameDir);
        player = new LocalPlayer();
        minecraft.joinWorld(player);
    }

    public static void execute(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        List<String> flags = Arrays.asList(words);
        minecraft.shiftDown = flags.contains("shift");
        minecraft.controlDown = flags.contains("ctrl");
        Screen before = minecraft.screen;
        switch (words[0]) {
            case "" -> { }
            case "give" -> give(words);
            case "mode" -> minecraft.player.getAbilities().instabuild = words[1].equals("creative");
            case "key" -> minecraft.keyPressed(Integer.parseInt(words[1]));
            case "move" -> moveMouse(words);
            case "press" -> minecraft.mousePressed(button(words, moveMouse(words)));
            case "release" -> minecraft.mouseReleased(button(words, moveMouse(words)));
            case "scroll" -> minecraft.mouseScrolled(Double.parseDouble(words[1]));
            case "frames" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    minecraft.renderFrame();
                    Thread.sleep(16);
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "fall" -> {
                minecraft.player.setDeltaMovement(new Vec3(0.0, -0.6, 0.0));
                minecraft.player.setOnGround(false);
            }
            case "land" -> {
                minecraft.player.setDeltaMovement(Vec3.ZERO);
                minecraft.player.setOnGround(true);
            }
            case "leave" -> {
                player = minecraft.player;
                minecraft.disconnect();
            }
            case "join" -> minecraft.joinWorld(player);
            case "config" -> {
                // The mod list's Config button
                for (ModContainer mod : mods) {
                    mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> minecraft.setScreen(factory.createScreen(mod, minecraft.screen)));
                }
            }
            case "inv" -> printInventory();
            case "shot" -> ImageIO.write(minecraft.getLastFrame(), "png", new File(words[1]));
            default -> System.out.println("unknown command: " + line);
        }
        minecraft.shiftDown = false;
        minecraft.controlDown = false;
        if (minecraft.screen != before) {
            System.out.println("screen " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName()));
        }
    }

    private static void give(String[] words) {
        Inventory inventory = minecraft.player.getInventory();
        int slot = 9;
        if (words.length > 3) {
            slot = Integer.parseInt(words[3]);
        } else {
            while (slot < 35 && !inventory.getItem(slot).isEmpty()) {
                slot++;
            }
        }
        inventory.setItem(slot, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1])), Integer.parseInt(words[2])));
    }

    /**
     * Moves the mouse to X Y, or, where an item id stands in their place, to the middle of where the last
     * frame shows that item, as a player would find it; returns the index of the word after the position.
     */
    private static int moveMouse(String[] words) {
        if (!words[1].contains(":")) {
            minecraft.mouseX = Double.parseDouble(words[1]);
            minecraft.mouseY = Double.parseDouble(words[2]);
            return 3;
        }
        BufferedImage frame = minecraft.getLastFrame();
        int color = GuiGraphics.itemColor(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1])));
        long sumX = 0;
        long sumY = 0;
        int pixels = 0;
        for (int y = 0; frame != null && y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getRGB(x, y) == color) {
                    sumX += x;
                    sumY += y;
                    pixels++;
                }
            }
        }
        if (pixels == 0) {
            System.out.println("not shown: " + words[1]);
        } else {
            minecraft.mouseX = (double) sumX / pixels;
            minecraft.mouseY = (double) sumY / pixels;
        }
        return 2;
    }

    private static int button(String[] words, int index) {
        return words.length > index && words[index].matches("\\d") ? Integer.parseInt(words[index]) : 0;
    }

    private static void printInventory() {
        Inventory inventory = minecraft.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            printStack("slot " + slot, inventory.getItem(slot));
        }
        printStack("carried", minecraft.player.containerMenu.getCarried());
    }

    private static void printStack(String where, ItemStack stack) {
        if (!stack.isEmpty()) {
            System.out.println(where + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }
}
