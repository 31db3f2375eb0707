// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
