// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
}
