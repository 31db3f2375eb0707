/*
 * Turns an item stack into physics and presentation values: mass, bounce, friction, air damping,
 * sound pitch, collision box size and particle color. compute starts from defaults and then runs
 * four passes in a fixed order: block material, armor material, tool tier, and item name. Each
 * pass overwrites whatever fields it sets, so for any field the last matching rule wins. The
 * item-class checks use instanceof, and every other check is a substring test on the lowercased
 * registry path. The last step scales mass and pitch by how full the stack is and returns an
 * immutable instance.
 */
package com.brisator.physics;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.SlimeBlock;

/**
 * Immutable value holder: every field is final and is set only by the constructor.
 */
public class ItemPhysicsProperties {
    public final float mass;
    public final float restitution;
    public final float friction;
    public final float airDamping;
    public final float soundPitch;
    /**
     * Collision box extents picked by compute, which uses values from 11.0 to 14.0.
     */
    public final float collisionWidth;
    public final float collisionHeight;
    /**
     * Packed ARGB color. Every constant compute uses has an alpha byte of 0xFF.
     */
    public final int particleColor;

    public ItemPhysicsProperties(float mass, float restitution, float friction, float airDamping,
                                 float soundPitch, float collisionWidth, float collisionHeight,
                                 int particleColor) {
        this.mass = mass;
        this.restitution = restitution;
        this.friction = friction;
        this.airDamping = airDamping;
        this.soundPitch = soundPitch;
        this.collisionWidth = collisionWidth;
        this.collisionHeight = collisionHeight;
        this.particleColor = particleColor;
    }

    public static ItemPhysicsProperties compute(ItemStack stack) {
        // A null or empty stack returns the base values directly with no stack-size scaling. Its
        // particle color is pure white, unlike the 0xFFE0E0E0 default that non-empty stacks start
        // from.
        if (stack == null || stack.isEmpty()) {
            return new ItemPhysicsProperties(1.0f, 0.25f, 0.35f, 0.98f, 1.0f, 12.5f, 12.5f, 0xFFFFFFFF);
        }

        Item item = stack.getItem();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Every name rule below is a contains test on this lowercased path. When the item has no
        // registry key, none of those tests can match, and only the class and tier checks have any
        // effect.
        String path = id != null ? id.getPath().toLowerCase() : "";

        float baseMass = 1.0f;
        float restitution = 0.25f;
        float friction = 0.35f;
        float airDamping = 0.98f;
        float soundPitch = 1.0f;
        float colW = 12.5f;
        float colH = 12.5f;
        // These defaults survive for any field that no later pass assigns.
        int particleColor = 0xFFE0E0E0;

        // 1. Item Class evaluation
        if (item instanceof BlockItem blockItem) {
            // Every block item first gets a 13.5 box and grey particles, so a block that matches
            // no material branch still differs from a plain item.
            Block block = blockItem.getBlock();
            colW = 13.5f;
            colH = 13.5f;
            particleColor = 0xFF888888;

            // The chain is else-if, so the first matching substring wins and branch order decides
            // overlaps. For example, "sandstone" contains "stone" and takes the stone branch
            // before the sand test is ever reached, and "netherite_block" stops at the netherite
            // branch.
            if (block instanceof AnvilBlock || path.contains("anvil")) {
                baseMass = 14.0f;
                restitution = 0.08f;
                friction = 0.55f;
                soundPitch = 0.65f;
                colW = 14.0f;
                colH = 13.0f;
                particleColor = 0xFF4A4A4A;
            } else if (path.contains("heavy_core") || path.contains("mace")) {
                baseMass = 12.0f;
                restitution = 0.1f;
                friction = 0.5f;
                soundPitch = 0.7f;
                colW = 13.0f;
                colH = 13.0f;
                particleColor = 0xFF5A5255;
            } else if (path.contains("netherite")) {
                baseMass = 9.5f;
                restitution = 0.12f;
                friction = 0.45f;
                soundPitch = 0.75f;
                particleColor = 0xFF3C3540;
            } else if (path.contains("obsidian") || path.contains("respawn_anchor") || path.contains("lodestone")) {
                baseMass = 8.5f;
                restitution = 0.15f;
                friction = 0.5f;
                soundPitch = 0.78f;
                particleColor = 0xFF271E38;
            } else if (path.contains("gold_block") || path.contains("raw_gold_block")) {
                baseMass = 8.0f;
                restitution = 0.18f;
                friction = 0.4f;
                soundPitch = 0.8f;
                particleColor = 0xFFFFD700;
            } else if (path.contains("iron_block") || path.contains("raw_iron_block") || path.contains("cauldron") || path.contains("hopper")) {
                baseMass = 6.5f;
                restitution = 0.2f;
                friction = 0.4f;
                soundPitch = 0.82f;
                particleColor = 0xFFD8D8D8;
            } else if (path.contains("copper_block") || path.contains("raw_copper_block")) {
                baseMass = 5.5f;
                restitution = 0.2f;
                friction = 0.4f;
                soundPitch = 0.85f;
                particleColor = 0xFFE0734D;
            } else if (path.contains("deepslate") || path.contains("stone") || path.contains("cobblestone") || path.contains("brick") || path.contains("ore")) {
                baseMass = 4.0f;
                restitution = 0.22f;
                friction = 0.45f;
                soundPitch = 0.9f;
                particleColor = 0xFF7A7A7A;
            } else if (path.contains("ice")) {
                baseMass = 2.0f;
                restitution = 0.15f;
                friction = 0.03f; // Slippery ice
                soundPitch = 1.1f;
                particleColor = 0xFFA5D6F7;
            } else if (block instanceof SlimeBlock || path.contains("slime")) {
                baseMass = 1.8f;
                restitution = 0.85f; // Very bouncy!
                friction = 0.2f;
                soundPitch = 1.25f;
                particleColor = 0xFF7BCB58;
            } else if (block instanceof HoneyBlock || path.contains("honey")) {
                baseMass = 2.5f;
                restitution = 0.05f; // Sticky, not bouncy
                friction = 0.85f;
                soundPitch = 0.95f;
                particleColor = 0xFFFFAB1D;
            } else if (path.contains("sand") || path.contains("gravel") || path.contains("dirt") || path.contains("clay")) {
                baseMass = 2.2f;
                restitution = 0.1f;
                friction = 0.65f;
                soundPitch = 0.95f;
                // Only paths containing "sand" get the sandy color. Gravel, dirt and clay share
                // the brown.
                particleColor = path.contains("sand") ? 0xFFDBC27A : 0xFF8A6242;
            } else if (path.contains("log") || path.contains("wood") || path.contains("plank") || path.contains("chest") || path.contains("barrel")) {
                baseMass = 2.0f;
                restitution = 0.28f;
                friction = 0.4f;
                soundPitch = 1.0f;
                particleColor = 0xFF9E7247;
            } else if (path.contains("glass")) {
                baseMass = 1.2f;
                restitution = 0.3f;
                friction = 0.25f;
                soundPitch = 1.3f;
                particleColor = 0xFFE2F6FC;
            } else if (path.contains("wool") || path.contains("carpet")) {
                baseMass = 0.6f;
                restitution = 0.08f;
                friction = 0.55f;
                airDamping = 0.96f;
                soundPitch = 1.15f;
                particleColor = 0xFFEAEAEA;
            } else if (path.contains("leaves") || path.contains("sapling") || path.contains("flower") || path.contains("plant")) {
                baseMass = 0.35f;
                restitution = 0.1f;
                friction = 0.45f;
                airDamping = 0.94f;
                soundPitch = 1.3f;
                colW = 11.5f;
                colH = 11.5f;
                particleColor = 0xFF52A135;
            }
        }

        // 2. Material Modifiers
        if (item instanceof ArmorItem) {
            colW = 12.5f;
            colH = 12.5f;

            // Netherite is tested first. Any armor path matching none of these keeps the current
            // mass, bounce and color and only gets the box reset.
            if (path.contains("netherite")) {
                baseMass = 7.0f;
                restitution = 0.12f;
                friction = 0.4f;
                soundPitch = 0.75f;
                particleColor = 0xFF3C3540;
            } else if (path.contains("diamond")) {
                baseMass = 5.0f;
                restitution = 0.25f;
                friction = 0.35f;
                soundPitch = 0.88f;
                particleColor = 0xFF4AEDD9;
            } else if (path.contains("gold")) {
                baseMass = 6.0f;
                restitution = 0.18f;
                friction = 0.35f;
                soundPitch = 0.82f;
                particleColor = 0xFFFFD700;
            } else if (path.contains("iron") || path.contains("chainmail")) {
                baseMass = 4.5f;
                restitution = 0.2f;
                friction = 0.38f;
                soundPitch = 0.85f;
                particleColor = 0xFFD8D8D8;
            } else if (path.contains("leather")) {
                baseMass = 1.5f;
                restitution = 0.15f;
                friction = 0.45f;
                soundPitch = 1.05f;
                particleColor = 0xFF865335;
            } else if (path.contains("turtle")) {
                baseMass = 3.0f;
                restitution = 0.2f;
                friction = 0.4f;
                soundPitch = 0.95f;
                particleColor = 0xFF3FA15A;
            }
        }

        // The tier is compared by identity against the vanilla Tiers constants. A tier that is
        // none of these keeps the previous mass, pitch and color, but still gets the box reset and
        // the fixed restitution and friction below.
        if (item instanceof TieredItem tieredItem) {
            Tier tier = tieredItem.getTier();
            colW = 12.5f;
            colH = 12.5f;

            if (tier == Tiers.NETHERITE) {
                baseMass = 5.0f;
                soundPitch = 0.8f;
                particleColor = 0xFF3C3540;
            } else if (tier == Tiers.DIAMOND) {
                baseMass = 3.5f;
                soundPitch = 0.92f;
                particleColor = 0xFF4AEDD9;
            } else if (tier == Tiers.GOLD) {
                baseMass = 4.5f;
                soundPitch = 0.85f;
                particleColor = 0xFFFFD700;
            } else if (tier == Tiers.IRON) {
                baseMass = 3.0f;
                soundPitch = 0.88f;
                particleColor = 0xFFD8D8D8;
            } else if (tier == Tiers.STONE) {
                baseMass = 2.5f;
                soundPitch = 0.95f;
                particleColor = 0xFF7A7A7A;
            } else if (tier == Tiers.WOOD) {
                baseMass = 1.3f;
                soundPitch = 1.05f;
                particleColor = 0xFF9E7247;
            }
            // These two lines sit outside the tier chain, so they apply to every tiered item
            // whatever its tier.
            restitution = 0.2f;
            friction = 0.35f;
        }

        // 3. Specific items by name
        if (path.contains("feather")) {
            baseMass = 0.15f;
            restitution = 0.05f;
            friction = 0.45f;
            airDamping = 0.88f; // very resistant to air, drifts down slowly
            soundPitch = 1.45f;
            colW = 11.0f;
            colH = 11.0f;
            particleColor = 0xFFF0F0F0;
        } else if (path.contains("paper") || path.contains("map") || path.contains("banner") || path.contains("book")) {
            baseMass = 0.3f;
            restitution = 0.1f;
            friction = 0.4f;
            airDamping = 0.92f;
            soundPitch = 1.35f;
            colW = 11.5f;
            colH = 11.5f;
            particleColor = 0xFFE2D6B5;
        } else if (path.contains("elytra")) {
            baseMass = 0.8f;
            restitution = 0.1f;
            friction = 0.35f;
            airDamping = 0.89f;
            soundPitch = 1.2f;
            colW = 12.0f;
            colH = 12.0f;
            particleColor = 0xFF655B6F;
        } else if (path.contains("slime_ball")) {
            baseMass = 0.7f;
            restitution = 0.85f;
            friction = 0.18f;
            soundPitch = 1.3f;
            colW = 11.5f;
            colH = 11.5f;
            particleColor = 0xFF7BCB58;
        } else if (path.contains("wind_charge") || path.contains("ender_pearl") || path.contains("eye_of_ender")) {
            baseMass = 0.6f;
            restitution = 0.7f;
            friction = 0.2f;
            airDamping = 0.96f;
            soundPitch = 1.25f;
            colW = 11.5f;
            colH = 11.5f;
            // Wind charges get a pale color. Ender pearls and eyes of ender share the teal.
            particleColor = path.contains("wind_charge") ? 0xFFC8E6EB : 0xFF1B6E64;
        } else if (path.contains("arrow") || path.contains("stick") || path.contains("torch") || path.contains("blaze_rod")) {
            baseMass = 0.45f;
            restitution = 0.25f;
            friction = 0.35f;
            soundPitch = 1.2f;
            colW = 11.5f;
            colH = 11.5f;
            // Torches and blaze rods glow orange. Arrows and sticks get the wood brown.
            particleColor = path.contains("torch") || path.contains("blaze") ? 0xFFFF9922 : 0xFF9E7247;
        } else if (path.contains("string") || path.contains("spider_eye") || path.contains("gunpowder") || path.contains("sugar") || path.contains("glowstone_dust") || path.contains("redstone")) {
            baseMass = 0.35f;
            restitution = 0.08f;
            friction = 0.5f;
            airDamping = 0.94f;
            soundPitch = 1.35f;
            colW = 11.0f;
            colH = 11.0f;
            // The nested ternaries are checked in order: redstone, glowstone, sugar, gunpowder.
            // Anything else in this branch, such as string or spider eye, falls through to light
            // grey.
            particleColor = path.contains("redstone") ? 0xFFFF2222 : path.contains("glowstone") ? 0xFFFFEE55 : path.contains("sugar") ? 0xFFFFFFFF : path.contains("gunpowder") ? 0xFF666666 : 0xFFD8D8D8;
        } else if (path.contains("seed") || path.contains("wheat") || path.contains("carrot") || path.contains("potato") || path.contains("beetroot") || path.contains("apple")) {
            baseMass = 0.5f;
            restitution = 0.2f;
            friction = 0.4f;
            soundPitch = 1.2f;
            colW = 11.5f;
            colH = 11.5f;
            particleColor = path.contains("apple") || path.contains("beetroot") ? 0xFFE03838 : 0xFFE0A030;
        } else if (path.contains("ingot") || path.contains("raw_") || path.contains("diamond") || path.contains("emerald")) {
            colW = 12.0f;
            colH = 12.0f;
            if (path.contains("netherite")) {
                baseMass = 7.0f;
                soundPitch = 0.75f;
                particleColor = 0xFF3C3540;
            } else if (path.contains("gold")) {
                baseMass = 6.0f;
                soundPitch = 0.82f;
                particleColor = 0xFFFFD700;
            } else if (path.contains("diamond")) {
                baseMass = 5.0f;
                soundPitch = 0.9f;
                particleColor = 0xFF4AEDD9;
            } else if (path.contains("emerald")) {
                baseMass = 4.8f;
                soundPitch = 0.9f;
                particleColor = 0xFF17DD62;
            } else if (path.contains("iron")) {
                baseMass = 4.5f;
                soundPitch = 0.88f;
                particleColor = 0xFFD8D8D8;
            } else if (path.contains("copper")) {
                baseMass = 3.8f;
                soundPitch = 0.9f;
                particleColor = 0xFFE0734D;
            }
            // These are set after the inner chain, so they apply even when no metal name matched
            // and mass and color keep their earlier values.
            restitution = 0.15f;
            friction = 0.35f;
        } else if (path.contains("potion") || path.contains("bottle")) {
            baseMass = 1.2f;
            restitution = 0.25f;
            friction = 0.25f;
            soundPitch = 1.25f;
            colW = 12.0f;
            colH = 12.0f;
            particleColor = 0xFFBA68C8;
        }

        // 4. Stack Size mathematical adjustments
        int count = stack.getCount();
        // Clamping to at least 1 keeps the division below from dividing by zero.
        int maxCount = Math.max(1, stack.getMaxStackSize());
        float stackRatio = (float) count / maxCount;
        // Mass grows with both fullness and raw count. A full 64-item stack gives 0.7 + 0.3 + 64 ×
        // 0.035 = 3.24 times the base mass. A single item in a stack of 64 gives about 0.7 +
        // 0.0047 + 0.035 ≈ 0.74 times. A single unstackable item gives 1.035 times.
        float stackMultiplier = 0.7f + 0.3f * stackRatio + (count * 0.035f);
        // The result is floored at 0.1, so very light items stacked thinly cannot reach zero or
        // negative mass.
        float finalMass = Math.max(0.1f, baseMass * stackMultiplier);

        // Fuller stacks sound slightly lower
        float finalPitch = soundPitch * (1.0f - stackRatio * 0.15f);
        // Pitch drops by up to 15% at full fullness and is then clamped to 0.5 through 1.8. For a
        // full feather stack: 1.45 × 0.85 = 1.2325.
        finalPitch = Math.max(0.5f, Math.min(1.8f, finalPitch));

        return new ItemPhysicsProperties(finalMass, restitution, friction, airDamping, finalPitch, colW, colH, particleColor);
    }
}
