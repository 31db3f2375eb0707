/*
 * Declares four sound events in the "brisator" namespace through a NeoForge deferred register, so
 * each is created lazily when the sound-event registry fires. SOUNDS must be registered on the mod
 * event bus before any holder below can be resolved.
 */
package com.brisator.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * The namespace here must match the one in each ResourceLocation below, so that the registry
     * key and the event's own location agree.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "brisator");

    /**
     * Variable-range events have no fixed hearing distance; the range scales with the volume the
     * sound is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BAG_OPEN = SOUNDS.register("bag_open",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("brisator", "bag_open")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_COLLIDE = SOUNDS.register("item_collide",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("brisator", "item_collide")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_DROP_FLOOR = SOUNDS.register("item_drop_floor",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("brisator", "item_drop_floor")));

    /**
     * Every entry repeats its registry name as the location path; keep the two strings identical
     * when adding sounds.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_TOSS = SOUNDS.register("item_toss",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("brisator", "item_toss")));
}
