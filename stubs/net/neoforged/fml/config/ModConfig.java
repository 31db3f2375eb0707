// Stands in for NeoForge 21.1; not part of the mod.
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
