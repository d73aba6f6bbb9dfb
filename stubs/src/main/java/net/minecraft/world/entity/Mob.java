// Stand-in for Minecraft 1.20.1's Mob: only what this mod uses, plain state (goals kept, never run).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() { }

    /**
     * The game also adds a random follow-range bonus and may make the mob left-handed.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && !noAi && !m_213877_() && !m_21224_()) m_8024_();
    }

    protected void m_8024_() { }

    protected SoundEvent m_7515_() { return null; }

    /**
     * Unlike the game, leads, name tags and spawn eggs get no handling before the mob's own
     * interaction.
     */
    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean m_5912_() { return aggressive; }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }

    public void m_21530_() { this.persistenceRequired = true; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_6785_(double distance) { return true; }
    public boolean m_8023_() { return persistenceRequired; }
    protected boolean m_8028_() { return false; }
    public boolean m_6573_(Player player) { return true; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // The game also lowers the roll by 1% per looting level, skips vanishing-curse items,
            // lets chances above 1 drop without a recent hit, may damage the stack and clears the
            // slot.
            if (!stack.m_41619_() && recentlyHit && f_19796_.m_188501_() < dropChances.getOrDefault(slot, 0.085F))
                m_5552_(stack, 0.0F);
        }
    }
}
