/*
 * Defines the Compendium item. On the client side of a use it opens the compendium screen, and its
 * tooltip always adds a line of flavour text, plus a found count when a client-side level is
 * present.
 */
package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks_lore.client.CompendiumScreen;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The Compendium item. Using it opens the compendium screen on the client; the tooltip
 * shows how many lore books have been found.
 */
public class CompendiumItem extends Item {

    public CompendiumItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // DistExecutor runs the opener only on a client distribution, so a dedicated server never
        // loads CompendiumScreen; the f_46443_ check limits it further to the client-side level.
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> CompendiumScreen::open);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack s, Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237113_("Every chronicle of Logres you read is written in here.")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // The level can be null when tooltips are built outside a world, and the count reads from
        // the client-only CompendiumScreen, so both checks must pass before the line is added.
        if (level != null && level.f_46443_) {
            // With 3 books known out of 12 in total, this line reads "3 / 12 found".
            tip.add(Component.m_237113_(CompendiumScreen.knownCount()
                    + " / " + Compendium.total() + " found").m_130940_(ChatFormatting.GOLD));
        }
    }
}
