// Stand-in for Minecraft 1.20.1's BlockBehaviour: a block's overridable behaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    Properties properties() { return f_60439_; }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) { return false; }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** updateShape: the state after a neighbour changed. */
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /**
     * Unlike Minecraft's Properties, there is no randomTicks setting, and isRandomlyTicking above
     * answers false unless a block overrides it.
     */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        float destroyTime;
        float explosionResistance;
        boolean noLootTable;
        MapColor mapColor = MapColor.f_283947_;
        SoundType soundType = SoundType.f_56742_;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        /** of() */
        public static Properties m_284310_() { return new Properties(); }

        /** mapColor */
        public Properties m_284180_(MapColor c) {
            mapColor = c;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroy, float resist) {
            destroyTime = destroy;
            // Minecraft clamps a negative resistance to zero; this stub stores it as given.
            explosionResistance = resist;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType s) {
            soundType = s;
            return this;
        }

        /** pushReaction */
        public Properties m_278166_(PushReaction r) {
            pushReaction = r;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> f) {
            lightEmission = f;
            return this;
        }

        /** replaceable */
        public Properties m_280170_() {
            replaceable = true;
            return this;
        }

        /** air */
        public Properties m_60996_() {
            isAir = true;
            return this;
        }
    }
}
