// Stand-in for Minecraft 1.20.1's Player: only what this mod uses, plain state.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        // The game places the player one block higher, at the position's y plus 1.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public GameProfile m_36316_() { return profile; }
    @Override
    public java.util.UUID m_20148_() { return profile.getId(); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.get(slot); }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.set(slot, stack); }

    /** interactOn: uses the entity with the item in that hand. */
    public net.minecraft.world.InteractionResult m_36157_(net.minecraft.world.entity.Entity entity,
                                                          net.minecraft.world.InteractionHand hand) {
        return entity.m_6096_(this, hand);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        inventory.m_36068_();
    }

    /** attack: a melee hit with the main-hand item (a sword adds its damage); a hurt living target gets hurtEnemy. */
    public void m_5706_(Entity target) {
        ItemStack held = m_21205_();
        // No attack cooldown, critical hits, sweeping, enchantment bonus, knockback or
        // AttackEntityEvent here, unlike the game.
        float damage = 1.0F + (held.m_41720_() instanceof SwordItem sword ? sword.m_43299_() : 0.0F);
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living
                && !held.m_41619_()) held.m_41640_(living, this);
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        // Unlike the game, the dropped item gets no pickup delay, motion or thrower here.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) { }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { }
}
