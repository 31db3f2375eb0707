// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client;

public class OptionInstance<T> {
    private final T value;

    /**
     * The value is fixed here; the game's option can also be set.
     */
    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
