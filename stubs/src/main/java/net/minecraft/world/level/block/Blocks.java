// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks this mod names, registered under
// their ids, with their tags; the ids are the stand-in's reading of the SRG names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * Unlike vanilla, most blocks here are plain Block, BushBlock or TorchBlock instances rather than
 * their own classes: air is no AirBlock, sand no SandBlock, snow no SnowLayerBlock, and wall
 * torches no WallTorchBlock. Lily pads, mushrooms, dead bushes, azaleas and sea pickles all share
 * BushBlock's one ground check. Light is fixed per block in this stub, while vanilla ties it to
 * state: campfires, furnaces, smokers, blast furnaces, redstone lamps, ore and torches give light
 * only when lit, candles give three per lit candle, sea pickles scale with their count, and
 * respawn anchors with their charge.
 */
public class Blocks {
    /** air */
    public static final Block f_50016_ = register("air", new Block(plant().m_280170_().m_60996_()));
    /** stone */
    public static final Block f_50069_ = register("stone", new Block(solid()));
    /** andesite */
    public static final Block f_50334_ = register("andesite", new Block(solid()));
    /** grass_block */
    public static final Block f_50440_ = register("grass_block", new Block(solid()));
    /** dirt */
    public static final Block f_50493_ = register("dirt", new Block(solid()));
    /** coarse_dirt */
    public static final Block f_50546_ = register("coarse_dirt", new Block(solid()));
    /** cobblestone */
    public static final Block f_50652_ = register("cobblestone", new Block(solid()));
    /** oak_planks */
    public static final Block f_50705_ = register("oak_planks", new Block(solid()));
    /** spruce_planks */
    public static final Block f_50741_ = register("spruce_planks", new Block(solid()));
    /** dark_oak_planks */
    public static final Block f_50745_ = register("dark_oak_planks", new Block(solid()));
    /** water */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, plant().m_280170_()));
    /** lava */
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, plant().m_280170_().m_60953_(s -> 15)));
    /** sand */
    public static final Block f_49992_ = register("sand", new Block(solid()));
    /** gravel */
    public static final Block f_49994_ = register("gravel", new Block(solid()));
    /** spruce_log */
    public static final Block f_50000_ = register("spruce_log", new RotatedPillarBlock(solid()));
    /** stripped_spruce_log */
    public static final Block f_50005_ = register("stripped_spruce_log", new RotatedPillarBlock(solid()));
    /** spruce_wood */
    public static final Block f_50045_ = register("spruce_wood", new RotatedPillarBlock(solid()));
    /** oak_leaves */
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(solid().m_60955_()));
    /** flowering_azalea_leaves */
    public static final Block f_152470_ = register("flowering_azalea_leaves", new LeavesBlock(solid().m_60955_()));
    /** grass */
    public static final Block f_50034_ = register("grass", new BushBlock(plant().m_280170_()));
    /** fern */
    public static final Block f_50035_ = register("fern", new BushBlock(plant().m_280170_()));
    /** dead_bush */
    public static final Block f_50036_ = register("dead_bush", new BushBlock(plant().m_280170_()));
    /** tall_grass */
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(plant().m_280170_()));
    /** large_fern */
    public static final Block f_50360_ = register("large_fern", new DoublePlantBlock(plant().m_280170_()));
    /** sweet_berry_bush */
    public static final Block f_50685_ = register("sweet_berry_bush", new BushBlock(plant()));
    /** brown_mushroom */
    public static final Block f_50072_ = register("brown_mushroom", new BushBlock(plant().m_60953_(s -> 1)));
    /** red_mushroom */
    public static final Block f_50073_ = register("red_mushroom", new BushBlock(plant()));
    /** azalea */
    public static final Block f_152541_ = register("azalea", new BushBlock(solid().m_60955_()));
    /** flowering_azalea */
    public static final Block f_152542_ = register("flowering_azalea", new BushBlock(solid().m_60955_()));
    /** moss_carpet */
    public static final Block f_152543_ = register("moss_carpet", new CarpetBlock(solid()));
    /** moss_block */
    public static final Block f_152544_ = register("moss_block", new Block(solid()));
    /** big_dripleaf */
    public static final Block f_152545_ = register("big_dripleaf", new Block(solid().m_60955_()));
    /** big_dripleaf_stem */
    public static final Block f_152546_ = register("big_dripleaf_stem", new Block(plant()));
    /** small_dripleaf */
    public static final Block f_152547_ = register("small_dripleaf", new DoublePlantBlock(plant()));
    /** rooted_dirt */
    public static final Block f_152549_ = register("rooted_dirt", new Block(solid()));
    /** deepslate */
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(solid()));
    /** cobbled_deepslate */
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(solid()));
    /** deepslate_bricks */
    public static final Block f_152589_ = register("deepslate_bricks", new Block(solid()));
    /** cracked_deepslate_bricks */
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(solid()));
    /** polished_blackstone_bricks */
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(solid()));
    /** tuff */
    public static final Block f_152496_ = register("tuff", new Block(solid()));
    /** calcite */
    public static final Block f_152497_ = register("calcite", new Block(solid()));
    /** packed_mud */
    public static final Block f_220844_ = register("packed_mud", new Block(solid()));
    /** pink_petals */
    public static final Block f_271445_ = register("pink_petals", new BushBlock(plant()));
    /** mossy_cobblestone */
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(solid()));
    /** stone_bricks */
    public static final Block f_50222_ = register("stone_bricks", new Block(solid()));
    /** mossy_stone_bricks */
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(solid()));
    /** cracked_stone_bricks */
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(solid()));
    /** snow */
    public static final Block f_50125_ = register("snow", new Block(plant().m_280170_()));
    /** snow_block */
    public static final Block f_50127_ = register("snow_block", new Block(solid()));
    /** clay */
    public static final Block f_50129_ = register("clay", new Block(solid()));
    /** vine */
    public static final Block f_50191_ = register("vine", new VineBlock(plant().m_280170_()));
    /** cocoa */
    public static final Block f_50262_ = register("cocoa", new Block(solid().m_60955_()));
    /** bee_nest */
    public static final Block f_50717_ = register("bee_nest", new Block(solid()));
    /** lily_pad */
    public static final Block f_50196_ = register("lily_pad", new BushBlock(solid().m_60955_()));
    /** cobblestone_stairs */
    public static final Block f_50157_ = register("cobblestone_stairs", new StairBlock(f_50652_.m_49966_(), solid()));
    /** stone_brick_stairs */
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(f_50222_.m_49966_(), solid()));
    /** spruce_slab */
    public static final Block f_50399_ = register("spruce_slab", new SlabBlock(solid()));
    /** cobblestone_slab */
    public static final Block f_50409_ = register("cobblestone_slab", new SlabBlock(solid()));
    /** stone_brick_slab */
    public static final Block f_50411_ = register("stone_brick_slab", new SlabBlock(solid()));
    /** cobblestone_wall */
    public static final Block f_50274_ = register("cobblestone_wall", new WallBlock(solid()));
    /** mossy_cobblestone_wall */
    public static final Block f_50275_ = register("mossy_cobblestone_wall", new WallBlock(solid()));
    /** spruce_fence */
    public static final Block f_50479_ = register("spruce_fence", new FenceBlock(solid()));
    /** dark_oak_fence */
    public static final Block f_50483_ = register("dark_oak_fence", new FenceBlock(solid()));
    /** hay_block */
    public static final Block f_50335_ = register("hay_block", new RotatedPillarBlock(solid()));
    /** composter */
    public static final Block f_50715_ = register("composter", new Block(solid()));
    /** barrel */
    public static final Block f_50618_ = register("barrel", new BarrelBlock(solid()));
    /** chest */
    public static final Block f_50087_ = register("chest", new ChestBlock(solid().m_60955_()));
    /** lectern */
    public static final Block f_50624_ = register("lectern", new LecternBlock(solid()));
    /** oak_sign */
    public static final Block f_50095_ = register("oak_sign", new StandingSignBlock(plant()));
    /** white_wall_banner */
    public static final Block f_50392_ = register("white_wall_banner", new WallBannerBlock(plant()));
    /** torch */
    public static final Block f_50081_ = register("torch", new TorchBlock(plant().m_60953_(s -> 14)));
    /** wall_torch */
    public static final Block f_50082_ = register("wall_torch", new TorchBlock(plant().m_60953_(s -> 14)));
    /** fire */
    public static final Block f_50083_ = register("fire", new BaseFireBlock(plant().m_280170_().m_60953_(s -> 15)));
    /** soul_fire */
    public static final Block f_50084_ = register("soul_fire", new BaseFireBlock(plant().m_280170_().m_60953_(s -> 10)));
    /** soul_torch */
    public static final Block f_50139_ = register("soul_torch", new TorchBlock(plant().m_60953_(s -> 10)));
    /** soul_wall_torch */
    public static final Block f_50140_ = register("soul_wall_torch", new TorchBlock(plant().m_60953_(s -> 10)));
    /** redstone_torch */
    public static final Block f_50174_ = register("redstone_torch", new TorchBlock(plant().m_60953_(s -> 7)));
    /** redstone_wall_torch */
    public static final Block f_50123_ = register("redstone_wall_torch", new TorchBlock(plant().m_60953_(s -> 7)));
    /** redstone_ore */
    public static final Block f_50173_ = register("redstone_ore", new Block(solid()));
    /** deepslate_redstone_ore */
    public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(solid()));
    /** redstone_lamp */
    public static final Block f_50261_ = register("redstone_lamp", new Block(solid()));
    /** lantern */
    public static final Block f_50681_ = register("lantern", new Block(solid().m_60955_().m_60953_(s -> 15)));
    /** soul_lantern */
    public static final Block f_50682_ = register("soul_lantern", new Block(solid().m_60955_().m_60953_(s -> 10)));
    /** campfire */
    public static final Block f_50683_ = register("campfire", new Block(solid().m_60955_().m_60953_(s -> 15)));
    /** soul_campfire */
    public static final Block f_50684_ = register("soul_campfire", new Block(solid().m_60955_().m_60953_(s -> 10)));
    /** jack_o_lantern */
    public static final Block f_50144_ = register("jack_o_lantern", new Block(solid().m_60953_(s -> 15)));
    /** candle */
    public static final Block f_152482_ = register("candle", new CandleBlock(solid().m_60955_().m_60953_(s -> 3)));
    /** furnace */
    public static final Block f_50094_ = register("furnace", new Block(solid()));
    /** smoker */
    public static final Block f_50619_ = register("smoker", new Block(solid()));
    /** blast_furnace */
    public static final Block f_50620_ = register("blast_furnace", new Block(solid()));
    /** glowstone */
    public static final Block f_50141_ = register("glowstone", new Block(solid().m_60953_(s -> 15)));
    /** shroomlight */
    public static final Block f_50701_ = register("shroomlight", new Block(solid().m_60953_(s -> 15)));
    /** sea_lantern */
    public static final Block f_50386_ = register("sea_lantern", new Block(solid().m_60953_(s -> 15)));
    /** beacon */
    public static final Block f_50273_ = register("beacon", new Block(solid().m_60955_().m_60953_(s -> 15)));
    /** conduit */
    public static final Block f_50569_ = register("conduit", new Block(solid().m_60955_().m_60953_(s -> 15)));
    /** sea_pickle */
    public static final Block f_50567_ = register("sea_pickle", new BushBlock(solid().m_60955_().m_60953_(s -> 6)));
    /** nether_portal */
    public static final Block f_50142_ = register("nether_portal", new Block(plant().m_60953_(s -> 11)));
    /** enchanting_table */
    public static final Block f_50201_ = register("enchanting_table", new Block(solid().m_60955_()));
    /** ender_chest */
    public static final Block f_50265_ = register("ender_chest", new Block(solid().m_60955_().m_60953_(s -> 7)));
    /** end_gateway */
    public static final Block f_50489_ = register("end_gateway", new Block(plant().m_60953_(s -> 15)));
    /** crying_obsidian */
    public static final Block f_50723_ = register("crying_obsidian", new Block(solid().m_60953_(s -> 10)));
    /** respawn_anchor */
    public static final Block f_50724_ = register("respawn_anchor", new Block(solid()));
    /** amethyst_block */
    public static final Block f_152490_ = register("amethyst_block", new Block(solid()));
    /** budding_amethyst */
    public static final Block f_152491_ = register("budding_amethyst", new Block(solid()));
    /** amethyst_cluster */
    public static final Block f_152492_ = register("amethyst_cluster", new Block(solid().m_60955_().m_60953_(s -> 5)));
    /** large_amethyst_bud */
    public static final Block f_152493_ = register("large_amethyst_bud", new Block(solid().m_60955_().m_60953_(s -> 4)));
    /** medium_amethyst_bud */
    public static final Block f_152494_ = register("medium_amethyst_bud", new Block(solid().m_60955_().m_60953_(s -> 2)));
    /** small_amethyst_bud */
    public static final Block f_152495_ = register("small_amethyst_bud", new Block(solid().m_60955_().m_60953_(s -> 1)));
    /** magma_block */
    public static final Block f_50450_ = register("magma_block", new Block(solid().m_60953_(s -> 3)));
    /** lava_cauldron */
    public static final Block f_152477_ = register("lava_cauldron", new Block(solid().m_60955_().m_60953_(s -> 15)));
    /** glow_lichen */
    public static final Block f_152475_ = register("glow_lichen", new Block(plant().m_280170_().m_60953_(s -> 7)));
    /** brewing_stand */
    public static final Block f_50255_ = register("brewing_stand", new Block(solid().m_60955_().m_60953_(s -> 1)));
    /** sculk_catalyst */
    public static final Block f_220857_ = register("sculk_catalyst", new Block(solid().m_60953_(s -> 6)));
    /** ochre_froglight */
    public static final Block f_220859_ = register("ochre_froglight", new RotatedPillarBlock(solid().m_60953_(s -> 15)));
    /** verdant_froglight */
    public static final Block f_220860_ = register("verdant_froglight", new RotatedPillarBlock(solid().m_60953_(s -> 15)));
    /** pearlescent_froglight */
    public static final Block f_220861_ = register("pearlescent_froglight", new RotatedPillarBlock(solid().m_60953_(s -> 15)));

    static {
        // Vanilla block tags come from data-pack tag files loaded with the game data, not from
        // Blocks; in this stub each tag holds only the blocks passed in these calls, so any tag
        // test sees only these members.
        tag(BlockTags.f_13061_, f_50069_, f_50334_, f_152550_, f_152496_);
        tag(BlockTags.f_144274_, f_50440_, f_50493_, f_50546_, f_152544_, f_152549_);
        tag(BlockTags.f_13029_, f_49992_);
        tag(BlockTags.f_13106_, f_50000_, f_50005_);
        tag(BlockTags.f_13035_, f_50050_, f_152470_);
        tag(BlockTags.f_13041_, f_152470_, f_152542_, f_271445_);
        tag(BlockTags.f_13104_, f_152541_, f_152542_);
        // a dyed candle, by id only: the light's candle colour is read from its id
        register("red_candle", new CandleBlock(solid().m_60955_().m_60953_(s -> 3)));
    }

    /**
     * Every block starts from these shared bare properties, while vanilla gives each block its own
     * strength, sound and map colour.
     */
    private static BlockBehaviour.Properties solid() { return BlockBehaviour.Properties.m_284310_(); }

    private static BlockBehaviour.Properties plant() { return BlockBehaviour.Properties.m_284310_().m_60910_(); }

    private static Block register(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block);
    }

    private static void tag(TagKey<Block> tag, Block... blocks) {
        for (Block b : blocks) b.m_204297_().addTag(tag);
    }
}
