// Stands in for NeoForge 21.1; not part of the mod.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final List<Runnable> binders = new ArrayList<>();

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>();
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        binders.add(() -> holder.bind(supplier.get()));
        return holder;
    }

    /** Registered on the mod bus, the entries are created and their holders bound. */
    public void register(IEventBus modEventBus) {
        binders.forEach(Runnable::run);
    }
}
