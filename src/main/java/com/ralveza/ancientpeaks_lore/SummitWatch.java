package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Every 40 server ticks, looks at the overworld players standing within 80 blocks of an
 * island's meadow plateau anchor. The first visit to an island makes sure its summit has
 * the sword in the stone and Vortigern's statue (building the summit if the sword is
 * missing) and records the island in a saved set. Later visits by players who have not
 * slain Vortigern put a drawn sword back and set up a missing statue.
 */
final class SummitWatch {

    private SummitWatch() {
    }

    static void register() {
        MinecraftForge.EVENT_BUS.addListener(SummitWatch::tick);
    }

    private static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 40 != 7) return;
        ServerLevel sl = event.getServer().m_129880_(Level.f_46428_);
        if (sl == null) return;
        IslandSampler sampler = ((HighlandsAccess) sl.m_7726_().m_214994_()).ancientpeaks$sampler();
        if (sampler == null) return;

        for (ServerPlayer player : sl.m_6907_()) {
            try {
                check(sl, sampler, player);
            } catch (RuntimeException ex) {
                AncientPeaksLore.LOGGER.error("[ancientpeaks_lore] summit check failed", ex);
            }
        }
    }

    private static void check(ServerLevel sl, IslandSampler sampler, ServerPlayer player) {
        Island island = sampler.islandAt(player.m_146903_(), player.m_146907_());
        if (island == null) return;
        int[] anchor = island.anchor("meadow_plateau");
        if (Math.hypot(player.m_20185_() - anchor[0], player.m_20189_() - anchor[1]) > 80) return;

        Done done = Done.get(sl);
        String key = island.cx + "," + island.cz;
        if (!done.has(key)) {
            if (ensure(sl, island) != null) done.add(key);
            return;
        }
        // Island already checked: keep the summit stocked for players who haven't slain Vortigern.
        if (!Quest.has(player, Quest.SLAIN)) restock(sl, island, key);
    }

    // ---------------------------------------------------------------- restocking

    /** Sword positions per island key, so the area scan only runs again once the cached
     *  block is no longer the sword. */
    private static final Map<String, BlockPos> STONES = new ConcurrentHashMap<>();

    /** {@code key} is the island's {@code cx,cz}, the same string the {@link Done} set uses.
     *  Puts a drawn sword back and sets up a missing statue, unless Vortigern is near or
     *  the statue is awakening. */
    static void restock(ServerLevel sl, Island island, String key) {
        BlockPos sword = STONES.get(key);
        if (sword == null || !sl.m_8055_(sword).m_60713_(LoreContent.SWORD_IN_STONE.get())) {
            sword = findSword(sl, island);
            if (sword == null) return;
            STONES.put(key, sword);
        }

        AABB around = new AABB(sword).m_82400_(24);
        // Leave the summit alone while Vortigern is anywhere near.
        if (!sl.m_45976_(Vortigern.class, around.m_82400_(72)).isEmpty()) return;

        List<VortigernStatue> statues = sl.m_45976_(VortigernStatue.class, around);
        BlockState st = sl.m_8055_(sword);
        if (st.m_61143_(SwordInStoneBlock.PULLED)) {
            if (statues.stream().anyMatch(VortigernStatue::awakening)) return; // mid-fight
            // Put the sword back quietly, without sound or effects.
            sl.m_7731_(sword, st.m_61124_(SwordInStoneBlock.PULLED, false), 3);
        }
        if (statues.isEmpty()) LorePiece.placeStatue(sl, sword);
    }

    /** Scans 10 blocks around the plateau anchor, from 16 below to 24 above the surface,
     *  for the sword block; null if the anchor isn't loaded or no sword is found. */
    private static BlockPos findSword(ServerLevel sl, Island island) {
        int[] anchor = island.anchor("meadow_plateau");
        if (!sl.m_46805_(new BlockPos(anchor[0], 0, anchor[1]))) return null;
        int top = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchor[0], anchor[1]);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++) {
            for (int y = top - 16; y <= top + 24; y++) {
                if (sl.m_8055_(m.m_122178_(anchor[0] + dx, y, anchor[1] + dz)).m_60713_(LoreContent.SWORD_IN_STONE.get())) {
                    return m.m_7949_();
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- ensure

    /**
     * Makes sure the island's summit has its sword and Vortigern's statue, building the
     * summit when no sword is found near the anchor. Returns null while the area around
     * the anchor isn't loaded, otherwise a description of what was found or done.
     */
    static String ensure(ServerLevel sl, Island island) {
        int[] anchor = island.anchor("meadow_plateau");
        String key = island.cx + "," + island.cz;

        for (int[] o : new int[][]{{-24, -24}, {24, -24}, {-24, 24}, {24, 24}, {0, 0}}) {
            if (!sl.m_46805_(new BlockPos(anchor[0] + o[0], 0, anchor[1] + o[1]))
                    || !sl.m_143319_(ChunkPos.m_151388_(new BlockPos(anchor[0] + o[0], 0, anchor[1] + o[1])))) {
                return null;
            }
        }
        int top = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchor[0], anchor[1]);
        BlockPos sword = null;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        hit:
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++) {
            for (int y = top - 16; y <= top + 24; y++) {
                if (sl.m_8055_(m.m_122178_(anchor[0] + dx, y, anchor[1] + dz)).m_60713_(LoreContent.SWORD_IN_STONE.get())) {
                    sword = m.m_7949_(); break hit;
                }
            }
        }

        if (sword == null) {
            sword = build(sl, island, anchor);
            if (sword == null) return "No pedestal template to build the summit from";
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] the summit of island {} was missing its sword; raised it at {}", key, sword.m_123344_());
            return "The summit was missing: raised the pedestal, swords and Vortigern's statue at " + sword.m_123344_();
        }

        // An undrawn sword also needs its statue, unless Vortigern is already out.
        if (!sl.m_8055_(sword).m_61143_(SwordInStoneBlock.PULLED)) {
            AABB around = new AABB(sword).m_82400_(24);
            if (sl.m_45976_(VortigernStatue.class, around).isEmpty()
                    && sl.m_45976_(Vortigern.class, around.m_82400_(40)).isEmpty()) {
                LorePiece.placeStatue(sl, sword);
                AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Vortigern's statue was missing by the sword at {}; set it up", sword.m_123344_());
                return "Vortigern's statue was missing: set it up beside the sword at " + sword.m_123344_();
            }
            return "The sword and Vortigern's statue are in place at " + sword.m_123344_();
        }
        return "The sword has already been drawn at " + sword.m_123344_();
    }

    /** Places the pedestal template at the anchor and up to three other sword templates on
     *  a ring of radius 13 around it. Returns the sword block's position, or null when
     *  there is no pedestal template. */
    static BlockPos build(ServerLevel sl, Island island, int[] anchor) {
        StructureTemplateManager mgr = sl.m_215082_();
        List<ResourceLocation> swords = new ArrayList<>(LoreSite.templates(mgr, "swords"));
        Optional<ResourceLocation> pedestal = swords.stream().filter(rl -> rl.m_135815_().contains("pedestal")).findFirst();
        swords.removeIf(rl -> rl.m_135815_().contains("pedestal"));
        if (pedestal.isEmpty()) return null;

        Random r = new Random(sl.m_7328_() ^ (island.cx * 341873128712L) ^ (island.cz * 132897987541L) ^ "summit".hashCode());
        BlockPos stone = null;

        StructureTemplate pt = mgr.m_230407_(pedestal.get()).orElse(null);
        if (pt == null) return null;
        Placement pp = placement(sl, pedestal.get(), pt, anchor[0], anchor[1], Rotation.NONE, 0);
        pt.m_230328_(sl, pp.origin, pp.origin, pp.settings, sl.f_46441_, 2);
        stone = LorePiece.placeSword(sl, BoundingBox.m_71044_(), pt, pp.settings, pp.origin);
        double a0 = r.nextDouble() * Math.PI * 2;
        for (int k = 0; k < Math.min(3, swords.size()); k++) {
            double ang = a0 + k * Math.PI * 2 / 3;
            int x = anchor[0] + (int) Math.round(Math.cos(ang) * 13);
            int z = anchor[1] + (int) Math.round(Math.sin(ang) * 13);
            Rotation rot = Math.abs(Math.cos(ang)) > Math.abs(Math.sin(ang)) ? Rotation.CLOCKWISE_90 : Rotation.NONE;
            StructureTemplate st = mgr.m_230407_(swords.get(k)).orElse(null);
            if (st == null) continue;
            Placement sp = placement(sl, swords.get(k), st, x, z, rot, 11);
            st.m_230328_(sl, sp.origin, sp.origin, sp.settings, sl.f_46441_, 2);
        }
        return stone;
    }

    /** Where and how to place a template. */
    private record Placement(BlockPos origin, StructurePlaceSettings settings) {
    }

    /** Centres the template on (x, z), sunk {@code sink} blocks below the ground there. */
    private static Placement placement(ServerLevel sl, ResourceLocation id, StructureTemplate t,
                                       int x, int z, Rotation rot, int sink) {
        int sx = t.m_163801_().m_123341_();
        int sz = t.m_163801_().m_123343_();
        int g = sl.m_6924_(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
        BlockPos pivot = new BlockPos(sx / 2, 0, sz / 2);
        return new Placement(new BlockPos(x - sx / 2, g - sink + 1, z - sz / 2),
                LorePiece.settings(sl.m_215082_(), id, rot, pivot));
    }

    // ---------------------------------------------------------------- done set

    /** Islands whose summit has been checked, saved with the world. */
    static final class Done extends SavedData {
        private final Set<String> keys = new HashSet<>();

        static Done get(ServerLevel sl) {
            return sl.m_8895_().m_164861_(Done::load, Done::new, "ancientpeaks_lore_summits");
        }

        static Done load(CompoundTag tag) {
            Done d = new Done();
            for (Tag t : tag.m_128437_("checked", 8)) d.keys.add(t.m_7916_());
            return d;
        }

        boolean has(String k) {
            return keys.contains(k);
        }

        void add(String k) {
            keys.add(k);
            m_77762_();
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag l = new ListTag();
            for (String k : keys) l.add(StringTag.m_129297_(k));
            tag.m_128365_("checked", l);
            return tag;
        }
    }
}
