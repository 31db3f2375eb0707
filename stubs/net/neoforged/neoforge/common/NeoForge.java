// Stands in for NeoForge 21.1; not part of the mod.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus, on which the game's events are posted. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
