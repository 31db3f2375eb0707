// Stands in for NeoForge 21.1; not part of the mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT here; the game sets it from the side that was launched.
     */
    public static final Dist dist = Dist.CLIENT;
}
