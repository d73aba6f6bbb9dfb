// Stand-in for Epic Fight's EpicFightCapabilities: players get a patch on first request; other entities have none;
// items have the capability their data binds.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();

    private EpicFightCapabilities() {}

    /** The entity's patch when it is of the given type, else null. */
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        if (!(entity instanceof Player player)) return null;
        LivingEntityPatch<?> patch = PATCHES.computeIfAbsent(entity, e -> player instanceof ServerPlayer sp
                ? new ServerPlayerPatch(sp) : new PlayerPatch<>(player));
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    /** The stack's capability from the data that binds its item; CapabilityItem.EMPTY when none. */
    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return ItemCapabilityReloadListener.get(stack.m_41720_());
    }
}
