package com.ralveza.ancientpeaks_lore;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.weaponinnate.SimpleWeaponInnateSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * Excalibur's Epic Fight weapon-innate: <b>Judgement of Avalon</b>.
 *
 * <p>Charging: a player's <em>non–basic-attack</em> damage to others grants innate
 * meter ({@link #OTHER_DAMAGE} of the damage, capped at {@link #MAX_PER_HIT} per hit),
 * and a successful parry grants {@link #PARRY}.</p>
 *
 * <p>On activation every enemy the player wounded within the last {@link #MEMORY}
 * ticks and within {@link #RANGE} blocks is struck twice: once after {@link #FIRST}
 * ticks, again {@value #SECOND} ticks later.</p>
 */
public class ExcaliburSkill extends SimpleWeaponInnateSkill {
    /** Marks live this long; only fresh wounds count. */
    static final long MEMORY = 1200;
    /** Judgement's reach of memory. */
    static final double RANGE = 64;
    /** Damage each strike deals; the lightning itself is visual only. */
    static final float BOLT = 10f;
    /** Server-scheduled two-stage strike: strike one at {@link #FIRST} ticks, two at +{@link #SECOND}. */
    static final int FIRST = 8, SECOND = 14;
    /**
     * Meter granted per successful parry; it goes straight to charge, so MAX_PER_HIT does not
     * apply.
     */
    static final float PARRY = 15f;
    /** Fraction of non-basic damage that feeds the innate. */
    static final float OTHER_DAMAGE = 0.5f;
    /** One hit can fill at most this much. */
    static final float MAX_PER_HIT = 12f;

    /**
     * Fixed id so onRemoved can remove exactly the listener that onInitiate added.
     */
    private static final UUID LISTENER = UUID.fromString("5d0f2a52-3c58-4f5e-9a3b-6f1e0c0a7a11");
    /** attacker -> victim -> server game time of last wound. */
    private static final Map<UUID, Map<UUID, Long>> WOUNDED = new HashMap<>();
    /** Strikes waiting for their server tick; the server runs a queued task as soon as it has time. */
    private static final List<TickTask> PENDING = new ArrayList<>();
    /** Re-entrancy guard: our own strikes must neither feed the meter nor record marks. */
    private static boolean striking;

    public ExcaliburSkill(SimpleWeaponInnateSkill.Builder builder) {
        super(builder);
    }

    /**
     * Global bookkeeping that needs no active skill: marks for target selection,
     * and charging of an equipped Judgement of Avalon.
     */
    static void registerEvents() {
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            // Without this guard the skill's own strikes would re-stamp every target, so marks
            // could be kept alive by striking them.
            if (striking) return;
            Entity by = e.getSource().m_7639_();
            LivingEntity hit = e.getEntity();
            if (!(by instanceof ServerPlayer p) || hit == p || hit.m_9236_().f_46443_) return;
            // A later wound overwrites the earlier time, so each mark holds the most recent hit.
            WOUNDED.computeIfAbsent(p.m_20148_(), k -> new HashMap<>())
                    .put(hit.m_20148_(), hit.m_9236_().m_46467_());
        });
        // Each strike lands at the end of the server tick it waits for.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            if (e.phase != TickEvent.Phase.END) return;
            List<TickTask> due = PENDING.stream().filter(t -> t.m_136254_() <= e.getServer().m_129921_()).toList();
            PENDING.removeAll(due);
            due.forEach(TickTask::run);
        });
        // Marks are per session: logging out discards every mark the player held.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> WOUNDED.remove(e.getEntity().m_20148_()));

        // Damage a player deals to others charges the innate, capped per hit.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (striking) return; // our own skill's strikes must not re-enter
            Entity attacker = e.getSource().m_7639_();
            // Self-inflicted damage never charges.
            if (!(attacker instanceof ServerPlayer p) || e.getEntity() == p) return;
            // Basic swings must not farm the innate.
            if (e.getSource() instanceof EpicFightDamageSource eds
                    && eds.isBasicAttack()) return;
            // For example, 10 damage charges 5, and 30 damage would charge 15 but is capped at 12.
            charge(p, Math.min(MAX_PER_HIT, e.getAmount() * OTHER_DAMAGE));
        });
    }

    /** Add innate resource to a player's equipped Judgement of Avalon (no-op if unlearned, full or active). */
    static void charge(ServerPlayer p, float amount) {
        // While LoreSkills.JUDGEMENT_OF_AVALON is null, charging does nothing.
        if (amount <= 0 || judgement() == null) return;
        PlayerPatch<?> pp = EpicFightCapabilities.getEntityPatch(p, PlayerPatch.class);
        if (pp == null) return;
        SkillContainer c = pp.getSkill(SkillSlots.WEAPON_INNATE);
        // Only the Judgement of Avalon in the innate slot is charged, never another innate skill.
        if (c == null || !c.hasSkill(judgement()) || c.isFull() || c.isActivated()) return;
        c.getSkill().setConsumptionSynchronize(c, c.getResource() + amount);
    }

    private static Skill judgement() {
        return LoreSkills.JUDGEMENT_OF_AVALON;
    }

    /** Parry charging: the attack's parried state is checked on the next server tick. */
    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        container.getExecutor().getEventListener().addEventListener(
                PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, LISTENER, event -> {
                    // The cast assumes this event is only delivered for server player patches.
                    ServerPlayer p = ((ServerPlayerPatch) event.getPlayerPatch()).getOriginal();
                    MinecraftServer server = p.m_20194_();
                    if (server == null) return;
                    // Queued as a server task rather than read inline, so isParried() is checked
                    // after the current damage handling finishes.
                    server.m_6937_(new TickTask(server.m_129921_(), () -> {
                        if (event.isParried()) parried(p);
                    }));
                });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        // Removal is keyed by the same LISTENER id used when adding.
        container.getExecutor().getEventListener().removeListener(
                PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, LISTENER);
    }

    private static void parried(ServerPlayer p) {
        charge(p, PARRY);
        p.m_284548_().m_8767_(ParticleTypes.f_175830_, p.m_20185_(), p.m_20186_() + 1.4, p.m_20189_(),
                10, 0.3, 0.3, 0.3, 0.2);
    }

    /** Requires a stored stack. */
    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container) && container.getStack() > 0;
    }

    /** Living enemies I wounded recently, not owned by me, within {@link #RANGE}. */
    static List<LivingEntity> marked(ServerPlayer p) {
        Map<UUID, Long> m = WOUNDED.get(p.m_20148_());
        List<LivingEntity> out = new ArrayList<>();
        if (m == null) return out;
        ServerLevel sl = p.m_284548_();
        long now = sl.m_46467_();
        // Prunes the stored map itself: with now 5000, a mark at 3700 is 1300 ticks old and is
        // dropped, and a mark stamped after now is dropped too.
        m.values().removeIf(t -> now - t > MEMORY || t > now);
        for (UUID id : m.keySet()) {
            // Ids are resolved only in the player's current level; entities elsewhere are not
            // returned, but their marks stay.
            Entity en = sl.m_8791_(id);
            // Squared distance is compared with 64 * 64 = 4096; tamed creatures owned by this
            // player are never targets.
            if (en instanceof LivingEntity le && le.m_6084_() && le != p
                    && !(le instanceof OwnableEntity o && p.m_20148_().equals(o.m_21805_()))
                    && le.m_20280_(p) <= RANGE * RANGE)
                out.add(le);
        }
        return out;
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        if (!(container.getExecutor().getOriginal() instanceof ServerPlayer p)) return;
        // The > 0 check keeps the stack count from going negative.
        if (p.m_7500_() && container.getStack() > 0) Skill.setSkillStackSynchronize(container, container.getStack() - 1);

        ServerLevel sl = p.m_284548_();
        ItemStack blade = p.m_21205_();
        if (blade.m_150930_(LoreContent.EXCALIBUR.get()))
            ExcaliburItem.judge(blade, sl.m_46467_());

        // Targets are held as UUIDs so each strike re-resolves them and skips any that died or
        // unloaded during the delay.
        List<UUID> targets = marked(p).stream().map(Entity::m_20148_).toList();
        if (targets.isEmpty()) {
            // Nothing to strike — say so with a sound.
            sl.m_5594_(null, p.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 0.6f);
            return;
        }
        MinecraftServer server = sl.m_7654_();
        // Two strikes: after FIRST ticks, then SECOND ticks later.
        PENDING.add(new TickTask(server.m_129921_() + FIRST, () -> strike(sl, p, targets, true)));
        // The second strike lands 8 + 14 = 22 ticks after activation.
        PENDING.add(new TickTask(server.m_129921_() + FIRST + SECOND, () -> strike(sl, p, targets, false)));
    }

    private static void strike(ServerLevel sl, ServerPlayer p, List<UUID> targets, boolean first) {
        // The level was captured at activation, so a player who left or changed level gets no
        // strikes.
        if (p.m_213877_() || p.m_9236_() != sl) return;
        DamageSource src = new DamageSource(sl.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.f_268450_), p);
        // The finally block resets the guard even if a hurt call throws, otherwise charging and
        // marking would stay off.
        striking = true;
        try {
            for (UUID id : targets) {
                if (!(sl.m_8791_(id) instanceof LivingEntity le) || !le.m_6084_()) continue;
                LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
                if (bolt != null) {
                    bolt.m_6027_(le.m_20185_(), le.m_20186_(), le.m_20189_());
                    bolt.m_20874_(true);     // visual only
                    bolt.m_20879_(p);
                    sl.m_7967_(bolt);
                }
                // The damage is dealt directly. invulnerableTime=0 so rapid strikes never no-op.
                le.f_19802_ = 0;
                le.m_6469_(src, BOLT);
                le.m_20254_(first ? 2 : 3);
                // Particle count is fixed at 24, and their spread scales with the target's width
                // and height.
                sl.m_8767_(ParticleTypes.f_175830_, le.m_20185_(), le.m_20186_() + le.m_20206_() * 0.6,
                        le.m_20189_(), 24, le.m_20205_() * 0.6, le.m_20206_() * 0.4, le.m_20205_() * 0.6, 0.4);
            }
        } finally {
            striking = false;
        }
    }

    @Override
    public WeaponInnateSkill registerPropertiesToAnimation() {
        return this;
    }

    public List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerpatch) {
        List<Component> list = Lists.newArrayList();
        String key = this.getTranslationKey();
        list.add(Component.m_237115_(key).m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA)));
        list.add(Component.m_237115_(key + ".tooltip").m_130940_(ChatFormatting.DARK_GRAY));
        return list;
    }
}
