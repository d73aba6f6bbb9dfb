// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: a player's right clicks as the server handles them,
// with Forge's PlayerInteractEvent posted first.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {

    /** useItem: RightClickItem, then the item's use; the hand then holds what the use returned. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** useItemOn: RightClickBlock, then the block's use, then (if the block passed) the item's use on it. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                     BlockHitResult hit) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_()))) {
            return InteractionResult.PASS;
        }
        BlockState state = level.m_8055_(hit.m_82425_());
        InteractionResult used = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
        if (used.m_19077_() || stack.m_41619_()) return used;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }
}
