/*
 * Defines the sword-in-the-stone block, whose PULLED flag decides between the stone-with-sword
 * shape and a plain cube, stops the idle motes, and marks whether Vortigern has been woken here.
 * Using the block follows one of two paths. Holding the star skips every quest check. An empty
 * main hand needs Merlin's blessing and may hand over Excalibur. Both paths set PULLED and then
 * either awaken the first statue found within 16 blocks or raise Vortigern at the stone, unless
 * one is already within 96 blocks. SummitWatch later clears PULLED to put the sword back.
 */
package com.ralveza.ancientpeaks_lore;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The sword in the stone. A player Merlin has blessed draws Excalibur with an empty main
 * hand, which wakes Vortigern; using the star item on the undrawn stone wakes him directly.
 */
public class SwordInStoneBlock extends Block implements EntityBlock {
    /**
     * True once the sword is drawn or the star is used, and cleared again by SummitWatch.restock;
     * both use paths refuse to wake Vortigern while it is set.
     */
    public static final BooleanProperty PULLED = BooleanProperty.m_61465_("pulled");
    public static final BooleanProperty BEAM = BooleanProperty.m_61465_("beam");

    // The stone block with the sword standing out of its top.
    private static final VoxelShape WITH_SWORD = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 16, 16),
            Block.m_49796_(7, 16, 7, 9, 23, 9),
            Block.m_49796_(2, 19.5, 6.5, 14, 23, 9.5),
            Block.m_49796_(6.5, 23, 6.5, 9.5, 32, 9.5));

    public SwordInStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed block starts undrawn, so its first use can wake Vortigern.
        m_49959_(f_49792_.m_61090_().m_61124_(PULLED, false).m_61124_(BEAM, false));
    }

    /** Motes drift up from the sword while it is still in the stone. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only about one call in three makes a mote, and none after the sword is drawn.
        if (state.m_61143_(PULLED) || random.m_188503_(3) != 0) return;
        // One mote in five uses the first particle type; each starts within 0.2 of the block
        // centre, between the top face and 0.9 above it, drifting up at 0.015 per tick.
        level.m_7106_(random.m_188503_(5) == 0 ? ParticleTypes.f_175830_ : ParticleTypes.f_123810_,
                pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.4,
                pos.m_123342_() + 1.0 + random.m_188500_() * 0.9,
                pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.4,
                0, 0.015, 0);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PULLED, BEAM);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // While undrawn, this shape adds the hilt and blade, reaching 32 pixels up, into the block
        // above; once drawn it is a bare cube.
        return state.m_61143_(PULLED) ? Shapes.m_83144_() : WITH_SWORD;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // This shape stays a full cube in both states, so the protruding sword never changes it.
        return Shapes.m_83144_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed stone gets its own PedestalBlockEntity.
        return new PedestalBlockEntity(pos, state);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Returning true for every state makes the block take random ticks, which gives the repair
        // below a chance to run.
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Restore a missing block entity.
        if (level.m_7702_(pos) == null) {
            // Replaces a lost block entity with a fresh PedestalBlockEntity at the same position
            // and state.
            level.m_151523_(new PedestalBlockEntity(pos, state));
        }
    }

    /** Consumes the star (unless in creative) and wakes Vortigern, if the sword is still in
     *  the stone and he isn't already near. */
    private InteractionResult summonWithStar(BlockState state, ServerLevel sl,
                                             BlockPos pos, Player player, ItemStack star) {
        // The star is only tested after the use handler has already seen it; a drawn stone or a
        // nearby Vortigern gets a hint, the star is kept, and CONSUME still ends the interaction.
        if (state.m_61143_(PULLED) || !sl.m_45976_(Vortigern.class, new AABB(pos).m_82400_(96)).isEmpty()) {
            Quest.hint(player, "Vortigern already walks. The stone will not answer again until he falls.");
            return InteractionResult.CONSUME;
        }
        // Creative players keep their star.
        if (!player.m_150110_().f_35937_) star.m_41774_(1);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
        if (bolt != null) {
            bolt.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
            bolt.m_20874_(true);
            sl.m_7967_(bolt);
        }
        sl.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1f, 0.8f);
        sl.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5,
                40, 0.4, 0.6, 0.4, 0.03);
        player.m_213846_(Component.m_237113_("The star burns away in the stone. Something stirs.")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        // PULLED is set before waking, so a second star used at once takes the early return above.
        sl.m_7731_(pos, state.m_61124_(PULLED, true), 3);

        // The first statue within 16 blocks is awakened; with none, Vortigern rises at the stone
        // itself.
        List<VortigernStatue> statues = sl.m_45976_(VortigernStatue.class, new AABB(pos).m_82400_(16));
        if (!statues.isEmpty()) {
            statues.get(0).awaken(player);
        } else {
            Vortigern.rise(sl, pos, player);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // The star is tested before PULLED, so using it on a drawn stone still reaches the hint in
        // summonWithStar.
        if (held.m_150930_(Items.f_42686_)) {
            // The client only reports success; every change happens on the server.
            if (level.f_46443_) return InteractionResult.SUCCESS;
            return summonWithStar(state, (ServerLevel) level, pos, player, held);
        }
        // Anything other than the star on a drawn stone falls through to normal handling.
        if (state.m_61143_(PULLED)) return InteractionResult.PASS;

        // Only an empty main hand draws; an empty off hand falls to the hint at the end.
        if (hand == InteractionHand.MAIN_HAND && player.m_21205_().m_41619_()) {
            if (level.f_46443_) return InteractionResult.SUCCESS;
            ServerLevel sl = (ServerLevel) level;
            if (!Quest.has(player, Quest.BLESSED)) {
                Quest.hint(player, "The sword does not stir. It answers only to one Merlin has blessed.");
                sl.m_5594_(null, pos, SoundEvents.f_12446_, SoundSource.BLOCKS, 1f, 0.5f);
                return InteractionResult.CONSUME;
            }

            boolean slain = Quest.has(player, Quest.SLAIN);
            boolean drawn = Quest.has(player, Quest.EXCALIBUR);
            boolean holding = player.m_150109_().m_216874_(st -> st.m_150930_(LoreContent.EXCALIBUR.get()));
            // A player who has drawn, slain and still carries Excalibur changes nothing and gets
            // no effects.
            if (slain && drawn && holding) {
                Quest.hint(player, "Logres is free of the usurper. The sword rests for the next who needs it.");
                return InteractionResult.CONSUME;
            }

            // Players already holding Excalibur skip the gift but still get the lightning and
            // sounds below.
            if (!holding) {
                // Players who don't carry Excalibur are handed a fresh one.
                player.m_21008_(InteractionHand.MAIN_HAND, ExcaliburItem.blessed(new ItemStack(LoreContent.EXCALIBUR.get())));
                Quest.set(player, Quest.EXCALIBUR, true);
                player.m_213846_(Component.m_237113_("You draw Excalibur from the stone.")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            }

            // Visual-only lightning.
            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            if (bolt != null) {
                bolt.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                bolt.m_20874_(true);
                sl.m_7967_(bolt);
            }
            sl.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.2f, 0.5f);
            sl.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 2f, 1.2f);

            // After Vortigern is slain, a player can draw again (for example to replace a lost
            // sword) without marking the stone or waking him.
            if (slain) return InteractionResult.CONSUME;

            // Never wake a second Vortigern while one is already near.
            if (!sl.m_45976_(Vortigern.class, new AABB(pos).m_82400_(96)).isEmpty()) {
                // The stone stays undrawn here, so it can still be used once that Vortigern is
                // gone.
                return InteractionResult.CONSUME;
            }
            // Mark the stone as drawn so he isn't woken twice.
            sl.m_7731_(pos, state.m_61124_(PULLED, true), 3);

            List<VortigernStatue> statues = sl.m_45976_(VortigernStatue.class, new AABB(pos).m_82400_(16));
            if (!statues.isEmpty()) {
                statues.get(0).awaken(player);
            } else {
                Vortigern.rise(sl, pos, player);
            }
            return InteractionResult.CONSUME;
        }

        // The hint goes out on the server only, so it is shown once.
        if (!level.f_46443_) {
            Quest.hint(player, "Take hold of it with an empty hand.");
        }
        // Gives success on the client and consume on the server, as the earlier branches do by
        // hand.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
