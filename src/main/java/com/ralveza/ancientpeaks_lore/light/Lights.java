/*
 * Collects the coloured point lights for the current frame. tick() rescans the blocks in a sphere
 * around the player once every 20 calls and publishes the result by replacing blockLights.
 * gather() joins that snapshot with moving(), which starts from TEST, adds entity-based lights
 * within 48 blocks when the moving-lights setting is on, then calls each registered provider
 * through a Sink. LightColors supplies colour and level as a two-element array of Tone and level,
 * and add() turns it into a Light whose radius level() converts back to a light level.
 */
package com.ralveza.ancientpeaks_lore.light;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;

/**
 * Gathers every coloured light for this frame: block lights, moving lights
 * read from the entities nearby, plus anything another mod registered
 * through {@link #addProvider}.
 */
public final class Lights {
    private Lights() {
    }

    /** One coloured light. */
    public record Light(double x, double y, double z, float r, float g, float b, float radius, float intensity,
                        boolean emit, boolean flame) {
        /** Light level of the source, 0 when it doesn't emit. */
        public int level() {
            // The radius is divided by 0.7 and rounded, capped at 15, which undoes add(): level 14
            // gives radius 9.8, and 9.8 / 0.7 rounds back to 14. A dropped item's 0.8 scale gives
            // 7.84, which comes out as 11. Add()'s 3-block minimum radius makes any level 1 to 4
            // report 4.
            return emit ? Math.min(15, Math.round(radius / 0.7f)) : 0;
        }
    }

    /** Receives the coloured lights a provider adds this frame. */
    public interface Sink {
        void light(double x, double y, double z, float r, float g, float b, float radius, float intensity);
    }

    /**
     * Appended by addProvider and read in moving() in registration order; nothing removes entries.
     */
    private static final List<Consumer<Sink>> PROVIDERS = new ArrayList<>();

    /** Let another mod add coloured lights to the world. */
    public static void addProvider(Consumer<Sink> provider) {
        PROVIDERS.add(provider);
    }

    /**
     * Each scan builds a new list and assigns it here instead of editing the old one, so gather()
     * always copies a complete set.
     */
    static volatile List<Light> blockLights = List.of();

    /** Stand-in lights for {@code /chroma test}. */
    static final List<Light> TEST = new ArrayList<>();

    /**
     * Counts calls made while the world, player and settings allow scanning; it is reset only by
     * restarting, not when lights are turned off.
     */
    private static int scanTick;

    /**
     * Once a second (every 20 ticks), the light-giving blocks within the search radius of the player,
     * in the chunks the client has; cleared while the light or the block lights are off.
     */
    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // Clearing here, rather than just returning, stops stale block lights being drawn after
        // the feature or block lights are switched off.
        if (mc.f_91073_ == null || mc.f_91074_ == null || !Settings.enabled() || !Settings.blocks()) {
            blockLights = List.of();
            return;
        }
        // The post-increment makes the first allowed call scan at once (counter 0), then every
        // 20th call after that.
        if (scanTick++ % 20 != 0) {
            return;
        }
        // Config range is 8 to 48, with 24 before the config loads.
        int r = Settings.scanRadius();
        BlockPos p = mc.f_91074_.m_20183_();
        List<Light> found = new ArrayList<>();
        // Shifting right by 4 floor-divides block coordinates into chunk coordinates, negatives
        // included: x = -5 with r = 24 spans blocks -29 to 19, which is chunks -2 to 1.
        for (int cx = (p.m_123341_() - r) >> 4; cx <= (p.m_123341_() + r) >> 4; cx++) {
            for (int cz = (p.m_123343_() - r) >> 4; cz <= (p.m_123343_() + r) >> 4; cz++) {
                LevelChunk ch = mc.f_91073_.m_7726_().m_62227_(cx, cz, false);
                // Chunks the client has not loaded come back null and are skipped.
                if (ch == null) {
                    continue;
                }
                LevelChunkSection[] sections = ch.m_7103_();
                for (int sy = (p.m_123342_() - r) >> 4; sy <= (p.m_123342_() + r) >> 4; sy++) {
                    // Section y is turned into an array index; sections below or above the world
                    // give indices out of range and are skipped.
                    int si = ch.m_151566_(sy);
                    if (si < 0 || si >= sections.length) {
                        continue;
                    }
                    LevelChunkSection sec = sections[si];
                    // All 4096 blocks of each section are visited, and the sphere test below drops
                    // the corners of the chunk box.
                    for (int y = 0; y < 16; y++) {
                        for (int z = 0; z < 16; z++) {
                            for (int x = 0; x < 16; x++) {
                                int bx = (cx << 4) + x, by = (sy << 4) + y, bz = (cz << 4) + z;
                                int dx = bx - p.m_123341_(), dy = by - p.m_123342_(), dz = bz - p.m_123343_();
                                // Squared distance avoids a square root. With r = 24 the limit is
                                // 576. It is measured to the block's corner coordinate, not its
                                // centre.
                                if (dx * dx + dy * dy + dz * dz > r * r) {
                                    continue;
                                }
                                BlockState st = sec.m_62982_(x, y, z);
                                // Air counts as 0. Otherwise the stronger of the block's own light
                                // value and LightColors.extraGlow wins, so a block can be made to
                                // glow when it normally gives no light.
                                int lvl = st.m_60795_() ? 0 : Math.max(st.m_60791_(), LightColors.extraGlow(st));
                                if (lvl > 0) {
                                    // The light sits at the block centre at full scale.
                                    add(found, bx + 0.5, by + 0.5, bz + 0.5, new Object[] {LightColors.of(st), lvl}, 1f);
                                }
                            }
                        }
                    }
                }
            }
        }
        blockLights = found;
    }

    /** The block lights plus the moving lights. */
    static List<Light> gather(float partial) {
        // Copies the snapshot so callers can add to the result without touching blockLights.
        List<Light> all = new ArrayList<>(blockLights);
        all.addAll(moving(partial));
        return all;
    }

    /** The lights that move with something - held lamps, burning mobs, glowing creatures. */
    static List<Light> moving(float partial) {
        Minecraft mc = Minecraft.m_91087_();
        // Test lights are always included, even with no world loaded.
        List<Light> all = new ArrayList<>(TEST);
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return all;
        }
        if (Settings.dynamic()) {
            // Held lights, burning mobs, glowing creatures within 48 blocks.
            Vec3 me = mc.f_91074_.m_20182_();
            for (Entity e : mc.f_91073_.m_104735_()) {
                // Squared distance against 48 × 48 = 2304 skips far entities without a square
                // root.
                if (e.m_20238_(me) > 48 * 48) {
                    continue;
                }
                // Interpolates between the previous and current position by the partial tick, so
                // with partial 0.5 an entity moving from x = 10 to 11 is lit at 10.5.
                double x = e.f_19854_ + (e.m_20185_() - e.f_19854_) * partial;
                double y = e.f_19855_ + (e.m_20186_() - e.f_19855_) * partial;
                double z = e.f_19856_ + (e.m_20189_() - e.f_19856_) * partial;
                if (e.m_6060_()) {
                    // Burning entities get a fixed orange flame light at 60% of their height:
                    // radius 8 (level 11), intensity 1.2.
                    all.add(new Light(x, y + e.m_20206_() * 0.6, z, 1f, 0.5f, 0.18f, 8f, 1.2f, true, true));
                }
                Object[] c = LightColors.creature(e);
                if (c != null) {
                    // Creature colour, if any, is placed at half height.
                    add(all, x, y + e.m_20206_() * 0.5, z, c, 1f);
                }
                if (e instanceof LivingEntity le) {
                    // The main hand wins, and the off hand is checked only when the main hand
                    // yields no light.
                    Object[] h = LightColors.held(le.m_21205_());
                    if (h == null) {
                        h = LightColors.held(le.m_21206_());
                    }
                    if (h != null) {
                        Vec3 look = le.m_20252_(partial);
                        // The light is pushed 0.4 blocks along the horizontal parts of the
                        // m_20252_ vector, so it sits ahead of the holder rather than at its
                        // centre.
                        add(all, x + look.f_82479_ * 0.4, y + le.m_20192_() * 0.8, z + look.f_82481_ * 0.4, h, 1f);
                    }
                } else if (e instanceof ItemEntity it) {
                    Object[] h = LightColors.held(it.m_32055_());
                    if (h != null) {
                        // Dropped items glow 0.3 blocks up with a radius scaled by 0.8, smaller
                        // than when held.
                        add(all, x, y + 0.3, z, h, 0.8f);
                    }
                }
            }
        }

        // Other mods' coloured lights.
        Sink sink = (sx, sy, sz, sr, sg, sb, sRadius, sIntensity) ->
                all.add(new Light(sx, sy, sz, sr, sg, sb, sRadius, sIntensity, true, false));
        // Every provider writes through the same sink; its lights always emit and are never marked
        // as flame. A RuntimeException from one provider is logged and the rest still run, but
        // Errors are not caught.
        for (Consumer<Sink> p : PROVIDERS) {
            try {
                p.accept(sink);
            } catch (RuntimeException ex) {
                ChromaLight.LOGGER.warn("Chroma Light: a light provider failed", ex);
            }
        }
        return all;
    }

    /**
     * Expects toneLevel as {Tone, Integer level}. The radius is level × 0.7, at least 3, times
     * scale: level 15 gives 10.5, and level 2 gives 1.4, raised to 3. Intensity is fixed at 1.1.
     */
    private static void add(List<Light> out, double x, double y, double z, Object[] toneLevel, float scale) {
        LightColors.Tone t = (LightColors.Tone) toneLevel[0];
        int lvl = (int) toneLevel[1];
        out.add(new Light(x, y, z, t.r(), t.g(), t.b(),
                Math.max(3f, lvl * 0.7f) * scale, 1.1f, true, t.flame()));
    }

}
