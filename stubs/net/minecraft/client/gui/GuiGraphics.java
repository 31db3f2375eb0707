// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * Draws into an image, through the pose's translation, scale and rotation. Text is drawn as a block
 * for each character, an item as a 16 x 16 square of a colour taken from its id.
 */
public class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(new Color(color, true), x1, y1, x2, y2);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        paint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)), x1, y1, x2, y2);
    }

    private void paint(Paint paint, int x1, int y1, int x2, int y2) {
        Matrix4f m = pose.lastPose();
        // Only the 2D part of the pose is applied, so a z translation changes nothing here, while
        // the game uses it for depth.
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        graphics.setPaint(paint);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // Text without an alpha is drawn opaque, as in the game
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        // dropShadow is ignored here; the game draws a shadow under the text when it is true.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                fill(x + i * 6, y, x + i * 6 + 5, y + 8, argb);
            }
        }
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x, y, x + 16, y + 16, itemColor(stack.getItem()));
        }
    }

    public static int itemColor(Item item) {
        return 0xFF000000 | BuiltInRegistries.ITEM.getKey(item).hashCode() & 0xFFFFFF;
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** A box with the item's id. */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        fill(x + 12, y - 12, x + 18 + font.width(id), y, 0xFF100010);
        drawString(font, id, x + 15, y - 10, 0xFFFFFF, false);
    }
}
