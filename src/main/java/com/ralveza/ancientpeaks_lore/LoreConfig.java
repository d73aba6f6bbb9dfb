/*
 * Declares the Forge config spec for selling the Map to Merlin's Cabin, with each setting as a
 * static handle, and builds it once in the static block. The package-level on and num helpers read
 * those handles with a fallback for callers that run when the values can't be read.
 */
package com.ralveza.ancientpeaks_lore;

import net.minecraftforge.common.ForgeConfigSpec;

/** Config for the Map to Merlin's Cabin: which traders sell it, how often and
 * for how much. */
public final class LoreConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue TRADER;
    public static final ForgeConfigSpec.BooleanValue CARTOGRAPHER;
    public static final ForgeConfigSpec.DoubleValue TRADER_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CARTOGRAPHER_CHANCE;
    public static final ForgeConfigSpec.IntValue TRADER_PRICE;
    public static final ForgeConfigSpec.IntValue CARTOGRAPHER_PRICE;
    public static final ForgeConfigSpec.IntValue USES;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // push opens the merlin_map section, and every define up to the pop lands inside it.
        b.comment("The Map to Merlin's Cabin: rarely for sale.").push("merlin_map");
        TRADER = b.comment("The wandering trader can offer it as one of its rare trades.")
                .define("wandering_trader", true);
        // The spec accepts only 0 to 1 for the chances, 1 to 64 for the prices and 1 to 12 for
        // uses.
        TRADER_CHANCE = b.comment("Chance it turns up when the wandering trader's rare offer is picked (0 to 1).")
                .defineInRange("wandering_trader_chance", 0.30, 0.0, 1.0);
        TRADER_PRICE = b.comment("Emeralds the wandering trader asks (plus a compass).")
                .defineInRange("wandering_trader_price", 14, 1, 64);
        CARTOGRAPHER = b.comment("A master cartographer can offer it among their last trades.")
                .define("cartographer", true);
        CARTOGRAPHER_CHANCE = b.comment("Chance it turns up among a master cartographer's trades (0 to 1).")
                .defineInRange("cartographer_chance", 0.15, 0.0, 1.0);
        CARTOGRAPHER_PRICE = b.comment("Emeralds the cartographer asks (plus a compass).")
                .defineInRange("cartographer_price", 18, 1, 64);
        USES = b.comment("How many maps each of them will sell before the offer runs out.")
                .defineInRange("uses", 1, 1, 12);
        b.pop();
        // build must follow the pop and all defines, since each value handle is bound to this
        // spec.
        SPEC = b.build();
    }

    private LoreConfig() { }

    /**
     * Returns the value, or the caller's default d when get throws IllegalStateException, as it
     * does before the config is loaded; both num overloads work the same way.
     */
    static boolean on(ForgeConfigSpec.BooleanValue v, boolean d) {
        try { return v.get(); } catch (IllegalStateException e) { return d; }
    }

    static double num(ForgeConfigSpec.DoubleValue v, double d) {
        try { return v.get(); } catch (IllegalStateException e) { return d; }
    }

    static int num(ForgeConfigSpec.IntValue v, int d) {
        try { return v.get(); } catch (IllegalStateException e) { return d; }
    }
}
