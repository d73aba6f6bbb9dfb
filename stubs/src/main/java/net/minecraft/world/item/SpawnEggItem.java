// Stand-in for Minecraft 1.20.1's SpawnEggItem: only what the stand-ins use, plain state.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** useOn: spawns the egg's entity against the clicked face (server side) and uses up one egg. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        ItemStack egg = context.m_43722_();
        // Unlike the game, clicking a spawner doesn't set its mob, and the egg's name and
        // EntityTag aren't applied.
        Entity spawned = m_43228_(egg.m_41783_()).m_20615_(context.m_43725_());
        if (spawned == null) return InteractionResult.PASS;
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        spawned.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        if (spawned instanceof Mob mob && context.m_43725_() instanceof ServerLevel level) {
            mob.m_6518_(level, level.m_6436_(at), MobSpawnType.SPAWN_EGG, null, null);
        }
        context.m_43725_().m_7967_(spawned);
        egg.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    /** getType */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        // The game reads the type from EntityTag.id; this stub ignores the tag.
        return defaultType;
    }
}
