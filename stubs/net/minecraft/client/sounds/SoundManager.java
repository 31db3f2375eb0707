// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** The game plays the sound; here it is printed. */
    public void play(SoundInstance sound) {
        System.out.printf(Locale.ROOT, "sound %s pitch %.2f volume %.2f%n", sound.getLocation(), sound.getPitch(), sound.getVolume());
    }
}
