// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public T register(ResourceLocation key, T value) {
        // A duplicate key overwrites the old entry here; the game's registry throws.
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public T get(ResourceLocation key) {
        return byKey.get(key);
    }
}
