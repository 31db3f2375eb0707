// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client.gui;

/** Every character is 6 pixels wide and 8 high. */
public class Font {
    /**
     * Counts characters only; the game's font adds up each glyph's own width.
     */
    public int width(String text) {
        return text.length() * 6;
    }
}
