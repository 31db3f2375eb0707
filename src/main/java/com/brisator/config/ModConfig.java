/*
 * Builds the client configuration spec once, in the static initializer. The builder runs the
 * Client constructor, which defines every option inside a "general" section. The resulting pair
 * yields both the spec to register and the Client holder whose value handles the rest of the code
 * reads.
 */
package com.brisator.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfig {
    public static final ModConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    static {
        // configure constructs Client with the builder and returns that instance paired with the
        // finished spec, so both static fields come from one build.
        final Pair<Client, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Client::new);
        CLIENT_SPEC = specPair.getRight();
        CLIENT = specPair.getLeft();
    }

    /**
     * Each field is a handle into the loaded config rather than a plain value, so reads reflect
     * the currently loaded settings.
     */
    public static class Client {
        public final ModConfigSpec.BooleanValue enableBrisaTor;
        public final ModConfigSpec.DoubleValue gravity;
        public final ModConfigSpec.DoubleValue bounciness;
        public final ModConfigSpec.DoubleValue friction;
        public final ModConfigSpec.BooleanValue playSounds;
        public final ModConfigSpec.BooleanValue includeHotbarInBag;
        public final ModConfigSpec.BooleanValue enableAutoStacking;
        public final ModConfigSpec.BooleanValue enableHoverImpact;
        public final ModConfigSpec.DoubleValue hoverScale;
        public final ModConfigSpec.DoubleValue hoverMagneticForce;
        public final ModConfigSpec.BooleanValue enableParticles;

        public Client(ModConfigSpec.Builder builder) {
            // This push puts every key below under "general" until the matching pop at the end;
            // defining keys after that pop would place them outside the section.
            builder.push("general");
            enableBrisaTor = builder
                    .comment("Enable realistic physics inventory screen when pressing E")
                    .define("enableBrisaTor", true);

            gravity = builder
                    .comment("Physics gravity strength in pixels per second squared")
                    .defineInRange("gravity", 600.0, 100.0, 2000.0);

            bounciness = builder
                    .comment("Item restitution / bounciness (0.0 = no bounce, 1.0 = super elastic)")
                    .defineInRange("bounciness", 0.25, 0.0, 0.95);

            friction = builder
                    .comment("Item sliding friction (0.0 = slippery ice, 1.0 = rough sandpaper)")
                    .defineInRange("friction", 0.35, 0.0, 1.0);

            playSounds = builder
                    .comment("Play tactile collision and rustling sound effects in the inventory")
                    .define("playSounds", true);

            includeHotbarInBag = builder
                    .comment("If true, all items including hotbar items (slots 0-8) are simulated in the physics bag. If false, hotbar is placed in quick pockets at the bottom.")
                    .define("includeHotbarInBag", false);

            enableAutoStacking = builder
                    .comment("Auto-stack identical items together when they collide or are thrown into each other")
                    .define("enableAutoStacking", true);

            enableHoverImpact = builder
                    .comment("Enable hover scaling, magnetic tilt, and follow effect when hovering over items with mouse")
                    .define("enableHoverImpact", true);

            hoverScale = builder
                    .comment("Scale factor when hovering over an item")
                    .defineInRange("hoverScale", 1.22, 1.0, 1.6);

            hoverMagneticForce = builder
                    .comment("Visual magnetic pull towards mouse cursor in pixels")
                    .defineInRange("hoverMagneticForce", 4.5, 0.0, 15.0);

            enableParticles = builder
                    .comment("Enable visual impact sparks, throw trails, and merge particles")
                    .define("enableParticles", true);

            builder.pop();
        }
    }
}
