// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier) {
        super(1);
        this.tier = tier;
    }

    public Tier getTier() {
        return tier;
    }
}
