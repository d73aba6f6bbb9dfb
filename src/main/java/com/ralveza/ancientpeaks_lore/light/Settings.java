/*
 * Builds the Forge config spec for the coloured light in a static block and exposes it two ways:
 * the raw values, which SettingsScreen reads and writes directly, and static accessors for the
 * rest of the feature. The accessors catch the IllegalStateException thrown while the config is
 * not loaded and return fallbacks instead. Every boolean then reads false, so the whole feature
 * stays off until loading.
 */
package com.ralveza.ancientpeaks_lore.light;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config for the coloured light.
 */
public final class Settings {
    private Settings() {
    }

    /**
     * Built last in the static block, after every value below has been defined on the same
     * builder.
     */
    static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue BLOCKS;
    public static final ForgeConfigSpec.BooleanValue DYNAMIC;
    public static final ForgeConfigSpec.BooleanValue REAL_LIGHT;
    public static final ForgeConfigSpec.BooleanValue AUTO_COLORS;
    public static final ForgeConfigSpec.BooleanValue GLASS;
    public static final ForgeConfigSpec.BooleanValue AMETHYST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> COLORS;
    public static final ForgeConfigSpec.IntValue STRENGTH;
    public static final ForgeConfigSpec.IntValue MAX_LIGHTS;
    public static final ForgeConfigSpec.IntValue SCAN_RADIUS;
    public static final ForgeConfigSpec.IntValue UPDATE_TICKS;

    /**
     * Read a value that may not be loaded yet; falls back to a default
     * until the config has loaded.
     */
    static boolean on(ForgeConfigSpec.BooleanValue setting) {
        // Until the config loads, every switch reads as off, including those whose default is on.
        try {
            return setting.get();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Callers pass the same number as the value's default, so behaviour before and after loading
     * matches the untouched config.
     */
    static int num(ForgeConfigSpec.IntValue setting, int fallback) {
        try {
            return setting.get();
        } catch (IllegalStateException e) {
            return fallback;
        }
    }

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ENABLED = b.comment("Coloured light on or off.")
                .define("enabled", true);
        // Stored as a whole percentage; strength() scales it to 0.0 to 1.0.
        STRENGTH = b.comment("How strongly lights colour the world, 0 to 100.")
                .defineInRange("strength", 70, 0, 100);
        BLOCKS = b.comment("Light-giving blocks (torches, soul fire, lanterns, glowstone, modded lights...) colour the light around them.")
                .define("block_lights", true);
        DYNAMIC = b.comment("Held lights, burning mobs and glowing creatures cast light as they move.")
                .define("dynamic_lights", true);
        REAL_LIGHT = b.comment("Moving lights really light up their surroundings (like a torch would), even in the dark - not just colour them.")
                .define("real_light", true);
        // Range 1 to 10, default 2.
        UPDATE_TICKS = b.comment("Moving lights: how often (in ticks) the lit area follows them. Lower is smoother, higher is faster.")
                .defineInRange("update_ticks", 2, 1, 10);
        // Range 4 to 64, default 32. The settings screen slider uses the same bounds.
        MAX_LIGHTS = b.comment("Most lights drawn at once (the nearest win). Fewer is faster.")
                .defineInRange("max_lights", 32, 4, 64);
        // Range 8 to 48, default 24. Lights.tick() turns this into the squared-distance sphere it
        // scans.
        SCAN_RADIUS = b.comment("How far (in blocks) to look for light-giving blocks.")
                .defineInRange("block_radius", 24, 8, 48);
        AUTO_COLORS = b.comment("Blocks Chroma Light doesn't know (modded ones too) glow the colour of their own texture.")
                .define("auto_colors", true);
        GLASS = b.comment("Light shining through stained glass takes on the glass colour.")
                .define("glass_filters_light", true);
        AMETHYST = b.comment("Amethyst blocks, buds and clusters glow purple (a little light of their own).")
                .define("amethyst_glow", true);
        // The validator accepts only strings containing '=', so an entry like "minecraft:torch" is
        // rejected. The default list holds one sea lantern entry, and an empty list is allowed.
        COLORS = b.comment("Your own light colours: \"block id=colour\" or \"modid:*=colour\" for a whole mod. Colour is a hex code (#ff8800) or a name",
                        "(red, orange, gold, yellow, green, lime, cyan, blue, purple, magenta, pink, teal, white).",
                        "Add @level to make a block glow even if it normally doesn't, e.g. \"somemod:crystal=#40ffd0@7\"." )
                .defineListAllowEmpty(List.of("colors"), () -> List.of("minecraft:sea_lantern=#9fe8ff"),
                        o -> o instanceof String s && s.contains("="));
        SPEC = b.build();
    }

    public static boolean enabled() { return on(ENABLED); }
    public static boolean blocks() { return on(BLOCKS); }
    public static boolean dynamic() { return on(DYNAMIC); }
    /**
     * 70 becomes 0.7. Before loading it also reads 0.7.
     */
    public static float strength() { return num(STRENGTH, 70) / 100f; }

    public static int maxLights() { return num(MAX_LIGHTS, 32); }

    /** Moving lights really light up their surroundings, even in the dark. */
    public static boolean realLight() { return on(REAL_LIGHT); }

    /** Ticks between updates of the area lit by moving lights. */
    public static int updateTicks() { return num(UPDATE_TICKS, 2); }

    public static boolean autoColors() { return on(AUTO_COLORS); }
    public static boolean amethystGlow() { return on(AMETHYST); }
    public static boolean glass() { return on(GLASS); }

    /**
     * Returns an empty list while the config is not loaded, so callers see no custom colours
     * rather than an exception.
     */
    public static List<? extends String> colorList() {
        try {
            return COLORS.get();
        } catch (IllegalStateException e) {
            return List.of();
        }
    }

    public static int scanRadius() { return num(SCAN_RADIUS, 24); }
}
