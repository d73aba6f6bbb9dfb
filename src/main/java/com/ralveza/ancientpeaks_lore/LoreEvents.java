package com.ralveza.ancientpeaks_lore;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Behaviour bolted onto the rest of the game: the cases where one system has to reach into another
 * without either knowing the other exists.
 */
final class LoreEvents {

    private LoreEvents() {}

    /** Most damage a single blow from Vortigern can deal. */
    static final float MAX_BLOW = 9f;

    /** Most damage a player takes in one hit of Vortigern's doing. */
    static final float MAX_WOUND = 6f;

    static void register() {
        // Cap any single blow from Vortigern.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            // Two separate limits apply. This handler caps the incoming blow at 9. The
            // LivingDamageEvent handler below then caps what a player finally takes at 6.
            if (e.getSource().m_7639_() instanceof Vortigern && e.getAmount() > MAX_BLOW) {
                e.setAmount(MAX_BLOW);
            }
        });
        // Cap the final damage a player takes from Vortigern.
        MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent e) -> {
            LivingEntity victim = e.getEntity();
            // Non-players, and hits already at or under the cap, return here before the entity
            // search runs.
            if (!(victim instanceof Player p) || e.getAmount() <= MAX_WOUND) return;
            var src = e.getSource();
            boolean his = src.m_7639_() instanceof Vortigern
                    || src.m_7640_() instanceof Vortigern
                    // Or this damage type while he is within 32 blocks.
                    || (src.m_276093_(DamageTypes.f_268450_) && !p.m_9236_()
                            .m_45976_(Vortigern.class,
                                    p.m_20191_().m_82400_(32.0)).isEmpty());
            if (his) {
                e.setAmount(MAX_WOUND);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            var src = e.getSource();
            // A direct hit from an enraged Vortigern, or from anyone else holding his sword,
            // withers the target.
            if (src.m_7639_() instanceof LivingEntity by
                    && src.m_7640_() == by && e.getEntity() != by) {
                boolean sword = by.m_21205_().m_150930_(LoreContent.VORTIGERN_SWORD.get());
                // A Vortigern withers only while enraged, whatever he holds. For everyone else,
                // only the sword test decides.
                if (by instanceof Vortigern v ? v.enraged() : sword) {
                    VortigernSwordItem.wither(e.getEntity());
                }
            }
        });
        // Entities watching a cutscene cannot be attacked.
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent e) -> {
            // Every attack on a tagged entity is cancelled, whatever its source. The entity stays
            // immune for as long as the tag remains.
            if (e.getEntity().m_19880_().contains(LoreNet.IN_CUTSCENE)) {
                e.setCanceled(true);
            }
        });
        // A cloned player starts outside any cutscene.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.Clone e) -> e.getEntity().m_20137_(LoreNet.IN_CUTSCENE));
        // So does one who logs in or changes level, whom the end of the scene no longer reaches.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> e.getEntity().m_20137_(LoreNet.IN_CUTSCENE));
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent e) -> e.getEntity().m_20137_(LoreNet.IN_CUTSCENE));
    }
}
