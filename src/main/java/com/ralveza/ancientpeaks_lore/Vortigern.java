/*
 * A scripted boss mob whose fight moves through an intro, a first phase and a second phase. rise
 * places a statue beside a sword-in-stone block. awaken spawns the boss frozen for a countdown,
 * during which it ignores damage and targets. Once the countdown ends, the server tick runs the
 * heavy-blow state machine in both phases. Dropping to half health starts phase two, which adds a
 * roar, minion summons and lines of fangs. Death awards progress, restores the stone block and
 * removes minions tagged MINION. POSE and ENRAGED are synced so client code can read them, and the
 * phase, intro, foe and stone fields are saved with the entity.
 */
package com.ralveza.ancientpeaks_lore;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Vortigern extends Monster {

    /**
     * Entity tag placed on summoned minions. Tagged entities are immune to the blow rings and
     * shove, cannot damage the boss, count toward the summon cap and are removed on death.
     */
    static final String MINION = "ancientpeaks_lore_vortigern_minion";
    static final ResourceLocation LONGSWORD =
            new ResourceLocation("epicfight", "netherite_longsword");

    /**
     * Boss bar shown to the players handled by the two player overrides near the end. It is hidden
     * on the first intro tick and shown when the intro ends. Its progress is the health ratio, set
     * each server tick, and it turns purple in phase two.
     */
    private final ServerBossEvent bar = new ServerBossEvent(
            Component.m_237115_("bossbar.ancientpeaks_lore.vortigern"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Intro countdown in ticks. While positive, the boss stands still, has no target and rejects
     * most damage. introLength keeps the starting value so the tick can detect the first intro
     * tick and time the particle window.
     */
    private int intro = 60;
    private int introLength = 60;
    /**
     * roar counts down the phase-two roar, during which damage is blocked and attacks pause.
     * fangCd and summonCd are phase-two cooldowns in ticks.
     */
    private int roar, fangCd = 60, summonCd;
    /**
     * UUID of the player who woke the boss. That player is targeted when the intro ends, if still
     * present in the level.
     */
    private UUID foe;
    /**
     * Position of the sword-in-stone block found by awaken, or null if none was found. It is
     * changed back to the beam state on death.
     */
    private BlockPos stone;
    private boolean phase2;

    /**
     * Synced pose value. It is 1 while a heavy blow winds up or flies, 2 for poseT ticks after a
     * blow lands, and 0 otherwise.
     */
    static final EntityDataAccessor<Integer> POSE =
            SynchedEntityData.m_135353_(Vortigern.class, EntityDataSerializers.f_135028_);
    static final EntityDataAccessor<Boolean> ENRAGED =
            SynchedEntityData.m_135353_(Vortigern.class, EntityDataSerializers.f_135035_);
    static final int LUNGE = 1, SWEEP = 2;
    /**
     * special is 0, LUNGE or SWEEP. castT is the wind-up ticks left. landT limits how long a lunge
     * can stay airborne before it is forced to land.
     */
    private int special, castT, landT;
    /**
     * specialCd is the wait before the next heavy blow can be chosen. poseT counts down pose 2
     * back to 0.
     */
    private int specialCd = 60, poseT;

    /**
     * Reads the synced value, so it gives the current pose on both the client and the server.
     */
    public int heavyPose() {
        return this.f_19804_.m_135370_(POSE);
    }

    /**
     * Both synced values must be defined here with defaults before any tick or load sets them.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(POSE, 0);
        this.f_19804_.m_135372_(ENRAGED, false);
    }

    public Vortigern(EntityType<? extends Vortigern> type, Level level) {
        super(type, level);
        this.f_21364_ = 500;
        this.m_21530_();
        this.m_274367_(1.0F);
        this.f_19811_ = true;
    }

    /**
     * Starts from the base monster attributes and overrides eight of them with this boss's values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 400.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22282_, 0.8)
                .m_22268_(Attributes.f_22279_, 0.2185)
                .m_22268_(Attributes.f_22278_, 0.85)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * Spawns the boss in its frozen intro state and returns null if the entity cannot be created.
     * Spawn finalization runs with the event type, and its override equips the sword and crown.
     * frozenTicks is clamped to at least 1, so a value of 0 still gives one intro tick, and the
     * first-tick check hides the bar. The 17x11x17 box around the point is scanned, and the first
     * sword-in-stone block found is kept as a fixed position copy.
     */
    public static Vortigern awaken(ServerLevel level, Vec3 at, float yaw, Player foe, int frozenTicks) {
        Vortigern v = LoreContent.VORTIGERN.get().m_20615_(level);
        if (v == null) {
            return null;
        }
        v.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0F);
        v.m_5616_(yaw);
        v.m_5618_(yaw);
        v.m_6518_(level, level.m_6436_(v.m_20183_()), MobSpawnType.EVENT, null, null);
        v.intro = v.introLength = Math.max(1, frozenTicks);
        v.foe = foe == null ? null : foe.m_20148_();
        BlockPos center = BlockPos.m_274446_(at);
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-8, -4, -8), center.m_7918_(8, 6, 8))) {
            if (level.m_8055_(pos).m_60713_(LoreContent.SWORD_IN_STONE.get())) {
                v.stone = pos.m_7949_();
                break;
            }
        }
        level.m_7967_(v);
        return v;
    }

    public static void rise(ServerLevel level, BlockPos stone, Player by) {
        // Refuses to start a second encounter while a boss is within 96 blocks of the stone or a
        // statue is within 16.
        if (!level.m_45976_(Vortigern.class, new AABB(stone).m_82400_(96.0)).isEmpty()) {
            return;
        }
        if (!level.m_45976_(VortigernStatue.class, new AABB(stone).m_82400_(16.0)).isEmpty()) {
            return;
        }
        // Horizontal direction from the player to the stone's centre, so the statue appears on the
        // far side. For a stone at x 10, z 10 and a player at 10.5, 5.5, the direction normalizes
        // to 0, 1 and the statue cell is x 10, z 13.
        Vec3 away = by == null ? new Vec3(1.0, 0.0, 0.0)
                : new Vec3(stone.m_123341_() + 0.5 - by.m_20185_(), 0.0, stone.m_123343_() + 0.5 - by.m_20189_());
        // A missing player, or one standing almost exactly over the centre, would leave no
        // direction to normalize, so +x is used instead.
        if (away.m_82556_() < 0.001) {
            away = new Vec3(1.0, 0.0, 0.0);
        }
        away = away.m_82541_();
        int x = Mth.m_14107_(stone.m_123341_() + 0.5 + away.f_82479_ * 3.0);
        int z = Mth.m_14107_(stone.m_123343_() + 0.5 + away.f_82481_ * 3.0);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        Vec3 at = new Vec3(x + 0.5, y, z + 0.5);
        VortigernStatue statue = LoreContent.VORTIGERN_STATUE.get().m_20615_(level);
        if (statue == null) {
            return;
        }
        float yaw = VortigernStatue.facing(at, Vec3.m_82512_(stone));
        statue.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0.0F);
        statue.m_5616_(yaw);
        statue.m_5618_(yaw);
        level.m_7967_(statue);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()),
                at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 120, 1.2, 0.3, 1.2, 0.2);
        statue.awaken(by);
    }

    /**
     * Drop chances are set to 0 so the equipped items are not dropped as equipment. The loot
     * override drops fresh copies itself.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType type,
                                  SpawnGroupData data, CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, diff, type, data, tag);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(LoreContent.VORTIGERN_SWORD.get()));
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(LoreContent.CROWN.get()));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        this.m_21409_(EquipmentSlot.HEAD, 0.0F);
        return result;
    }

    /**
     * None of these goals attacks or chases. Damage comes only from the heavy blows, fangs and
     * minions driven from the tick.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Vortigern.class));
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_20145_() {
        return false;
    }

    @Override
    public boolean m_20177_(Player player) {
        return false;
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        return true;
    }

    /**
     * Any target given during the intro is replaced with null. The tick clears the target through
     * super directly and assigns the foe only after intro has reached 0.
     */
    @Override
    public void m_6710_(LivingEntity t) {
        super.m_6710_(this.intro > 0 ? null : t);
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Runtime errors from the animation library are logged at debug level, so a missing or failed
     * animation never interrupts the fight.
     */
    private void playEpicFight(AssetAccessor<? extends StaticAnimation> anim) {
        try {
            LivingEntityPatch patch = EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
            if (patch != null && anim != null) {
                patch.playAnimationSynchronized(anim, 0.0F);
            }
        } catch (RuntimeException e) {
            AncientPeaksLore.LOGGER.debug("Epic Fight animation failed on Vortigern", e);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Sources in this damage-type tag skip every check below, including the intro and roar
        // immunity.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount);
        }
        if (this.intro > 0 || this.roar > 0) {
            return false;
        }
        Entity by = source.m_7639_();
        // The boss cannot be hurt by its own attacks or by its minions.
        if (by == this || (by != null && by.m_19880_().contains(MINION))) {
            return false;
        }
        // Only a wielder of Excalibur deals full damage
        if (!(by instanceof LivingEntity le) || !le.m_21205_().m_150930_(LoreContent.EXCALIBUR.get())) {
            // Any other source is halved. For example, 20 damage becomes 10 unless the attacker is
            // living and holds Excalibur.
            amount *= 0.5F;
        }
        boolean hit = super.m_6469_(source, amount);
        // Phase two starts once, on the server, after a hit that leaves health at or below half of
        // max. With the attribute value of 400 as max, that is 200 or less.
        if (hit && !this.m_9236_().f_46443_ && !this.phase2
                && this.m_21223_() <= this.m_21233_() / 2.0F) {
            phaseTwo((ServerLevel) this.m_9236_());
        }
        return hit;
    }

    /**
     * Clients read the synced flag, and the server reads its own field, which is the source of
     * that flag.
     */
    public boolean enraged() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(ENRAGED) : this.phase2;
    }

    /**
     * Starts phase two. The roar runs 40 ticks and calls summon at its midpoint. summonCd of 0
     * makes the first tick after the roar summon again, up to the cap. Fangs wait 80 ticks.
     * Lightning, sound and a chat line accompany a knockback of strength 1.4 within 8 blocks.
     */
    private void phaseTwo(ServerLevel sl) {
        this.bar.m_6451_(BossEvent.BossBarColor.PURPLE);
        this.phase2 = true;
        this.roar = 40;
        this.summonCd = 0;
        this.fangCd = 80;
        this.f_19804_.m_135381_(ENRAGED, true);
        this.m_21573_().m_26573_();
        playEpicFight(Animations.WRATHFUL_LIGHTING);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
        if (bolt != null) {
            bolt.m_6027_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            bolt.m_20874_(true);
            sl.m_7967_(bolt);
        }
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 3.0F, 0.6F);
        Quest.say(sl, this.m_20182_(), 64.0, "Vortigern", ChatFormatting.DARK_RED, "Enough!");
        shove(sl, 8.0, 1.4);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        ServerLevel sl = (ServerLevel) this.m_9236_();
        // Health over max gives the bar's 0 to 1 fill.
        this.bar.m_142711_(this.m_21223_() / this.m_21233_());
        if (this.intro > 0) {
            if (this.intro == this.introLength) {
                this.bar.m_8321_(false);
            }
            this.m_21573_().m_26573_();
            super.m_6710_(null);
            // Horizontal velocity is zeroed while vertical velocity is kept, so the boss can still
            // fall but not drift.
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            // Stone particles appear every 4th tick during the first 40 intro ticks. With
            // introLength 60, that is at intro 60, 56 and so on down to 24, ten bursts.
            if (this.introLength - this.intro < 40 && this.intro % 4 == 0) {
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()),
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 12, 0.5, 0.9, 0.5, 0.1);
            }
            // The intro ends here. The bar is shown, the cutscene is ended for players within 64
            // blocks, and the stored foe is targeted unless the player check excludes it.
            if (--this.intro == 0) {
                this.bar.m_8321_(true);
                LoreNet.endCutscene(sl, this.m_20182_(), 64.0);
                Player f = this.foe == null ? null : sl.m_46003_(this.foe);
                if (f != null && !f.m_7500_()) {
                    this.m_6710_(f);
                }
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 2.0F, 0.5F);
            }
            return;
        }
        this.m_21561_(this.m_5448_() != null && this.m_5448_().m_6084_());
        // Pose 2 falls back to 0 only when no new blow has started meanwhile.
        if (this.poseT > 0 && --this.poseT == 0 && this.special == 0) {
            this.f_19804_.m_135381_(POSE, 0);
        }
        if (this.roar > 0) {
            this.roar--;
            if (this.roar == 20) {
                summon(sl, this.m_5448_());
            }
            return;
        }
        if (this.m_21224_()) {
            return;
        }
        // Heavy blows in both phases; fangs and summons exist only in phase two.
        heavyBlows(sl);
        if (!this.phase2) {
            return;
        }
        LivingEntity t = this.m_5448_();
        // Cooldowns tick down even without a target, so an attack can fire as soon as one is
        // found.
        if (this.fangCd > 0) {
            this.fangCd--;
        }
        if (this.summonCd > 0) {
            this.summonCd--;
        }
        if (t == null || !t.m_6084_()) {
            return;
        }
        double distance = this.m_20270_(t);
        // A summon takes priority. Fangs are cast only when summon is on cooldown and the target
        // is between 5 and 20 blocks away.
        if (this.summonCd <= 0) {
            summon(sl, t);
            this.summonCd = 600;
        } else if (this.fangCd <= 0 && distance > 5.0 && distance < 20.0) {
            fangs(sl, t);
            this.fangCd = 180;
        }
    }

    /**
     * Heavy blows run as a state machine: idle, then wind-up while castT counts down, then for a
     * lunge an airborne phase ending in a landing ring. Each blow ends through finishSpecial,
     * which resets special and the cooldown.
     */
    private void heavyBlows(ServerLevel sl) {
        LivingEntity t = this.m_5448_();
        if (this.special == 0) {
            if (this.specialCd > 0) {
                this.specialCd--;
            }
            if (t == null || !t.m_6084_() || this.specialCd > 0) {
                return;
            }
            double distance = this.m_20270_(t);
            // A lunge needs the boss on the ground and the target between 4.5 and 13 blocks away.
            // A sweep needs 4 blocks or less and passes 60% of the time. Distances between 4.0 and
            // 4.5, a failed roll or being airborne all retry after 20 ticks.
            if (distance > 4.5 && distance < 13.0 && this.m_20096_()) {
                this.special = LUNGE;
                this.castT = this.phase2 ? 10 : 14;
            } else if (distance <= 4.0 && this.f_19796_.m_188501_() < 0.6F) {
                this.special = SWEEP;
                this.castT = this.phase2 ? 9 : 13;
            } else {
                this.specialCd = 20;
                return;
            }
            this.f_19804_.m_135381_(POSE, 1);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11679_, SoundSource.HOSTILE, 1.6F, 0.6F);
            return;
        }
        // During a blow, navigation stops and the body turns toward the target each tick, so the
        // boss commits in place.
        this.m_21573_().m_26573_();
        if (t != null) {
            this.m_21563_().m_24960_(t, 60.0F, 60.0F);
        }
        if (this.castT > 0) {
            this.castT--;
            if (t != null) {
                // atan2 of the z and x offsets, in degrees minus 90, turns the body to face the
                // target.
                this.m_146922_((float) (Mth.m_14136_(
                        t.m_20189_() - this.m_20189_(),
                        t.m_20185_() - this.m_20185_()) * (180F / (float) Math.PI)) - 90.0F);
                this.m_5618_(this.m_146908_());
            }
            if (this.castT == 0) {
                if (this.special == LUNGE && t != null) {
                    Vec3 to = t.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                    double len = Math.max(0.1, to.m_82553_());
                    // Horizontal speed is 0.16 times the distance, capped at 1.6. A target 5
                    // blocks away gives 0.8, and one 10 blocks away gives the full 1.6. The floor
                    // of 0.1 on len avoids division by zero.
                    Vec3 lunge = to.m_82490_(Math.min(1.6, len * 0.16) / len);
                    this.m_20334_(lunge.f_82479_, 0.62, lunge.f_82481_);
                    this.f_19812_ = true;
                    this.landT = 40;
                    sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12357_,
                            SoundSource.HOSTILE, 1.6F, 0.7F);
                } else {
                    blowRing(sl, 3.8, 9.0F, 1.1,
                            ParticleTypes.f_123766_, SoundEvents.f_12317_);
                    finishSpecial();
                }
            }
            return;
        }
        if (this.special != LUNGE) {
            return;
        }
        // The decrement always runs first. Landing counts only after at least four airborne ticks,
        // once the boss is on the ground, so the launch tick does not trigger it. After 40 ticks
        // the landing is forced.
        if (--this.landT < 36 && this.m_20096_() || this.landT <= 0) {
            blowRing(sl, 3.2, 11.0F, 1.4,
                    ParticleTypes.f_123813_, SoundEvents.f_11913_);
            sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, this.m_20075_()),
                    this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 60, 1.5, 0.1, 1.5, 0.2);
            finishSpecial();
        }
    }

    private void finishSpecial() {
        this.special = 0;
        // Phase two shortens the gap between blows from 100 to 60 ticks.
        this.specialCd = this.phase2 ? 60 : 100;
        this.f_19804_.m_135381_(POSE, 2);
        this.poseT = 8;
        this.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Damages and knocks back living non-minion entities near the boss. The square box search is
     * narrowed by a distance check of radius plus 0.5, which drops entities in the corners.
     */
    private void blowRing(ServerLevel sl, double radius, float damage, double knockback,
                          ParticleOptions particle, SoundEvent sound) {
        sl.m_5594_(null, this.m_20183_(), sound, SoundSource.HOSTILE, 2.0F, 0.6F);
        // Uses 3 particles for one particle type and 8 for others.
        sl.m_8767_(particle, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                particle == ParticleTypes.f_123813_ ? 3 : 8, radius * 0.4, 0.3, radius * 0.4, 0.0);
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, 1.5, radius),
                other -> other != this && !other.m_19880_().contains(MINION) && other.m_6084_())) {
            if (e.m_20270_(this) <= radius + 0.5) {
                e.m_6469_(this.m_269291_().m_269333_(this), damage);
                Vec3 away = e.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                // An entity standing exactly on the boss has no direction, so +x is used.
                if (away.m_82556_() < 0.001) {
                    away = new Vec3(1.0, 0.0, 0.0);
                }
                away = away.m_82541_().m_82490_(knockback);
                // Vertical push scales with knockback. For example, 1.4 gives 0.49 upward.
                e.m_5997_(away.f_82479_, 0.35 * knockback, away.f_82481_);
                e.f_19864_ = true;
            }
        }
    }

    /**
     * Knockback without damage. Unlike blowRing, it does not require entities to be alive and
     * applies no distance check beyond the box. Strength 1.4 gives an upward push of 0.77.
     */
    private void shove(ServerLevel sl, double radius, double strength) {
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, 2.0, radius),
                other -> other != this && !other.m_19880_().contains(MINION))) {
            Vec3 away = e.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            if (away.m_82556_() < 0.001) {
                away = new Vec3(1.0, 0.0, 0.0);
            }
            away = away.m_82541_().m_82490_(strength);
            e.m_5997_(away.f_82479_, 0.55 * strength, away.f_82481_);
            e.f_19864_ = true;
        }
    }

    private void fangs(ServerLevel sl, LivingEntity t) {
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 2.0F, 0.6F);
        sl.m_8767_(ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                30, 0.5, 0.5, 0.5, 0.05);
        double angle = Mth.m_14136_(t.m_20189_() - this.m_20189_(), t.m_20185_() - this.m_20185_());
        // There are 14 fangs along the line toward the target, from 1.5 to 18.4 blocks, at
        // 1.3-block steps. Each fang's delay is its index i, so they erupt outward in sequence.
        for (int i = 0; i < 14; ++i) {
            double radius = 1.5 + i * 1.3;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            // Scans from 4 above to 4 below the boss's feet for the first spot whose block below
            // has a sturdy top and which passes the level's emptiness check. Columns with no such
            // spot get no fang.
            for (int y = Mth.m_14107_(this.m_20186_()) + 4; y >= Mth.m_14107_(this.m_20186_()) - 4; --y) {
                BlockPos pos = BlockPos.m_274561_(x, y, z);
                if (sl.m_8055_(pos.m_7495_()).m_60783_(sl, pos.m_7495_(), Direction.UP)
                        && sl.m_46859_(pos)) {
                    sl.m_7967_(new EvokerFangs(sl, x, y, z, (float) angle, i, this));
                    break;
                }
            }
        }
    }

    private void summon(ServerLevel sl, LivingEntity t) {
        // Counts tagged minions within 48 blocks so that summoning never pushes the total past 6.
        int alive = sl.m_6443_(Mob.class, this.m_20191_().m_82400_(48.0),
                mob -> mob.m_19880_().contains(MINION)).size();
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11868_, SoundSource.HOSTILE, 2.5F, 0.6F);
        // At most 3 per call, stopping when alive plus attempts reaches 6. With 4 alive, only 2
        // are attempted. Failed creations still count as attempts.
        for (int i = 0; i < 3 && alive + i < 6; ++i) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            int x = Mth.m_14107_(this.m_20185_() + Math.cos(angle) * 4.0);
            int z = Mth.m_14107_(this.m_20189_() + Math.sin(angle) * 4.0);
            // Each minion spawns 4 blocks away in a random direction, 1.5 above the heightmap top.
            int y = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            SaxonShade w = LoreContent.SAXON_SHADE.get().m_20615_(sl);
            if (w != null) {
                w.m_7678_(x + 0.5, y + 1.5, z + 0.5, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                w.m_6518_(sl, sl.m_6436_(w.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                w.m_33994_(this);
                w.m_34033_(this.m_20183_());
                // The random bound of 15 gives a value of 500 to 780.
                w.m_33987_(20 * (25 + this.f_19796_.m_188503_(15)));
                w.m_6593_(Component.m_237113_("Shade of the Saxon Host").m_130940_(ChatFormatting.DARK_RED));
                w.m_20049_(MINION);
                if (t != null) {
                    w.m_6710_(t);
                }
                sl.m_7967_(w);
                sl.m_8767_(ParticleTypes.f_123745_, x + 0.5, y + 1.5, z + 0.5, 25, 0.3, 0.5, 0.3, 0.03);
                sl.m_8767_(ParticleTypes.f_123755_, x + 0.5, y + 1.0, z + 0.5, 20, 0.3, 0.6, 0.3, 0.02);
            }
        }
    }

    /**
     * Runs on the server only after the base death handling. It zeroes the bar, awards the slain
     * criterion to non-spectators within 64 blocks, clears the crown slot, returns the stone to
     * its unpulled beam state, sets the quest flag for every player in range and removes nearby
     * minions.
     */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.m_9236_().f_46443_) {
            return;
        }
        ServerLevel sl = (ServerLevel) this.m_9236_();
        this.bar.m_142711_(0.0F);
        Advancement usurper = sl.m_7654_().m_129889_().m_136041_(new ResourceLocation("ancientpeaks_lore", "usurper"));
        if (usurper != null) {
            for (ServerPlayer player : sl.m_45976_(ServerPlayer.class, this.m_20191_().m_82400_(64.0))) {
                if (!player.m_5833_()) {
                    player.m_8960_().m_135988_(usurper, "slain");
                }
            }
        }
        this.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        if (this.stone != null) {
            BlockState stoneState = sl.m_8055_(this.stone);
            // The block is updated only if the stored position still holds a sword-in-stone block.
            if (stoneState.m_60713_(LoreContent.SWORD_IN_STONE.get())) {
                sl.m_7731_(this.stone, stoneState
                        .m_61124_(SwordInStoneBlock.PULLED, false)
                        .m_61124_(SwordInStoneBlock.BEAM, true), 3);
            }
        }
        Quest.say(sl, this.m_20182_(), 64.0,
                "Vortigern", ChatFormatting.DARK_RED, "My... purpose... excal...");
        for (Player player : sl.m_45976_(Player.class, this.m_20191_().m_82400_(64.0))) {
            Quest.set(player, Quest.SLAIN, true);
            player.m_213846_(Component.m_237113_("The usurper has fallen.")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        }
        for (Mob minion : sl.m_6443_(Mob.class, this.m_20191_().m_82400_(64.0),
                candidate -> candidate.m_19880_().contains(MINION))) {
            sl.m_8767_(ParticleTypes.f_123759_, minion.m_20185_(), minion.m_20186_() + 1.0,
                    minion.m_20189_(), 10, 0.3, 0.5, 0.3, 0.02);
            minion.m_146870_();
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // The crown and blade are dropped as fresh stacks, since equipment drop chances are 0.
        // They spawn at heights of 1.5 and 1.0.
        ItemEntity crown = this.m_5552_(new ItemStack(LoreContent.CROWN.get()), 1.5F);
        if (crown != null) {
            crown.m_146915_(true);
            crown.m_149678_();
        }
        ItemEntity blade = this.m_5552_(new ItemStack(LoreContent.VORTIGERN_SWORD.get()), 1.0F);
        if (blade != null) {
            blade.m_149678_();
        }
    }

    /**
     * Death lasts 60 ticks, with smoke particles every 5th tick, before the entity is removed.
     */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
        if (!this.m_9236_().f_46443_ && this.f_20919_ % 5 == 0) {
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123746_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    8, 0.5, 0.8, 0.5, 0.02);
        }
        if (this.f_20919_ >= 60 && !this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bar.m_6539_(player);
    }

    /**
     * Only the phase, intro, foe and stone fields are saved. Cooldowns, roar and heavy-blow state
     * are not stored.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Phase2", this.phase2);
        tag.m_128405_("Intro", this.intro);
        tag.m_128405_("IntroLength", this.introLength);
        if (this.foe != null) {
            tag.m_128362_("Foe", this.foe);
        }
        if (this.stone != null) {
            tag.m_128356_("Stone", this.stone.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.phase2 = tag.m_128471_("Phase2");
        // The synced flag and bar colour are restored from the saved phase, since phaseTwo does
        // not run again on load.
        this.f_19804_.m_135381_(ENRAGED, this.phase2);
        if (this.phase2) {
            this.bar.m_6451_(BossEvent.BossBarColor.PURPLE);
        }
        this.introLength = tag.m_128441_("IntroLength") ? tag.m_128451_("IntroLength") : 60;
        if (tag.m_128403_("Foe")) {
            this.foe = tag.m_128342_("Foe");
        }
        if (tag.m_128441_("Stone")) {
            this.stone = BlockPos.m_122022_(tag.m_128454_("Stone"));
        }
        // A missing Intro key loads as 0, so the boss resumes fighting immediately. A missing
        // IntroLength defaults to 60.
        this.intro = tag.m_128441_("Intro") ? tag.m_128451_("Intro") : 0;
        this.m_21557_(false);
    }
}
