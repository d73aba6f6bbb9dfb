package com.ralveza.ancientpeaks_lore.light;

import net.minecraft.client.Minecraft;

/**
 * What colour a light source gives off: a configured override, a fixed table, or a colour sampled
 * from the block's texture.
 */
public final class LightColors {

    private LightColors() {}

    /** A light's colour plus what kind of light it is. */
    public record Tone(float r, float g, float b, boolean flame) {}

    /**
     * Every fixed tone has at least one channel at 1.0; brightness comes from the light level, not
     * the colour.
     */
    static final Tone FIRE = new Tone(1.0F, 0.78F, 0.52F, true);
    static final Tone SOUL = new Tone(0.25F, 0.8F, 1.0F, true);
    static final Tone REDSTONE = new Tone(1.0F, 0.15F, 0.1F, false);
    static final Tone GLOW = new Tone(1.0F, 0.8F, 0.45F, false);
    static final Tone SEA = new Tone(0.55F, 0.9F, 1.0F, false);
    static final Tone PURPLE = new Tone(0.72F, 0.3F, 1.0F, false);
    static final Tone LAVA = new Tone(1.0F, 0.38F, 0.1F, true);

    /** Looked up by object identity. */
    private static final java.util.Map<net.minecraft.world.level.block.Block, Tone> BLOCKS =
            new java.util.IdentityHashMap<>();

    static {
        // BLOCKS is written only here during class initialisation and only read afterwards, so the
        // non-concurrent identity map is shared across threads without locking.
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_50081_,
                net.minecraft.world.level.block.Blocks.f_50082_,
                net.minecraft.world.level.block.Blocks.f_50681_,
                net.minecraft.world.level.block.Blocks.f_50683_,
                net.minecraft.world.level.block.Blocks.f_50083_,
                net.minecraft.world.level.block.Blocks.f_50144_,
                net.minecraft.world.level.block.Blocks.f_152482_,
                net.minecraft.world.level.block.Blocks.f_50094_,
                net.minecraft.world.level.block.Blocks.f_50619_,
                net.minecraft.world.level.block.Blocks.f_50620_ }) BLOCKS.put(b, FIRE);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_50139_,
                net.minecraft.world.level.block.Blocks.f_50140_,
                net.minecraft.world.level.block.Blocks.f_50682_,
                net.minecraft.world.level.block.Blocks.f_50684_,
                net.minecraft.world.level.block.Blocks.f_50084_ }) BLOCKS.put(b, SOUL);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_50174_,
                net.minecraft.world.level.block.Blocks.f_50123_,
                net.minecraft.world.level.block.Blocks.f_50261_,
                net.minecraft.world.level.block.Blocks.f_50173_,
                net.minecraft.world.level.block.Blocks.f_152473_ }) BLOCKS.put(b, REDSTONE);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_50141_,
                net.minecraft.world.level.block.Blocks.f_50701_ }) BLOCKS.put(b, GLOW);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_50386_,
                net.minecraft.world.level.block.Blocks.f_50273_,
                net.minecraft.world.level.block.Blocks.f_50569_,
                net.minecraft.world.level.block.Blocks.f_50567_ }) BLOCKS.put(b, SEA);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_152492_,
                net.minecraft.world.level.block.Blocks.f_152493_,
                net.minecraft.world.level.block.Blocks.f_152494_,
                net.minecraft.world.level.block.Blocks.f_152495_,
                net.minecraft.world.level.block.Blocks.f_152490_,
                net.minecraft.world.level.block.Blocks.f_152491_,
                net.minecraft.world.level.block.Blocks.f_50723_,
                net.minecraft.world.level.block.Blocks.f_50142_,
                net.minecraft.world.level.block.Blocks.f_50489_,
                net.minecraft.world.level.block.Blocks.f_50724_,
                net.minecraft.world.level.block.Blocks.f_50201_,
                net.minecraft.world.level.block.Blocks.f_50265_ }) BLOCKS.put(b, PURPLE);
        for (var b : new net.minecraft.world.level.block.Block[] {
                net.minecraft.world.level.block.Blocks.f_49991_,
                net.minecraft.world.level.block.Blocks.f_50450_,
                net.minecraft.world.level.block.Blocks.f_152477_ }) BLOCKS.put(b, LAVA);
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_152475_,
                new Tone(0.45F, 1.0F, 0.75F, false));
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_220859_,
                new Tone(1.0F, 0.85F, 0.35F, false));
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_220860_,
                new Tone(0.55F, 1.0F, 0.45F, false));
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_220861_,
                new Tone(1.0F, 0.55F, 0.85F, false));
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_220857_,
                new Tone(0.25F, 0.9F, 0.95F, false));
        BLOCKS.put(net.minecraft.world.level.block.Blocks.f_50255_,
                new Tone(1.0F, 0.85F, 0.4F, false));
    }

    /**
     * Static fields are set in text order, so the static block above must not use WHITE; it would
     * still be null there.
     */
    static final Tone WHITE = new Tone(1.0F, 0.92F, 0.8F, false);

    /** By registry id, for anything in another mod we would rather not import just to glance at it. */
    private static final java.util.Map<String, Tone> BY_ID =
            java.util.Map.of("ancientpeaks_lore:sword_in_stone",
                    new Tone(0.72F, 0.86F, 1.0F, false));

    /**
     * Colours from the config, by block id or by {@code namespace:*}. {@link #overridesFrom} is the
     * list they were built from, so the common case is one reference check.
     */
    private static volatile java.util.Map<String, Tone> overrides = java.util.Map.of();

    /**
     * Starts null, so the first call to configured() always parses the list.
     */
    private static volatile Object overridesFrom;

    private static final java.util.Map<net.minecraft.world.level.block.Block, Tone> AUTO =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Blocks seen off the render thread, sampled on the render thread later. */
    static final java.util.Set<net.minecraft.world.level.block.Block> PENDING =
            java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Candle colours as written in the registry path, which is all telling them apart needs. */
    private static final java.util.Map<net.minecraft.world.level.block.Block, Tone> CANDLES =
            new java.util.concurrent.ConcurrentHashMap<>();

    private static final java.util.Map<net.minecraft.world.level.block.Block, Integer> FILTERS =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Order: config by exact id, config by namespace:*, fixed table, BY_ID, candle dye, then
     * texture sampling when enabled. Off the render thread an unsampled block returns WHITE
     * without caching it, so a later call picks up the sampled colour.
     */
    public static Tone of(net.minecraft.world.level.block.state.BlockState s) {
        net.minecraft.world.level.block.Block b = s.m_60734_();

        // The config wins over everything.
        java.util.Map<String, Tone> o = configured();
        if (!o.isEmpty()) {
            net.minecraft.resources.ResourceLocation id =
                    net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(b);
            if (id != null) {
                Tone t = o.get(id.toString());
                // An exact id entry beats the namespace wildcard for the same block.
                if (t == null) t = o.get(id.m_135827_() + ":*");
                if (t != null) return t;
            }
        }

        Tone t = BLOCKS.get(b);
        if (t != null) return t;

        net.minecraft.resources.ResourceLocation key =
                net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(b);
        if (key != null && (t = BY_ID.get(key.toString())) != null) return t;

        if (b instanceof net.minecraft.world.level.block.CandleBlock
                || b instanceof net.minecraft.world.level.block.CandleCakeBlock)
            return candle(b);

        // With auto colours off every remaining block is WHITE, though candles above still get
        // their dye colour.
        if (!Settings.autoColors()) return WHITE;
        t = AUTO.get(b);
        if (t != null) return t;

        // Textures can only be read on the render thread. Elsewhere the block stays white until
        // resolvePending samples it.
        if (com.mojang.blaze3d.systems.RenderSystem.isOnRenderThread()) {
            t = fromTexture(s);
            // Cached even when sampling fell back to WHITE, so a texture that failed to read is
            // not retried until clearAuto().
            AUTO.put(b, t);
            return t;
        }
        PENDING.add(b);
        return WHITE;
    }

    /** Candles and candle cakes take their colour from the dye named in their registry path. */
    private static Tone candle(net.minecraft.world.level.block.Block b) {
        // Each candle block is parsed once. A path naming no known dye, or a block without a
        // registry id, falls back to FIRE.
        return CANDLES.computeIfAbsent(b, k -> {
            net.minecraft.resources.ResourceLocation id =
                    net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(k);
            String path = id == null ? "" : id.m_135815_();
            // "red_candle_cake" and "red_candle" both leave "red"; a path with neither suffix is
            // looked up unchanged.
            String dye = path.replace("_candle_cake", "").replace("_candle", "");
            net.minecraft.world.item.DyeColor c =
                    net.minecraft.world.item.DyeColor.m_41057_(dye, null);
            if (c == null) return FIRE;
            // The dye colour at full brightness with some warm white mixed in, so it still reads
            // as flame.
            float[] d = c.m_41068_();
            float mx = Math.max(d[0], Math.max(d[1], d[2]));
            // Dye channels (1, 0.5, 0) give mx 1 and a tone of (1.0, 0.52, 0.04).
            return new Tone(Math.min(1.0F, d[0] / mx * 0.9F + 0.1F),
                    Math.min(1.0F, d[1] / mx * 0.9F + 0.07F),
                    Math.min(1.0F, d[2] / mx * 0.9F + 0.04F), true);
        });
    }

    /**
     * The colour of the light going through a block, packed BGR like a vertex colour.
     *
     * The tint is brought up to full brightness with a floor, so a half transparent window still
     * shows its hue.
     */
    static int filter(net.minecraft.world.level.block.state.BlockState s) {
        net.minecraft.world.level.block.Block b = s.m_60734_();
        // Beacon beam blocks tint with their dye colour.
        if (b instanceof net.minecraft.world.level.block.BeaconBeamBlock bb) {
            // Not cached. The dye colour goes through pack, so it gets the same brightness floor
            // as sampled filters.
            float[] c = bb.m_7988_().m_41068_();
            return pack(c[0], c[1], c[2]);
        }
        if (b instanceof net.minecraft.world.level.block.LiquidBlock || s.m_60795_())
            return 0xFFFFFF;
        Integer f = FILTERS.get(b);
        if (f != null) return f;
        // Same render thread rule as of(): off the thread the block is queued, passes light
        // untinted, and nothing is cached.
        if (com.mojang.blaze3d.systems.RenderSystem.isOnRenderThread()) {
            f = filterFromTexture(s);
            FILTERS.put(b, f);
            return f;
        }
        PENDING.add(b);
        // Untinted until it can be sampled on the render thread.
        return 0xFFFFFF;
    }

    private static int pack(float r, float g, float b) {
        float mx = Math.max(r, Math.max(g, b));
        // A black input has no hue to keep, so it passes light untinted.
        if (mx <= 0) return 0xFFFFFF;
        // Each channel is scaled so the largest reaches 1, then lifted to a 0.15 floor. Input (1,
        // 0.5, 0) gives red 255, green 146, blue 38, packed as 0x2692FF with red in the low byte.
        int ri = (int) (255 * (0.15F + 0.85F * r / mx));
        int gi = (int) (255 * (0.15F + 0.85F * g / mx));
        int bi = (int) (255 * (0.15F + 0.85F * b / mx));
        return ri | gi << 8 | bi << 16;
    }

    /** The average colour of a translucent block, or white when it is barely tinted. */
    private static int filterFromTexture(net.minecraft.world.level.block.state.BlockState s) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            var model = mc.m_91289_().m_110910_(s);
            // Only translucent blocks tint the light going through them.
            net.minecraftforge.client.ChunkRenderTypeSet types =
                    model.getRenderTypes(s, net.minecraft.util.RandomSource.m_216335_(0),
                            net.minecraftforge.client.model.data.ModelData.EMPTY);
            if (!types.contains(net.minecraft.client.renderer.RenderType.m_110466_()))
                return 0xFFFFFF;
            var sprite = model.getParticleIcon(net.minecraftforge.client.model.data.ModelData.EMPTY);
            com.mojang.blaze3d.platform.NativeImage img =
                    sprite.m_245424_().getOriginalImage();
            int w = sprite.m_245424_().m_246492_();
            // Height is capped at the image height and only the first frame of an animated sprite
            // is read.
            int h = Math.min(sprite.m_245424_().m_245330_(), img.m_85084_());
            float r = 0, g = 0, bl = 0, n = 0;
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int c = img.m_84985_(x, y);
                    // Only pixels with alpha below 8 are skipped. Unlike fromTexture, faint
                    // translucent pixels still count toward the average, each with equal weight.
                    if ((c >>> 24) < 8) continue;
                    r += (c & 0xFF) / 255F;
                    g += (c >> 8 & 0xFF) / 255F;
                    bl += (c >> 16 & 0xFF) / 255F;
                    n++;
                }
            if (n == 0) return 0xFFFFFF;
            r /= n;
            g /= n;
            bl /= n;
            float mx = Math.max(r, Math.max(g, bl));
            float mn = Math.min(r, Math.min(g, bl));
            // Too little saturation passes the light untinted.
            if (mx <= 0 || (mx - mn) / mx < 0.25F) return 0xFFFFFF;
            return pack(r, g, bl);
        } catch (RuntimeException ex) {
            return 0xFFFFFF;
        }
    }

    /** Extra light level for blocks given a glow level in the config, or for amethyst. */
    static int extraGlow(net.minecraft.world.level.block.state.BlockState s) {
        net.minecraft.world.level.block.Block b = s.m_60734_();
        // Called for its side effect. It rebuilds GLOW_LEVELS when the settings list has changed;
        // the returned map is not needed here.
        configured();
        // Config glow levels win over the fixed levels below, with an exact id checked before
        // namespace:*.
        if (!GLOW_LEVELS.isEmpty()) {
            net.minecraft.resources.ResourceLocation id =
                    net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(b);
            if (id != null) {
                Integer l = GLOW_LEVELS.get(id.toString());
                if (l == null) l = GLOW_LEVELS.get(id.m_135827_() + ":*");
                if (l != null) return l;
            }
        }
        // The fixed levels apply only when the amethyst setting is on.
        if (!Settings.amethystGlow()) return 0;
        if (b == net.minecraft.world.level.block.Blocks.f_152491_) return 6;
        if (b == net.minecraft.world.level.block.Blocks.f_152490_) return 4;
        if (b == net.minecraft.world.level.block.Blocks.f_152492_) return 7;
        if (b == net.minecraft.world.level.block.Blocks.f_152493_) return 6;
        if (b == net.minecraft.world.level.block.Blocks.f_152494_) return 4;
        if (b == net.minecraft.world.level.block.Blocks.f_152495_) return 3;
        return 0;
    }

    /** Blocks that could not be sampled yet, now sampled on the render thread. */
    static boolean resolvePending() {
        // Returns true only when at least one block was sampled during this call.
        if (PENDING.isEmpty()) return false;
        // Iterates over a snapshot, so blocks added by other threads meanwhile stay in PENDING for
        // the next call. A block is removed only after both AUTO and FILTERS hold its entry. Its
        // default state is sampled, not the state first seen.
        for (net.minecraft.world.level.block.Block b : PENDING.toArray(new net.minecraft.world.level.block.Block[0])) {
            AUTO.put(b, fromTexture(b.m_49966_()));
            FILTERS.put(b, filterFromTexture(b.m_49966_()));
            PENDING.remove(b);
        }
        return true;
    }

    /** Forgets the sampled colours so they get read again. */
    static void clearAuto() {
        // Candle tones and PENDING are left alone; candle colours come from the registry path, not
        // from textures.
        AUTO.clear();
        FILTERS.clear();
    }

    /**
     * The colour a block glows, read out of its texture.
     *
     * Only opaque pixels near the brightest one count, weighted toward saturated ones, with the
     * channels squared so the strongest colour wins.
     */
    private static Tone fromTexture(net.minecraft.world.level.block.state.BlockState s) {
        try {
            var sprite = Minecraft.m_91087_().m_91289_()
                    .m_110907_().m_110882_(s);
            com.mojang.blaze3d.platform.NativeImage img =
                    sprite.m_245424_().getOriginalImage();
            int w = sprite.m_245424_().m_246492_();
            // Animated textures stack their frames, only the first is read.
            int h = Math.min(sprite.m_245424_().m_245330_(), img.m_85084_());
            // Two passes. The first finds the brightest channel among pixels with alpha 128 or
            // more, and the second averages only pixels near it.
            float top = 0, r = 0, g = 0, bl = 0, wsum = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = img.m_84985_(x, y);
                    if ((c >>> 24) < 128) continue;
                    top = Math.max(top, Math.max(c & 0xFF, Math.max(c >> 8 & 0xFF, c >> 16 & 0xFF)));
                }
            }
            if (top <= 0) return WHITE;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = img.m_84985_(x, y);
                    if ((c >>> 24) < 128) continue;
                    float pr = (c & 0xFF) / 255F;
                    float pg = (c >> 8 & 0xFF) / 255F;
                    float pb = (c >> 16 & 0xFF) / 255F;
                    float mx = Math.max(pr, Math.max(pg, pb));
                    float mn = Math.min(pr, Math.min(pg, pb));
                    // Darker pixels are shading and seams, only those near the brightest count.
                    if (mx * 255 < top * 0.7F) continue;
                    // Grey pixels weigh 0.25 and fully saturated ones 2.25, nine times as much.
                    float wt = 0.25F + (mx > 0 ? (mx - mn) / mx * 2 : 0);
                    // Squaring favours strong channels: 0.9 and 0.5 become 0.81 and 0.25.
                    r += pr * pr * wt;
                    g += pg * pg * wt;
                    bl += pb * pb * wt;
                    wsum += wt;
                }
            }
            if (wsum <= 0) return WHITE;
            r /= wsum;
            g /= wsum;
            bl /= wsum;
            // Brightness belongs to the light level, so the colour is brought to full brightness.
            float m = Math.max(r, Math.max(g, bl));
            if (m <= 0.001F) return WHITE;
            r /= m;
            g /= m;
            bl /= m;
            // After normalising, the largest channel is 1, so sat is 1 minus the smallest. A tone
            // of (1, 0.95, 0.9) has sat 0.1 and becomes WHITE.
            float sat = 1F - Math.min(r, Math.min(g, bl));
            // Nearly grey textures give white.
            if (sat < 0.12F) return WHITE;
            // Torches and fire count as flames.
            boolean flame = s.m_60734_() instanceof net.minecraft.world.level.block.TorchBlock
                    || s.m_60734_() instanceof net.minecraft.world.level.block.BaseFireBlock;
            return new Tone(r, g, bl, flame);
        } catch (RuntimeException ex) {
            return WHITE;
        }
    }

    /**
     * Parses the colour list from the settings, entries of the form {@code id=colour} or
     * {@code id=colour@level}. Rebuilt only when the list changes.
     */
    private static java.util.Map<String, Tone> configured() {
        java.util.List<? extends String> list =
                Settings.colorList();
        // Compared by identity, not equality: only a different list object rebuilds the maps. An
        // empty list yields empty maps.
        if (list == overridesFrom) return overrides;

        java.util.Map<String, Tone> m = new java.util.HashMap<>();
        java.util.Map<String, Integer> glow = new java.util.HashMap<>();
        for (String e : list) {
            // Entries without '=' are skipped. Keys are compared verbatim with registry ids, and a
            // repeated key keeps its last value.
            int eq = e.indexOf('=');
            if (eq < 0) continue;
            String key = e.substring(0, eq).trim();
            String val = e.substring(eq + 1).trim();

            // An optional glow level after '@', a bad number is ignored.
            int at = val.indexOf('@');
            if (at >= 0) {
                try {
                    // Glow is clamped to 0..15. A bad number drops only the glow; the colour
                    // before '@' is still parsed.
                    glow.put(key, Math.max(0, Math.min(15, Integer.parseInt(val.substring(at + 1).trim()))));
                } catch (NumberFormatException ignored) {
                }
                val = val.substring(0, at).trim();
            }
            float[] c = parseColour(val);
            // An unknown colour stores no tone, but a glow level on the same entry still counts.
            // Configured tones are never flames.
            if (c != null) m.put(key, new Tone(c[0], c[1], c[2], false));
        }
        // GLOW_LEVELS and overrides are written before overridesFrom, so a thread whose volatile
        // read sees the new list in overridesFrom also sees both new maps.
        GLOW_LEVELS = glow;
        overrides = m;
        overridesFrom = list;
        return m;
    }

    /** Glow levels from the config, by block id or by {@code namespace:*}. */
    private static volatile java.util.Map<String, Integer> GLOW_LEVELS = java.util.Map.of();

    /** A colour as {@code #rrggbb}, a bare {@code rrggbb}, or a colour name. */
    public static float[] parseColour(String s) {
        // s must not be null. The '#' is stripped only for the hex check; names are matched on the
        // whole string, so "#red" gives null.
        String h = s.startsWith("#") ? s.substring(1) : s;
        if (h.matches("[0-9a-fA-F]{6}")) {
            // "#ff8000" gives (1.0, 0.502, 0.0).
            int v = Integer.parseInt(h, 16);
            return new float[] {(v >> 16 & 0xFF) / 255F, (v >> 8 & 0xFF) / 255F, (v & 0xFF) / 255F};
        }
        // Names match in any letter case; anything else gives null.
        return switch (s.toLowerCase(java.util.Locale.ROOT)) {
            case "red" -> new float[] {1.0F, 0.15F, 0.1F};
            case "orange" -> new float[] {1.0F, 0.5F, 0.15F};
            case "gold", "yellow" -> new float[] {1.0F, 0.82F, 0.3F};
            case "green" -> new float[] {0.3F, 1.0F, 0.35F};
            case "lime" -> new float[] {0.6F, 1.0F, 0.2F};
            case "cyan" -> new float[] {0.25F, 0.9F, 1.0F};
            case "blue" -> new float[] {0.2F, 0.4F, 1.0F};
            case "purple" -> new float[] {0.7F, 0.3F, 1.0F};
            case "magenta" -> new float[] {1.0F, 0.3F, 0.9F};
            case "pink" -> new float[] {1.0F, 0.5F, 0.75F};
            case "teal" -> new float[] {0.2F, 0.85F, 0.7F};
            case "white" -> new float[] {1.0F, 1.0F, 1.0F};
            default -> null;
        };
    }

    /**
     * Light given off by an item: a {@code ChromaLight} tag, a few fixed items, or the block the
     * item places.
     *
     * @return a Tone and level, or null for nothing.
     */
    public static Object[] held(net.minecraft.world.item.ItemStack st) {
        // The result is {Tone, Integer level}, so callers must cast both entries.
        if (st.m_41619_()) return null;

        // The tag wins over everything.
        if (st.m_41782_() && st.m_41783_().m_128425_("ChromaLight", 10)) {
            var t = st.m_41783_().m_128469_("ChromaLight");
            // Colour is read as 0xRRGGBB with red in the high byte, the reverse of pack(). A
            // missing or zero level falls through to the rules below.
            int c = t.m_128451_("color");
            int lvl = Math.max(0, Math.min(15, t.m_128451_("level")));
            if (lvl > 0)
                return new Object[] {new Tone(
                        (c >> 16 & 0xFF) / 255F, (c >> 8 & 0xFF) / 255F, (c & 0xFF) / 255F, false),
                        lvl};
        }
        if (st.m_150930_(net.minecraft.world.item.Items.f_42448_)) return new Object[] {LAVA, 15};
        if (st.m_150930_(net.minecraft.world.item.Items.f_42585_)
                || st.m_150930_(net.minecraft.world.item.Items.f_42613_))
            return new Object[] {FIRE, 10};
        if (st.m_150930_(net.minecraft.world.item.Items.f_42525_)) return new Object[] {GLOW, 8};
        if (st.m_150930_(net.minecraft.world.item.Items.f_151049_)
                && Settings.amethystGlow())
            return new Object[] {PURPLE, 5};

        // An item that is just a block in hand.
        if (st.m_41720_() instanceof net.minecraft.world.item.BlockItem bi) {
            var s = bi.m_40614_().m_49966_();
            // Uses the placed block's default state. The level is the larger of its own value and
            // extraGlow, and the colour comes from of(), so a held block can queue texture
            // sampling like a placed one.
            int lvl = Math.max(s.m_60791_(), extraGlow(s));
            if (lvl > 0) return new Object[] {of(s), lvl};
        }
        return null;
    }

    /**
     * Creatures that give off their own light.
     *
     * @return a Tone and level, or null.
     */
    public static Object[] creature(net.minecraft.world.entity.Entity e) {
        // The result is {Tone, Integer level}; types not listed give no light.
        net.minecraft.world.entity.EntityType<?> t = e.m_6095_();
        if (t == net.minecraft.world.entity.EntityType.f_20551_
                || t == net.minecraft.world.entity.EntityType.f_20468_)
            return new Object[] {FIRE, 10};
        if (t == net.minecraft.world.entity.EntityType.f_147034_)
            return new Object[] {new Tone(0.3F, 1.0F, 0.85F, false), 8};
        if (t == net.minecraft.world.entity.EntityType.f_217014_)
            return new Object[] {new Tone(0.4F, 0.75F, 1.0F, false), 7};
        if (t == net.minecraft.world.entity.EntityType.f_20491_)
            return new Object[] {new Tone(0.75F, 0.85F, 1.0F, false), 5};
        return null;
    }
}
