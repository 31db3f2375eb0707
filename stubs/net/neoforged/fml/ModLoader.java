// Stands in for NeoForge 21.1 (FML, the mod loader); not part of the mod.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

/** Loads the mods described by META-INF/neoforge.mods.toml from the mod's own classes, as FML does. */
public final class ModLoader {
    private ModLoader() {
    }

    public static List<ModContainer> load(Path gameDir) throws IOException, ReflectiveOperationException, URISyntaxException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/neoforge.mods.toml");
        Path modRoot = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        List<ModContainer> containers = new ArrayList<>();
        for (Config mod : TomlFormat.instance().createParser().parse(modsToml).<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            ModContainer container = new ModContainer(modId);
            IEventBus modBus = BusBuilder.builder().build();
            try (InputStream lang = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                if (lang != null) {
                    Language.getInstance().load(lang);
                }
            }
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) {
                    Constructor<?> constructor = type.getConstructors()[0];
                    Object[] args = Arrays.stream(constructor.getParameterTypes())
                            .map(param -> param == IEventBus.class ? modBus : param == Dist.class ? FMLEnvironment.dist : container)
                            .toArray();
                    constructor.newInstance(args);
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    // Every matching class goes onto the game bus here, since the annotation's bus
                    // setting is ignored; FML instead registers classes whose bus is MOD on the
                    // mod's own event bus.
                    NeoForge.EVENT_BUS.register(type);
                }
            }
            for (Map.Entry<ModConfig.Type, ModConfigSpec> config : container.configs.entrySet()) {
                // All config types are read from the game directory's config folder at this point;
                // FML loads server configs per world when a server starts.
                config.getValue().load(gameDir.resolve("config").resolve(modId + "-" + config.getKey().extension() + ".toml"));
            }
            containers.add(container);
        }
        return containers;
    }
}
