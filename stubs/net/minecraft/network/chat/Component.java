// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.network.chat;

import java.util.function.Supplier;

import net.minecraft.locale.Language;

/**
 * There is no style and there are no siblings here, while the game's Component is an interface
 * carrying both.
 */
public final class Component {
    private final Supplier<String> text;

    private Component(Supplier<String> text) {
        this.text = text;
    }

    public static Component translatable(String key) {
        return new Component(() -> Language.getInstance().getOrDefault(key));
    }

    public static Component literal(String text) {
        return new Component(() -> text);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return text.get();
    }
}
