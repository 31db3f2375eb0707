// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    /**
     * Always an empty set here; the game's listener holds the flags the server sent.
     */
    private final FeatureFlagSet enabledFeatures = new FeatureFlagSet();

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
