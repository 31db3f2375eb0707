// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The en_us language table: the game's own keys that are used here, and each loaded mod's lang file. */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>(Map.of("gui.done", "Done"));

    public static Language getInstance() {
        return INSTANCE;
    }

    public void load(InputStream json) {
        table.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
