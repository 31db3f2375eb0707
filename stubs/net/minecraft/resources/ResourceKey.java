// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Keeps no parent registry name, unlike the game's keys.
 */
public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(location);
    }

    public ResourceLocation location() {
        return location;
    }
}
