// Stand-in for Epic Fight's Forge-bus handlers (EntityEvents and the player patch's tick): each server tick a
// player's weapon-innate slot takes the held weapon's innate skill; an attack on a player fires the patch's
// TAKE_DAMAGE_EVENT_ATTACK listeners, and a parried attack deals no damage.
package yesman.epicfight.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

public final class EntityEvents {
    private static boolean registered;

    private EntityEvents() {}

    /** Adds the handlers to the Forge bus, once per run. */
    public static void register() {
        if (registered) return;
        registered = true;
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            if (e.phase != TickEvent.Phase.END) return;
            for (ServerLevel level : e.getServer().levels.values())
                for (ServerPlayer p : level.m_6907_()) patch(p).updateHeldItem();
        });
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent e) -> {
            if (!(e.getEntity() instanceof ServerPlayer p)) return;
            ServerPlayerPatch patch = patch(p);
            TakeDamageEvent.Attack attack = new TakeDamageEvent.Attack(patch);
            attack.setParried(patch.parries());
            patch.getEventListener().triggerEvents(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, attack);
            if (attack.isParried()) e.setCanceled(true);
        });
    }

    private static ServerPlayerPatch patch(ServerPlayer p) {
        return EpicFightCapabilities.getEntityPatch(p, ServerPlayerPatch.class);
    }
}
