package com.ralveza.ancientpeaks_lore.light;

import it.unimi.dsi.fastutil.ints.IntArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LayerLightEventListener;

/**
 * Coloured block light, dyed skylight and extra glow, solved by flood fill through an 80x48x80
 * window (5x3x5 sections) around the player on a background worker.
 */
public final class VoxelLight {

    /** Window dimensions in blocks. */
    static final int SX = 80, SY = 48, SZ = 80;
    /**
     * 307200 voxels per array.
     */
    static final int N = SX * SY * SZ;
    /** Intensity of one emitted block level. */
    static final int UNIT = 16;

    private VoxelLight() {}

    /** A solved window. Light is packed 0xBBGGRR, sky is the vanilla 0..15 channel. */
    record Field(int ox, int oy, int oz, int[] light, byte[] sky, int[] skyColour, byte[] extra, int skyDarken) {

        /** Sky light as 0xBBGGRR. White, unless stained glass dyed the daylight reaching here. */
        int skyRgb(int i) {
            if (skyColour != null) return skyColour[i];
            // Sky 15 becomes 240 per channel, which is 0xF0F0F0.
            int s = sky[i] * UNIT;
            return s | (s << 8) | (s << 16);
        }

        /** Index of a world block, or -1 when it lies outside the window. */
        int index(int x, int y, int z) {
            x -= ox;
            y -= oy;
            z -= oz;
            if (x < 0 || y < 0 || z < 0 || x >= SX || y >= SY || z >= SZ) return -1;
            // X varies fastest, then z, then y: (1,0,0) gives 1, (0,0,1) gives 80, and (0,1,0)
            // gives 6400.
            return (y * SZ + z) * SX + x;
        }
    }

    /** One low-priority daemon worker. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Chroma Light volume");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY + 1);
        return t;
    });
    private static final AtomicBoolean BUSY = new AtomicBoolean();

    /** Set when the world changed and a rebuild is wanted. */
    private static volatile boolean dirty = true;
    private static volatile Field ready;

    /** The window lighting is drawn from. */
    static volatile Field current;

    /** Each section's light-field hash as of the last publish; a changed hash asks for a redraw. */
    private static Long2LongOpenHashMap sectionHashes = new Long2LongOpenHashMap();
    private static int sinceBuild;

    /** Centre we last built around, in section coordinates. */
    private static int[] builtCentre;
    private static int lastDarken = -1;
    private static volatile ClientLevel lastLevel;

    /**
     * Any thread may call this; the flag is volatile.
     */
    public static void markDirty() { dirty = true; }

    /** Rebuild around the player when they enter another section, the sky darkens, or the world changes. */
    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // While disabled or without a world, all solved state is dropped.
        if (level == null || mc.f_91074_ == null || !Settings.enabled() || !Settings.blocks()) {
            current = null;
            ready = null;
            builtCentre = null;
            sectionHashes = new Long2LongOpenHashMap();
            return;
        }
        if (level != lastLevel) {
            // A new world: drop everything solved for the old one.
            lastLevel = level;
            current = null;
            builtCentre = null;
            ready = null;
            sectionHashes = new Long2LongOpenHashMap();
        }
        // Colours were re-resolved, so the volume is stale.
        if (LightColors.resolvePending()) {
            dirty = true;
        }

        // Rebuild when the sky darkening changes.
        int darken = level.m_6042_().f_223549_() ? level.m_7445_() : 0;
        if (darken != lastDarken) {
            lastDarken = darken;
            dirty = true;
        }

        // The worker hands back its result here, so publishing runs on this thread.
        Field done = ready;
        if (done != null) {
            ready = null;
            publish(done);
        }

        // Rebuild on entering another section, when dirty (at most every other tick), or every 100 ticks.
        sinceBuild++;
        BlockPos p = mc.f_91074_.m_20183_();
        // An arithmetic shift floors, so block -1 lands in section -1, not 0.
        int scx = p.m_123341_() >> 4, scy = p.m_123342_() >> 4, scz = p.m_123343_() >> 4;
        boolean moved = builtCentre == null || builtCentre[0] != scx
                || builtCentre[1] != scy || builtCentre[2] != scz;
        // When nothing moved, a dirty rebuild waits at least 2 ticks since the last build. Every
        // 100 ticks a rebuild happens regardless.
        if (!moved && (!dirty || sinceBuild < 2) && sinceBuild < 100) return;
        // Only one build runs at a time. On a busy tick, dirty and builtCentre stay unchanged, so
        // the rebuild is retried on the next tick.
        if (!BUSY.compareAndSet(false, true)) return;   // a rebuild is already in flight
        // Dirty is cleared before the build is queued, so a markDirty during the build asks for
        // another one.
        dirty = false;
        sinceBuild = 0;
        builtCentre = new int[] { scx, scy, scz };

        // The window starts two sections west and north and one below the player, so the player's
        // section is in the middle. For example, scx=3 gives ox=16, covering sections 1..5.
        int ox = (scx - 2) << 4, oy = (scy - 1) << 4, oz = (scz - 2) << 4;
        boolean glass = Settings.glass();
        WORKER.execute(() -> {
            try {
                // The worker hands its result back through ready, and tick consumes it on the
                // client thread; a build for a world left meanwhile is dropped.
                Field f = build(level, ox, oy, oz, glass, darken);
                if (level == lastLevel) ready = f;
            } catch (Throwable t) {
                // Try again at the next opportunity.
                ChromaLight.LOGGER.debug("Chroma Light: volume build skipped", t);
                dirty = true;
            } finally {
                // Clear this even when build throws, or no rebuild would ever start again.
                BUSY.set(false);
            }
        });
    }

    /** Swap in a freshly solved volume and repaint the sections whose light changed, found by a
     *  per-section hash. */
    private static void publish(Field f) {
        Long2LongOpenHashMap hashes = new Long2LongOpenHashMap();
        for (int sy = 0; sy < 3; sy++)
            for (int sz = 0; sz < 5; sz++)
                for (int sx = 0; sx < 5; sx++) {
                    long h = 0; boolean any = false;
                    for (int y = 0; y < 16; y++)
                        for (int z = 0; z < 16; z++)
                            for (int x = 0; x < 16; x++) {
                                int i = ((sy * 16 + y) * SZ + sz * 16 + z) * SX + sx * 16 + x;
                                int v = f.light[i];
                                // The 7L term makes the sum use long arithmetic.
                                if (v != 0) { any = true; h = h * 31 + v * 7L + f.sky[i]; }
                                // Only sky colour that isn't grey counts.
                                if (f.skyColour != null) {
                                    int sc = f.skyColour[i];
                                    // A sky colour counts as grey when red equals both green and
                                    // blue.
                                    if ((sc & 0xff) != ((sc >> 8) & 0xff)
                                            || (sc & 0xff) != ((sc >> 16) & 0xff)) {
                                        any = true; h = h * 31 + sc;
                                    }
                                }
                            }
                    // Sections with no light and only grey sky are left out of the map, so they
                    // compare as unlit.
                    if (any) hashes.put(SectionPos.m_123209_(
                            (f.ox >> 4) + sx, (f.oy >> 4) + sy, (f.oz >> 4) + sz),
                            h * 31 + f.skyDarken);
                }
        // Publish first, so the sections repainted below read the new field.
        current = f;
        redrawChanged(hashes);
    }

    /** Repaint the sections whose hash changed, appeared or vanished, and their face neighbours. */
    private static void redrawChanged(Long2LongOpenHashMap hashes) {
        Minecraft mc = Minecraft.m_91087_();
        LongOpenHashSet dirty = new LongOpenHashSet();
        for (var e : hashes.long2LongEntrySet()) {
            long k = e.getLongKey();
            if (!sectionHashes.containsKey(k) || sectionHashes.get(k) != e.getLongValue())
                dirty.add(k);
        }
        // The old window had light there, the new one doesn't.
        for (long k : sectionHashes.keySet()) if (!hashes.containsKey(k)) dirty.add(k);

        sectionHashes = hashes;
        if (mc.f_91060_ == null || mc.f_91073_ == null) return;
        LongOpenHashSet sections = new LongOpenHashSet();
        for (long k : dirty) {
            // Light crosses section borders, so repaint the face neighbours too.
            int x = SectionPos.m_123213_(k), y = SectionPos.m_123225_(k), z = SectionPos.m_123230_(k);
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++)
                        if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) <= 1)
                            sections.add(SectionPos.m_123209_(x + dx, y + dy, z + dz));
        }
        try {
            for (long k : sections)
                mc.f_91060_.m_109770_(SectionPos.m_123213_(k), SectionPos.m_123225_(k), SectionPos.m_123230_(k));
        }
        catch (RuntimeException ignored) { }
    }

    /** Forget the solved volume and rebuild from scratch. */
    static void reset() {
        current = null;
        builtCentre = null;
        dirty = true;
        sectionHashes = new Long2LongOpenHashMap();
    }

    private record Info(int opacity, int filter, int emission, int colour, int extra) {}

    private static final Info AIR = new Info(0, 0xFFFFFF, 0, 0, 0);

    /** Extra glow level at a block, or 0 outside the window. */
    public static int extraAt(BlockPos pos) {
        Field f = current;
        if (f == null || f.extra == null) return 0;
        int i = f.index(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        return i < 0 ? 0 : f.extra[i];
    }

    private static int idx(int x, int y, int z) { return (y * SZ + z) * SX + x; }

    private static int scale(int c, int s) {
        // Each channel is scaled by s/255: a channel of 255 with s=240 gives 240.
        int r = (c & 0xFF) * s / 255, g = ((c >> 8) & 0xFF) * s / 255, b = ((c >> 16) & 0xFF) * s / 255;
        return r | (g << 8) | (b << 16);
    }

    /** Per-channel maximum of two packed colours. */
    static int max(int a, int b) {
        return Math.max(a & 0xFF, b & 0xFF)
                | (Math.max((a >> 8) & 0xFF, (b >> 8) & 0xFF) << 8)
                | (Math.max((a >> 16) & 0xFF, (b >> 16) & 0xFF) << 16);
    }

    private static Field build(ClientLevel level, int ox, int oy, int oz, boolean glass, int darken) {
        byte[] opacity = new byte[N];
        // A null filter means no block in the window is dyed.
        int[] filter = null;   // allocated on the first dyed block
        int[] light = new int[N];
        byte[] sky = new byte[N];
        IntArrayFIFOQueue queue = new IntArrayFIFOQueue(4096);
        IntArrayFIFOQueue extraQueue = new IntArrayFIFOQueue(64);
        byte[] extra = null;   // allocated on the first block with extra glow
        // Block states are shared instances, so lookup by identity caches one Info per state for
        // this build.
        Map<BlockState, Info> infos = new IdentityHashMap<>();

        // The vanilla engine's skylight gives the 0..15 sky channel.
        LayerLightEventListener skyLight = level.m_5518_().m_75814_(LightLayer.SKY);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        for (int cx = ox >> 4; cx < (ox + SX) >> 4; cx++)
            for (int cz = oz >> 4; cz < (oz + SZ) >> 4; cz++) {
                // The chunk is not loaded or generated here; null means it is not yet on the
                // client.
                LevelChunk ch = level.m_7726_().m_62227_(cx, cz, false);
                for (int sy = oy >> 4; sy < (oy + SY) >> 4; sy++) {
                    int bx = cx << 4, by = sy << 4, bz = cz << 4;

                    if (ch == null) {
                        // Unloaded chunk: treat it as solid until it arrives. Sky light is left at 0.
                        for (int y = 0; y < 16; y++)
                            for (int z = 0; z < 16; z++)
                                for (int x = 0; x < 16; x++)
                                    opacity[idx(bx + x - ox, by + y - oy, bz + z - oz)] = 15;
                        continue;
                    }
                    LevelChunkSection sec = null;
                    int si = ch.m_151566_(sy);
                    // A section index outside the chunk's range leaves sec null, and that section
                    // is then filled as open space.
                    if (si >= 0 && si < ch.m_7103_().length) sec = ch.m_7103_()[si];

                    DataLayer skyData = skyLight.m_8079_(SectionPos.m_123173_(cx, sy, cz));
                    boolean empty = sec == null || sec.m_188008_();

                    for (int y = 0; y < 16; y++)
                        for (int z = 0; z < 16; z++)
                            for (int x = 0; x < 16; x++) {
                                int i = idx(bx + x - ox, by + y - oy, bz + z - oz);
                                // Use the section's stored sky data when there is any; otherwise
                                // ask the engine block by block.
                                sky[i] = (byte) (skyData != null
                                        ? skyData.m_62560_(x, y, z)
                                        : skyLight.m_7768_(m.m_122178_(bx + x, by + y, bz + z)));
                                // An empty section contributes only sky, and its opacity stays 0.
                                if (empty) continue;

                                BlockState st = sec.m_62982_(x, y, z);
                                if (st.m_60795_()) continue;

                                Info in = infos.get(st);
                                if (in == null) { in = info(st, glass); infos.put(st, in); }

                                opacity[i] = (byte) in.opacity;
                                // Allocate on the first dyed block: a null filter means all white.
                                if (in.filter != 0xFFFFFF) {
                                    if (filter == null) {
                                        filter = new int[N];
                                        Arrays.fill(filter, 0xFFFFFF);
                                    }
                                    filter[i] = in.filter;
                                }
                                if (in.emission > 0) {
                                    light[i] = max(light[i], scale(in.colour, in.emission * UNIT));
                                    // All emitters are seeded before the flood, so the spread
                                    // starts from every source at once.
                                    queue.enqueue(i);
                                }
                                if (in.extra > 0) {
                                    if (extra == null) extra = new byte[N];
                                    extra[i] = (byte) in.extra;
                                    extraQueue.enqueue(i);
                                }
                            }
                }
            }

        // No sky array is passed, so block light never falls downward for free.
        flood(light, queue, opacity, filter, null);   // block light

        int[] skyColour = null;
        // Without any dyed block, skyColour stays null and skyRgb falls back to grey from the sky
        // channel.
        if (filter != null) {
            // Seed white daylight down every column until it meets a tint or less than full sky,
            // then spread it so stained glass dyes what lies below and beside it.
            skyColour = new int[N];
            int full = 15 * UNIT;
            int white = full | (full << 8) | (full << 16);
            for (int z = 0; z < SZ; z++)
                for (int x = 0; x < SX; x++) {
                    boolean open = true;
                    for (int y = SY - 1; y >= 0; y--) {
                        int i = idx(x, y, z);
                        // Once a column meets a dyed voxel or less than full sky, open stays false
                        // for everything below it. The dyed voxel itself is not seeded, so it is
                        // tinted when the flood enters it.
                        if (filter[i] != 0xFFFFFF || sky[i] < 15) open = false;
                        if (open) { skyColour[i] = white; queue.enqueue(i); }
                    }
                }
            // Worked example: white 240 entering a red filter of 0x0000FF keeps r=240 with g=b=0,
            // then falls freely downward for as long as sky stays 15.
            flood(skyColour, queue, opacity, filter, sky);
        }

        // Spread extra glow: one level per step plus the opacity of the voxel entered.
        if (extra != null) {
            while (!extraQueue.isEmpty()) {
                int i = extraQueue.dequeueInt();
                // Glow drops one level per step plus the entered voxel's opacity: 5 becomes 4 in
                // air, or 3 through an opacity-1 block.
                int v = extra[i] - 1;
                if (v <= 0) continue;
                int x = i % SX, z = (i / SX) % SZ, y = i / (SX * SZ);

                for (int dir = 0; dir < 6; dir++) {
                    int nx = x, ny = y, nz = z;
                    switch (dir) {
                        case 0 -> nx--;
                        case 1 -> nx++;
                        case 2 -> ny--;
                        case 3 -> ny++;
                        case 4 -> nz--;
                        default -> nz++;
                    }
                    if (nx < 0 || ny < 0 || nz < 0 || nx >= SX || ny >= SY || nz >= SZ) continue;
                    int j = idx(nx, ny, nz);
                    // A fully opaque voxel stops glow, as it stops light.
                    if (opacity[j] >= 15) continue;
                    int nv = v - opacity[j];
                    // Glow only ever rises, and the raised voxel spreads again.
                    if (nv > extra[j]) { extra[j] = (byte) nv; extraQueue.enqueue(j); }
                }
            }
        }
        return new Field(ox, oy, oz, light, sky, skyColour, extra, darken);
    }

    /** Opacity, tint, emission, colour and extra glow of a block state. */
    private static Info info(BlockState st, boolean glass) {
        // Opacity is read at the origin of an empty world and clamped to 0..15, so opacity that
        // depends on surroundings is not seen.
        int op = Math.max(0, Math.min(15, st.m_60739_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_)));

        // Only non-opaque blocks tint, and only while the glass setting is on.
        int filter = glass && op < 15 ? LightColors.filter(st) : 0xFFFFFF;
        // Emission is the stronger of the two; extra is only kept when it outshines the block's own.
        int extra = LightColors.extraGlow(st);
        int em = Math.max(st.m_60791_(), extra);
        if (extra <= st.m_60791_()) extra = 0;
        int colour;
        if (em > 0) {
            LightColors.Tone t = LightColors.of(st);
            // Tone components are taken as 0..1 and scaled to 0..255 per channel.
            colour = (int) (t.r() * 255f) | ((int) (t.g() * 255f) << 8) | ((int) (t.b() * 255f) << 16);
        } else {
            colour = 0;
        }
        // Most blocks share one instance.
        if (op == 0 && filter == 0xFFFFFF && em == 0) return AIR;
        return new Info(op, filter, em, colour, extra);
    }

    /** Spread packed light until it stops reaching anywhere new. Each step loses UNIT*(1+opacity)
     *  per channel, except skylight moving down into a full-sky voxel, which passes for free; a
     *  dyed voxel then multiplies what arrives by its tint. */
    private static void flood(int[] light, IntArrayFIFOQueue queue, byte[] opacity, int[] filter, byte[] sky) {
        while (!queue.isEmpty()) {
            int i = queue.dequeueInt();
            int v = light[i];
            // Zero light has nothing to spread.
            if (v == 0) continue;
            int x = i % SX, z = (i / SX) % SZ, y = i / (SX * SZ);

            for (int dir = 0; dir < 6; dir++) {
                int nx = x, ny = y, nz = z;
                switch (dir) {
                    case 0 -> nx--;
                    case 1 -> nx++;
                    case 2 -> ny--;
                    case 3 -> ny++;
                    case 4 -> nz--;
                    default -> nz++;
                }
                if (nx < 0 || ny < 0 || nz < 0 || nx >= SX || ny >= SY || nz >= SZ) continue;
                int j = idx(nx, ny, nz);
                int op = opacity[j];
                if (op >= 15) continue;

                // Skylight going straight down into a voxel that vanilla already has at full sky
                // keeps its strength, so daylight crosses open air without fading. Any other step
                // costs UNIT*(1+opacity): 240 entering air becomes 224, and entering an opacity-1
                // block becomes 208.
                int loss = (sky != null && dir == 2 && sky[j] >= 15) ? 0 : UNIT * (1 + op);
                int r = (v & 0xFF) - loss, g = ((v >> 8) & 0xFF) - loss, b = ((v >> 16) & 0xFF) - loss;
                if (r <= 0 && g <= 0 && b <= 0) continue;

                if (filter != null && filter[j] != 0xFFFFFF) {
                    int f = filter[j];
                    r = r * (f & 0xFF) / 255;
                    g = g * ((f >> 8) & 0xFF) / 255;
                    b = b * ((f >> 16) & 0xFF) / 255;
                }

                // A channel that dropped below zero is clamped to 0 here, while the stronger
                // channels keep travelling.
                int nv = Math.max(r, 0) | (Math.max(g, 0) << 8) | (Math.max(b, 0) << 16);
                int cur = light[j];
                // A voxel is queued again only when some channel rises. Channels never fall and
                // stop at 255, so the flood always ends.
                if (max(cur, nv) != cur) { light[j] = max(cur, nv); queue.enqueue(j); }
            }
        }
    }

}
