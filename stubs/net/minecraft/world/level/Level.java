// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.level;

public class Level {
    private final boolean isClientSide;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }
}
