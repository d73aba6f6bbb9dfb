// Stand-in host: the overworld's chunk generator. Columns come from the ancientpeaks stand-in's
// heights, with water up to sea level 63; only the top layers are laid, as nothing digs deeper.
// The worldgen data of the packs is read as the game loads it at world creation: structures and
// structure sets into the level's registries, and the placed features Forge's add_features biome
// modifiers name; starts come from the sets, then pieces and features decorate each chunk.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

final class Terrain extends ChunkGenerator {
    static final int SEA = 63;
    /** How many chunks away a start may reach into a chunk, as in the game. */
    static final int REACH = 8;

    private final RegistryAccess registries;
    /**
     * Every position has the one plains biome, so structure biome checks and biome modifiers all
     * see plains, unlike the game's overworld, whose biomes vary by place.
     */
    private final BiomeSource biomes = new FixedBiomeSource(new Holder.Reference<>(
            ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")), new Biome()));
    /** The placed features of the overworld, in the order their biome modifiers came. */
    private final List<Placed<?>> features = new ArrayList<>();

    private record Placed<FC extends FeatureConfiguration>(Feature<FC> feature, FC config) {
        void place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
            feature.m_142674_(new FeaturePlaceContext<>(level, gen, random, origin, config));
        }
    }

    Terrain(ResourceManager data, RegistryAccess registries) {
        this.registries = registries;
        MappedRegistry<Structure> structures = (MappedRegistry<Structure>) registries.<Structure>m_175515_(Registries.f_256944_);
        json(data, "worldgen/structure").forEach((id, o) -> {
            StructureType<?> type = RegistryManager.ACTIVE.getRegistry(Registries.f_256938_)
                    .getValue(new ResourceLocation(o.get("type").getAsString()));
            if (type == null) throw new IllegalStateException("Unknown structure type in " + id + ": " + o.get("type"));
            structures.register(ResourceKey.m_135785_(Registries.f_256944_, id),
                    type.codec().parse(JsonOps.INSTANCE, o).getOrThrow(false, e -> {}));
        });
        MappedRegistry<StructureSet> sets = (MappedRegistry<StructureSet>) registries.<StructureSet>m_175515_(Registries.f_256998_);
        json(data, "worldgen/structure_set").forEach((id, o) -> {
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("structures")) {
                ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_,
                        new ResourceLocation(e.getAsJsonObject().get("structure").getAsString()));
                entries.add(new StructureSet.StructureSelectionEntry(structures.m_246971_(key),
                        e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1));
            }
            JsonObject p = o.getAsJsonObject("placement");
            // Only random_spread placement is read: a set using concentric_rings, which the game
            // also supports, stops world creation here.
            if (!p.get("type").getAsString().equals("minecraft:random_spread"))
                throw new IllegalStateException("Unknown placement in " + id + ": " + p.get("type"));
            sets.register(ResourceKey.m_135785_(Registries.f_256998_, id), new StructureSet(entries,
                    new RandomSpreadStructurePlacement(p.get("spacing").getAsInt(), p.get("separation").getAsInt(),
                            p.get("salt").getAsInt())));
        });
        Map<ResourceLocation, JsonObject> placed = json(data, "worldgen/placed_feature");
        Map<ResourceLocation, JsonObject> configured = json(data, "worldgen/configured_feature");
        // Only forge:add_features modifiers naming the overworld tag or plains are kept; other
        // modifier types, such as remove_features, are skipped, where Forge would apply them.
        json(data, "forge/biome_modifier").forEach((id, o) -> {
            // The one level is the overworld, its biome plains.
            if (!o.get("type").getAsString().equals("forge:add_features")
                    || !List.of("#minecraft:is_overworld", "minecraft:plains").contains(o.get("biomes").getAsString())) return;
            JsonElement list = o.get("features");
            for (JsonElement f : list.isJsonArray() ? list.getAsJsonArray() : List.of(list)) {
                JsonObject pf = placed.get(new ResourceLocation(f.getAsString()));
                // Only the configured feature's type and config are read, not the placed feature's
                // placement modifiers or the modifier's step, so each feature is placed once per
                // chunk at the corner origin, where the game runs the modifiers to choose count
                // and positions.
                JsonObject cf = pf == null ? null : configured.get(new ResourceLocation(pf.get("feature").getAsString()));
                if (cf == null) throw new IllegalStateException("Missing placed or configured feature " + f + " in " + id);
                features.add(placed(RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.FEATURES)
                        .getValue(new ResourceLocation(cf.get("type").getAsString())), cf.get("config")));
            }
        });
    }

    private static <FC extends FeatureConfiguration> Placed<FC> placed(Feature<FC> feature, JsonElement config) {
        if (feature == null) throw new IllegalStateException("Unknown feature type in " + config);
        return new Placed<>(feature, feature.configCodec().parse(JsonOps.INSTANCE, config).getOrThrow(false, e -> {}));
    }

    /** The JSON files under data/<namespace>/<folder>, by id. */
    private static Map<ResourceLocation, JsonObject> json(ResourceManager data, String folder) {
        Map<ResourceLocation, JsonObject> out = new java.util.TreeMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : data.m_214159_(folder, rl -> rl.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            try (var in = new InputStreamReader(e.getValue().open(), StandardCharsets.UTF_8)) {
                out.put(new ResourceLocation(e.getKey().m_135827_(), path.substring(folder.length() + 1, path.length() - 5)),
                        JsonParser.parseReader(in).getAsJsonObject());
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException(ex);
            }
        }
        return out;
    }

    /** The starts of this chunk: each set whose grid picks the chunk tries its structures, by weight. */
    @Override
    public void createStructures(ServerLevel level, ChunkAccess chunk, RandomState random) {
        ChunkPos cp = chunk.m_7697_();
        for (StructureSet set : registries.<StructureSet>m_175515_(Registries.f_256998_)) {
            if (!(set.f_210004_() instanceof RandomSpreadStructurePlacement p)
                    || !p.m_227008_(level.m_7328_(), cp.f_45578_, cp.f_45579_).equals(cp)) continue;
            List<StructureSet.StructureSelectionEntry> left = new ArrayList<>(set.f_210003_());
            Random r = new Random(level.m_7328_() ^ cp.m_45588_() * 0x5DEECE66DL);
            while (!left.isEmpty()) {
                int total = left.stream().mapToInt(StructureSet.StructureSelectionEntry::f_210027_).sum(), roll = r.nextInt(Math.max(1, total));
                StructureSet.StructureSelectionEntry pick = left.get(0);
                for (StructureSet.StructureSelectionEntry e : left) if ((roll -= e.f_210027_()) < 0) { pick = e; break; }
                left.remove(pick);
                Structure s = pick.f_210026_().m_203334_();
                Optional<Structure.GenerationStub> stub = s.m_262864_(new Structure.GenerationContext(this, biomes, random,
                        level.m_215082_(), level.m_7328_(), cp, level));
                var pieces = stub.map(g -> g.m_226681_().m_192780_()).orElse(List.of());
                if (pieces.isEmpty()) continue;
                chunk.m_213792_(s, new StructureStart(s, cp, pieces));
                break;
            }
        }
    }

    /** Decoration: the pieces of every start near enough that reach into the chunk, then the features. */
    @Override
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        ChunkPos cp = chunk.m_7697_();
        BoundingBox box = new BoundingBox(cp.m_45604_(), level.m_141937_(), cp.m_45605_(), cp.m_45608_(), level.m_151558_() - 1, cp.m_45609_());
        // One random, seeded from the world seed and chunk, is shared in turn by all pieces and
        // features, unlike the game, which reseeds for each feature and decoration step.
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ cp.m_45588_() * 341873128712L);
        for (int dx = -REACH; dx <= REACH; dx++)
            for (int dz = -REACH; dz <= REACH; dz++)
                for (StructureStart start : level.m_46819_(cp.f_45578_ + dx, cp.f_45579_ + dz, ChunkStatus.f_62315_).m_6633_().values())
                    if (start.m_73601_().m_71049_(box)) start.m_226850_(level, structures, this, random, box, cp);
        BlockPos origin = new BlockPos(cp.m_45604_(), level.m_141937_(), cp.m_45605_());
        for (Placed<?> f : features) f.place(level, this, random, origin);
    }

    /** The y of the topmost solid block of a column. */
    static int ground(RandomState random, int x, int z) {
        IslandSampler.Column c = new IslandSampler.Column();
        random.ancientpeaks$sampler().fill(c, x, z);
        return (int) Math.floor(c.h);
    }

    @Override
    public void fillFromNoise(ChunkAccess chunk, RandomState random) {
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x0 + 16; x++) {
            for (int z = z0; z < z0 + 16; z++) {
                int top = ground(random, x, z);
                for (int y = top - 4; y <= Math.max(top, SEA - 1); y++) {
                    var state = y > top ? Blocks.f_49990_.m_49966_()
                            : y == top ? (top >= SEA - 1 ? Blocks.f_50440_ : Blocks.f_49992_).m_49966_()
                            : y > top - 3 ? Blocks.f_50493_.m_49966_() : Blocks.f_50069_.m_49966_();
                    chunk.m_6978_(pos.m_122178_(x, y, z), state, false);
                }
            }
        }
    }

    @Override
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int top = ground(random, x, z) + 1;
        return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR ? top : Math.max(top, SEA);
    }
}
