/*
 * Checks what loading the mod sets up: four sound events under its namespace, a client config file
 * holding every listed setting, and a config screen the runner can open.
 */
package com.brisator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisator.sound.ModSounds;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class BrisaTorTest extends GameTest {

    @Test
    void loadingRegistersTheSoundsWritesTheConfigAndOffersTheConfigScreen() throws Exception {
        // Order matters: the list is compared to the four sounds mapped to their ids in this
        // order.
        assertEquals(List.of("brisator:bag_open", "brisator:item_collide", "brisator:item_drop_floor", "brisator:item_toss"),
                Stream.of(ModSounds.BAG_OPEN, ModSounds.ITEM_COLLIDE, ModSounds.ITEM_DROP_FLOOR, ModSounds.ITEM_TOSS)
                        .map(sound -> sound.get().getLocation().toString()).toList());
        String config = Files.readString(CONFIG_FILE);
        // Each key must appear written as "key = ", as in the config file.
        for (String key : List.of("enableBrisaTor", "gravity", "bounciness", "friction", "playSounds", "includeHotbarInBag",
                "enableAutoStacking", "enableHoverImpact", "hoverScale", "hoverMagneticForce", "enableParticles")) {
            assertTrue(config.contains(key + " = "), key);
        }
        assertTrue(run("config").contains("screen BrisaTorConfigScreen"));
    }
}
