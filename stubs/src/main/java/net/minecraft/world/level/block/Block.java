// Stand-in for Minecraft 1.20.1's Block: a block type with its state definition and default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private final Holder.Reference<Block> holder = new Holder.Reference<>(null, this);
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** box(x0, y0, z0, x1, y1, z1) in sixteenths */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.m_83048_(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16);
    }

    /** updateFromNeighbourShapes */
    public static BlockState m_49931_(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState s = state;
        // Walks Direction.values() order, not Minecraft's update-shape order of west, east, north,
        // south, down, up, so results that depend on order can differ.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            s = s.m_60734_().m_7417_(s, d, level.m_8055_(n), level, pos, n);
        }
        return s;
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** builtInRegistryHolder: carries the block's tags */
    public Holder.Reference<Block> m_204297_() { return holder; }

    /** animateTick */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** getDescriptionId */
    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        // An unregistered block gives "block.unregistered" and nothing is cached, while Minecraft
        // builds the id once, giving "block.unregistered_sadface" for an unregistered block.
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
