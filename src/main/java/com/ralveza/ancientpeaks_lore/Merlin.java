package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.Gateways;
import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Merlin, found wounded in the chapel. Talking to him plays an intro, after which raiders
 * besiege him in waves; curing him blesses the players nearby and hands out his map, after
 * which he vanishes until an unblessed player comes near again.
 */
public class Merlin extends PathfinderMob implements GeoEntity {

    // ---- quest state (synced + persisted) --------------------------------------------
    public static final int WOUNDED = 0;     // found, lying down, not yet healed (default)
    public static final int SIEGE = 1;       // under siege, waiting for a cure
    public static final int HEALED = 2;      // cured; blessing and farewell play
    public static final int RESTING = 3;     // vanished; hidden until an unblessed player comes near

    static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(Merlin.class, EntityDataSerializers.f_135028_);
    /**
     * 3600 ticks is three minutes at 20 ticks a second; the bar drains over this span and the
     * siege fails when it runs out.
     */
    static final int SIEGE_TICKS = 3600;
    /**
     * 500 ticks is 25 seconds between waves after the first.
     */
    static final int WAVE_TICKS = 500;
    /**
     * With a first wave at tick 100 and one every 500 after, the six waves land at 100, 600, 1100,
     * 1600, 2100 and 2600, leaving the last 1000 ticks with no new spawns.
     */
    static final int MAX_WAVES = 6;
    /**
     * Every mob a wave spawns carries this tag; besiegers() finds them by it within 80 blocks, so
     * fail() and the farewell can clear them.
     */
    static final String BESIEGER = "ancientpeaks_lore_besieger";
    static final TagKey<Structure> GATEWAYS = TagKey.m_203882_(Registries.f_256944_,
            new ResourceLocation("ancientpeaks_lore", "gateways"));

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bar = new ServerBossEvent(
            Component.m_237113_("Merlin is fading"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

    private int timer;        // siege countdown ticks
    private int waveIn;       // ticks until next wave
    private int waves;        // waves spawned this stand
    private int cooldown;     // post-siege lockout
    /**
     * Counts up once per tick from 0 while the farewell plays; -1 means no farewell. It is never
     * saved.
     */
    private int talk = -1;    // >=0 while dialogue plays
    /**
     * Not saved either: after a reload mid-intro, met is true and intro is -1, so he waits wounded
     * and the next click starts a siege.
     */
    private int intro = -1;   // >=0 while the intro cutscene plays
    private int nagCd;        // cooldown on the "give him a potion" prompt
    private boolean met;      // true once the intro has been started
    private UUID healer;      // who cured him (for the reward)
    private final Set<UUID> heardBell =
            new HashSet<>();     // players told of the chapel bell

    public Merlin(EntityType<? extends Merlin> type, Level level) {
        super(type, level);
        // The same call the besiegers get to keep them from despawning.
        this.m_21530_();
        // The bar stays hidden until startSiege() shows it.
        bar.m_8321_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** Synced quest state; default {@link #WOUNDED} until he is healed. */
    public int state() { return this.f_19804_.m_135370_(STATE); }
    public boolean healed() { return state() == HEALED; }

    void setState(int s) { this.f_19804_.m_135381_(STATE, s); }

    @Override
    protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(STATE, WOUNDED); }

    @Override
    protected void m_8099_() {
        // No movement/combat goals: Merlin lies still. Only floating remains.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    // ---- stay put, never despawn ------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage in the checked damage-type tag gets through; everything else is ignored.
        if (!source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    @Override // never removed for being far from players
    public boolean m_6785_(double d) { return false; }

    @Override // can't be pushed around
    public boolean m_6094_() { return false; }

    @Override // stays in peaceful
    protected boolean m_8028_() { return false; }

    @Override // always persistent
    public boolean m_8023_() { return true; }

    // ---- healing ------------------------------------------------------------------------

    @Override
    public void m_5634_(float amount) {
        super.m_5634_(amount);
        if (amount > 0 && !this.m_9236_().f_46443_) {
            // Only a besieged Merlin, or a wounded one already met, counts as cured. Never one already healed.
            if ((state() == SIEGE || (state() == WOUNDED && met)) && intro < 0) {
                // May be null when nobody is within 24 blocks. The healer is then unknown, and
                // dialogue() falls back to whoever is nearest.
                Player p = this.m_9236_().m_45930_(this, 24);
                onHealed(p);
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Minecraft fires the interaction once per hand: only let the off-hand through
        // when it holds a cure.
        if (hand != InteractionHand.MAIN_HAND && !isCure(held)) return InteractionResult.PASS;

        ServerLevel sl = (ServerLevel) this.m_9236_();
        // Checked before met, so a hidden Merlin ignores every click, cure or not.
        if (resting()) return InteractionResult.PASS; // he has vanished; come back later
        if (state() == HEALED || intro >= 0) return InteractionResult.CONSUME; // cured or intro running

        // First contact plays the intro, unless raiders are still about.
        if (!met) {
            // met stays false here, so a later click tries the intro again once the raiders are
            // gone.
            if (raidersInside(sl)) {
                Quest.hint(player, "An old man lies slumped against the wall, barely breathing. Raiders are still in the house...");
                return InteractionResult.CONSUME;
            }
            met = true;
            intro = 0; // the intro runs from the next tick; the siege starts when it ends
            LoreNet.playCutscene(sl, "merlin_intro", this.m_20182_(), this.m_146908_(), 32);
            return InteractionResult.CONSUME;
        }
        if (isCure(held)) {
            if (!player.m_150110_().f_35937_) {
                // The bottle replaces the whole stack in that hand. Creative players keep their
                // cure.
                if (held.m_150930_(Items.f_42589_)) player.m_21008_(hand, new ItemStack(Items.f_42590_)); // potion -> bottle
                else held.m_41774_(1); // other cures are consumed outright
            }
            onHealed(player);
            return InteractionResult.CONSUME;
        }
        // A cure in the off hand: the main hand passes, so the off hand's click cures him.
        if (isCure(player.m_21120_(InteractionHand.OFF_HAND))) return InteractionResult.PASS;
        // met, but the held item isn't a cure: say so, then start a siege if he's wounded.
        if (nagCd <= 0) { Quest.say(sl, this.m_20182_(), 32,
                "Merlin", ChatFormatting.LIGHT_PURPLE,
                "A healing potion. Drink one into me or splash it, either way. Just keep them off me."); nagCd = 60; }
        if (state() == WOUNDED) {
            // cooldown is the 1200 ticks (60 s) fail() sets, so a failed siege can't be restarted
            // at once.
            if (cooldown > 0) Quest.hint(player, "He is gathering what little strength he has left...");
            else startSiege(sl, true);
        }
        return InteractionResult.CONSUME;
    }

    /** What cures him when held: either of the two cure items, or a healing potion (normal or strong). */
    static boolean isCure(ItemStack held) {
        return held.m_150930_(Items.f_42436_) || held.m_150930_(Items.f_42437_)
                || held.m_150930_(Items.f_42589_) && (PotionUtils.m_43579_(held) == Potions.f_43623_
                    || PotionUtils.m_43579_(held) == Potions.f_43581_);
    }

    private boolean raidersInside(ServerLevel sl) {
        // A box reaching 14 blocks sideways and 8 up and down; only raiders that are still alive
        // count.
        return !sl.m_6443_(SaxonRaider.class, this.m_20191_().m_82377_(14, 8, 14), LivingEntity::m_6084_).isEmpty();
    }

    // ---- keep him still: lock his facing to his stored yaw ----------------------------
    @Override
    public void m_8119_() {
        super.m_8119_();
        // lock body and head rotation so the lying animation never drifts.
        this.m_5618_(this.m_146908_());
        this.m_5616_(this.m_146908_());
        this.f_20884_ = this.m_146908_();
        this.f_20886_ = this.m_146908_();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        ServerLevel sl = (ServerLevel) this.m_9236_();
        // Take no navigation input, ever.
        this.m_21573_().m_26573_();
        // also counter any body rotation accumulated this tick
        this.m_5618_(this.m_146908_());
        this.m_5616_(this.m_146908_());
        // talk isn't saved. After a reload in HEALED the whole farewell replays from the start:
        // besiegers are struck down again, the cutscene restarts, and the saved healer is handed
        // another map.
        if (state() == HEALED && talk < 0) talk = 0; // resumed after restart

        if (resting()) {
            // While resting, reappear once an unblessed player comes within 56 blocks.
            if (this.f_19797_ % 20 == 0) {
                for (ServerPlayer pl : sl.m_6907_()) {
                    if (pl.m_5833_()) continue;
                    if (pl.m_20280_(this) <= 56 * 56 && !Quest.has(pl, Quest.BLESSED)) { reappear(sl); break; }
                }
            }
            return;
        }

        // Only counts down while not resting; rest() zeroes it anyway.
        if (cooldown > 0) cooldown--;
        if (state() == WOUNDED) {
            // The first time each player comes within 56 blocks they hear a bell and are
            // told to search the chapel.
            if (this.f_19797_ % 20 == 0) {
                boolean near = false;
                for (ServerPlayer pl : sl.m_6907_()) {
                    if (pl.m_5833_() || pl.m_20280_(this) > 56 * 56) continue;
                    near = true;
                    // add() is false for a player already told, so each player hears the bell once
                    // per appearance. The set isn't saved, so after a reload everyone hears it
                    // again.
                    if (heardBell.add(pl.m_20148_())) {
                        pl.m_6330_(SoundEvents.f_11699_, SoundSource.AMBIENT, 0.35F, 0.55F);
                        pl.m_213846_(Component.m_237113_("You hear a faint bell tolling somewhere nearby... someone may be in need. Search the chapel and help them.")
                                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                    }
                }
                // This sits inside the once-a-second check, so the loud bell rings every 200 ticks
                // (10 s), and only while someone is within 56 blocks.
                if (near && this.f_19797_ % 200 == 0)
                    sl.m_5594_(null, this.m_20183_().m_6630_(6), SoundEvents.f_11699_, SoundSource.BLOCKS, 2.5F, 0.55F);
            }
        }
        if (nagCd > 0) nagCd--;

        // Drive the intro cutscene; the siege starts when it ends.
        if (intro >= 0 && ++intro >= LoreScript.MERLIN_INTRO_LENGTH) {
            intro = -1;
            LoreNet.endCutscene(sl, this.m_20182_(), 40.0);
            startSiege(sl, true);
        }

        if (state() == SIEGE) {
            timer--;
            // Bar fill is remaining over total: 1800 ticks left gives 0.5. The clamp keeps it
            // within 0..1.
            bar.m_142711_(Mth.m_14036_(timer / (float) SIEGE_TICKS, 0f, 1f));
            if (this.f_19797_ % 20 == 0) updateBar(sl);

            // Once waves reaches MAX_WAVES, waveIn keeps falling but nothing more spawns.
            if (--waveIn <= 0 && waves < MAX_WAVES) {
                spawnWave(sl);
                waves++;
                waveIn = WAVE_TICKS;
            }
            // a few particles every 20 seconds
            if (timer % 400 == 0 && timer > 0)
                sl.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 6, 0.4, 0.1, 0.4, 0.01);

            boolean anyone = sl.m_45930_(this, 64) != null;
            // With nobody within 64 blocks the siege fails quietly: anyone is false, so no
            // farewell line is spoken.
            if (timer <= 0 || !anyone) fail(sl, anyone);
        }

        if (talk >= 0) dialogue(sl);
    }

    // ---- siege ------------------------------------------------------------------------

    private void startSiege(ServerLevel sl, boolean announce) {
        setState(SIEGE);
        timer = SIEGE_TICKS;
        waves = 0;
        // Both callers pass true, so the first wave comes 100 ticks (5 s) after the start.
        waveIn = announce ? 100 : WAVE_TICKS; // when announced, the first wave comes soon
        bar.m_142711_(1f);
        bar.m_8321_(true);
        updateBar(sl);
        if (announce) sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12355_.get(), SoundSource.HOSTILE, 4f, 1f);
    }

    /** Shows the boss bar to living players within 48 blocks and drops those who leave or die. */
    private void updateBar(ServerLevel sl) {
        // Copied first because players are removed from the bar while it is being walked.
        for (ServerPlayer p : List.copyOf(bar.m_8324_()))
            if (p.m_20280_(this) > 48 * 48 || !p.m_6084_()) bar.m_6539_(p);
        if (bar.m_8323_())
            for (ServerPlayer p : sl.m_6907_())
                if (p.m_20280_(this) <= 48 * 48) bar.m_6543_(p);
    }

    private void spawnWave(ServerLevel sl) {
        Player target = sl.m_45930_(this, 64);
        // Wave sizes run 2, 3, 4, 5, 6, 7: 27 mobs over a full siege.
        int n = 2 + waves;
        for (int i = 0; i < n; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2;
            // Spawn points fall on a ring 14 to 22 blocks out, at a random angle.
            double radius = 14 + f_19796_.m_188500_() * 8;
            int x = Mth.m_14107_(this.m_20185_() + Math.cos(angle) * radius);
            int z = Mth.m_14107_(this.m_20189_() + Math.sin(angle) * radius);
            // Y is the top of the column, so on a roofed spot mobs appear on the roof.
            int y = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // From the third wave on, the first mob of each wave is a vanilla mob instead of a raider.
            EntityType<? extends Mob> type = (waves >= 2 && i == 0)
                    ? EntityType.f_20513_ : LoreContent.SAXON_RAIDER.get();
            Mob m = type.m_20615_(sl);
            // A failed creation just skips that mob; the wave comes out smaller.
            if (m == null) continue;
            m.m_7678_(x + 0.5, y, z + 0.5, f_19796_.m_188501_() * 360f, 0);
            m.m_6518_(sl, sl.m_6436_(m.m_20183_()), MobSpawnType.EVENT, null, null);
            m.m_20049_(BESIEGER);
            m.m_21530_(); // keep besiegers from despawning
            if (target != null) m.m_6710_(target);
            sl.m_7967_(m);
            sl.m_8767_(ParticleTypes.f_123755_, x + 0.5, y + 1, z + 0.5, 8, 0.3, 0.5, 0.3, 0.01);
        }
    }

    /**
     * met stays true, so after the cooldown a non-cure click starts the next siege directly,
     * without the intro.
     */
    private void fail(ServerLevel sl, boolean anyoneThere) {
        setState(WOUNDED);
        bar.m_8321_(false);
        bar.m_7706_();
        cooldown = 1200;
        if (anyoneThere)
            Quest.say(sl, this.m_20182_(), 48, "Merlin", ChatFormatting.LIGHT_PURPLE,
                    "Not today, then. Come back when you're ready for them.");
        for (Mob m : besiegers(sl)) {
            sl.m_8767_(ParticleTypes.f_123759_, m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 10, 0.3, 0.5, 0.3, 0.02);
            m.m_146870_();
        }
    }

    private List<Mob> besiegers(ServerLevel sl) {
        return sl.m_6443_(Mob.class, this.m_20191_().m_82400_(80),
                m -> m.m_19880_().contains(BESIEGER));
    }

    // ---- the reward: bless + hand out the map -----------------------------------------

    private void onHealed(Player by) {
        // Both the item path and the healing path end here, so this guard alone keeps a second
        // cure from restarting the farewell.
        if (state() == HEALED) return; // first to cure him takes the credit; later cures don't re-trigger
        ServerLevel sl = (ServerLevel) this.m_9236_();
        setState(HEALED);
        this.m_21153_(this.m_21233_());
        // null when he was healed some other way with no player within 24 blocks.
        healer = by == null ? null : by.m_20148_();
        bar.m_8321_(false);
        bar.m_7706_();
        // The farewell plays out in dialogue(), ending in vanish().
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12644_, SoundSource.NEUTRAL, 1f, 1f);
        sl.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 30, 0.6, 0.8, 0.6, 0.1);
        talk = 0;
    }

    private void dialogue(ServerLevel sl) {
        talk++;
        // The healer must be in this level to be found; otherwise the nearest player within 24
        // blocks stands in, and p may still be null.
        Player p = healer == null ? null : sl.m_46003_(healer);
        if (p == null) p = sl.m_45930_(this, 24);

        // The farewell cutscene starts at tick 10; the script offsets are counted from there.
        final int MAP = 10 + LoreScript.MERLIN_MAP_AT;                  // blessing + map
        final int GONE = 10 + LoreScript.MERLIN_FAREWELL_LENGTH - 60;    // vanish before the cutscene ends

        // talk is raised before the checks, so the first farewell tick is 1, not 0.
        if (talk == 1) {
            // Strike down every besieger.
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.NEUTRAL, 2f, 0.8f);
            for (Mob b : besiegers(sl)) {
                sl.m_8767_(ParticleTypes.f_123809_, b.m_20185_(), b.m_20186_() + 1, b.m_20189_(), 40, 0.4, 0.8, 0.4, 1.0);
                sl.m_8767_(ParticleTypes.f_123771_, b.m_20185_(), b.m_20186_() + 1, b.m_20189_(), 15, 0.3, 0.6, 0.3, 0.05);
                // 1000 damage from Merlin himself is meant to kill any besieger outright.
                b.m_6469_(this.m_269291_().m_269104_(this, this), 1000f);
            }
            // Any lingering raiders nearby die too.
            for (SaxonRaider b : sl.m_6443_(SaxonRaider.class, this.m_20191_().m_82400_(24), LivingEntity::m_6084_)) {
                sl.m_8767_(ParticleTypes.f_123809_, b.m_20185_(), b.m_20186_() + 1, b.m_20189_(), 40, 0.4, 0.8, 0.4, 1.0);
                b.m_6469_(this.m_269291_().m_269104_(this, this), 1000f);
            }
        } else if (talk == 10) {
            LoreNet.playCutscene(sl, "merlin", this.m_20182_(), this.m_146908_(), 32.0);
        } else if (talk == MAP) {
            // Players inside a box reaching 32 blocks each way around him. Already-blessed players
            // get the hint again but no new map, unless they are the healer.
            boolean mapped = false;
            for (Player q : sl.m_45976_(Player.class, this.m_20191_().m_82400_(32.0))) {
                boolean newly = !Quest.has(q, Quest.BLESSED);
                Quest.set(q, Quest.BLESSED, true);
                Quest.hint(q, "Merlin's blessing is upon you.");
                // Everyone nearby gets the blessing; the map goes to the newly blessed and the healer.
                if (newly || q == p) giveMap(sl, q);
                mapped |= q == p;
            }
            // A healer outside that box still gets the map.
            if (p != null && !mapped) giveMap(sl, p);
        } else if (talk == GONE || talk == GONE + 100) {
            vanish(sl);
        } else if (talk > 10 && talk % 10 == 0) {
            sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 2, 0.3, 0.5, 0.3, 0.01);
        }
    }

    /** Disappear in a burst of particles and sound, end the cutscene and go into hiding. */
    private void vanish(ServerLevel sl) {
        sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 60, 0.5, 0.5, 0.5, 0.08);
        sl.m_8767_(ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 120, 0.6, 0.8, 0.6, 1.2);
        sl.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 20, 0.5, 0.2, 0.5, 0.02);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12052_, SoundSource.NEUTRAL, 2f, 0.7f);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11738_, SoundSource.NEUTRAL, 1.5f, 1.2f);
        talk = -1;
        LoreNet.endCutscene(sl, this.m_20182_(), 48.0);
        rest();
    }

    /** Go into hiding: invisible and untargetable until an unblessed player comes near. */
    private void rest() {
        setState(RESTING);
        // With met false, a returning Merlin plays the intro again before any cure counts.
        met = false;            // heard - and found - again on return
        healer = null;
        cooldown = 0;
        intro = -1;
        // The bell then sounds again for everyone once he reappears.
        heardBell.clear();      // a newcomer hears the bell fresh
        bar.m_8321_(false);
        bar.m_7706_(); // drop any lingering bar players
        this.m_6842_(true);     // invisible
    }

    /** Back from hiding (an unblessed player came close): sparkle, then wounded again,
     *  so he can be found and cured anew. */
    private void reappear(ServerLevel sl) {
        this.m_6842_(false);
        // Left WOUNDED with met false: the bell, intro and siege all play again.
        setState(WOUNDED);
        sl.m_8767_(ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 40, 0.4, 0.6, 0.4, 0.6);
    }

    public boolean resting() { return state() == RESTING; }

    // ---- while resting he can't be picked, isn't rendered and counts as invisible ------
    @Override public boolean m_6087_() { return !resting() && super.m_6087_(); }
    @Override public boolean m_6000_(double x, double y, double z) {
        return !resting() && super.m_6000_(x, y, z); }
    @Override public boolean m_20145_() { return resting() || super.m_20145_(); }

    // ---- map ---------------------------------------------------------------------------

    /**
     * Hand out his map to {@code p}: a filled map marking the nearest Highland Gateway, or the
     * island's landing point when no gateway is found. Also gives the Compendium.
     */
    void giveMap(ServerLevel sl, Player p) {
        boolean gateways = Gateways.enabled();
        BlockPos target = null;
        if (gateways) {
            // 1) walk the gateway set's placement grid;
            // 2) else fall back to a regular structure search for the gateway tag.
            target = nearestGateway(sl, this.m_20183_());
            if (target == null) {
                try {
                    // The search runs only when the grid walk found nothing. A failure is logged
                    // and the island is used instead.
                    BlockPos found = sl.m_215011_(GATEWAYS, this.m_20183_(), 100, false);
                    if (found != null) target = found;
                } catch (RuntimeException e) {
                    AncientPeaksLore.LOGGER.warn("[ancientpeaks_lore] gateway search failed", e);
                }
            }
            if (target == null)
                AncientPeaksLore.LOGGER.warn("[ancientpeaks_lore] no Highland Gateway found anywhere near Merlin; his map points at the island instead");
        }
        // Decides the lore line below: gateway text, or the island text.
        boolean toGate = target != null;
        // Without a gateway to point at, pin the island instead.
        if (target == null) target = nearestIsland(sl);
        ItemStack map;
        if (target != null) {
            // A real filled map (scale 2); the red-X decoration marks the pinned place.
            map = MapItem.m_42886_(sl, target.m_123341_(), target.m_123343_(), (byte) 2, true, true);
            MapItem.m_42850_(sl, map);
            MapItemSavedData.m_77925_(map, target, "+", MapDecoration.Type.RED_X);
        } else {
            // Reached only when there is neither a gateway nor an island.
            map = new ItemStack(Items.f_42676_); // fallback: a blank map beats no map
        }
        map.m_41714_(Component.m_237113_("Merlin's Map").m_130940_(ChatFormatting.LIGHT_PURPLE)
                .m_130938_(s -> s.m_131155_(false))); // strip the italic default
        CompoundTag display = map.m_41698_("display");
        ListTag lore = new ListTag();
        // Item lore is stored as a list of JSON text strings under display.Lore, which is why the
        // component is serialized first.
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_(toGate ? "The gate I fled through. It leads across the water."
                        : "Logres, across the water. Land on the beach where I marked it."
                ).m_130940_(ChatFormatting.GRAY))));
        display.m_128365_("Lore", lore);
        map.m_41784_().m_128379_("ancientpeaks_lore_map", true);
        // into the inventory, or dropped at the player's feet
        if (!p.m_36356_(map)) p.m_36176_(map, false);

        // Hand out the Compendium if the player doesn't already carry one.
        if (!p.m_150109_().m_216874_(st -> st.m_150930_(LoreContent.COMPENDIUM.get()))) {
            ItemStack book = new ItemStack(LoreContent.COMPENDIUM.get());
            if (!p.m_36356_(book)) p.m_36176_(book, false);
        }
    }

    /** Finds the nearest Highland Gateway start around {@code near} by walking the random-spread
     *  grid of the gateway structure set, nearest candidate cells first (at most 80 tried).
     *  null if the set is missing, isn't a random-spread placement, or no start is found. */
    static BlockPos nearestGateway(ServerLevel sl, BlockPos near) {
        try {
            net.minecraft.core.Registry<StructureSet> reg =
                    sl.m_9598_().m_175515_(Registries.f_256998_);
            StructureSet set = reg.m_7745_(
                    new ResourceLocation("ancientpeaks", "highland_gateways"));
            if (set == null || set.f_210003_().isEmpty()) return null;          // gateway set not loaded
            if (!(set.f_210004_() instanceof
                    RandomSpreadStructurePlacement rsp)) return null; // placement isn't a random-spread grid
            // Only the first structure in the set is looked for.
            Structure st = set.f_210003_().get(0).f_210026_().m_203334_();

            int spacing = rsp.m_205003_();
            // >> 4 turns block coordinates into chunk coordinates. floorDiv rounds toward minus
            // infinity: with spacing 32, chunk -1 falls in cell -1, where plain division would
            // give cell 0.
            int cx = Math.floorDiv(near.m_123341_() >> 4, spacing);
            int cz = Math.floorDiv(near.m_123343_() >> 4, spacing);
            // Collect the candidate start chunk of every grid cell in a 15x15 neighbourhood (the
            // placement takes a chunk of the cell), then check them nearest first for an actual start.
            List<ChunkPos> cand = new ArrayList<>();
            // 15 x 15 = 225 candidate cells, of which at most 80 are checked.
            for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++)
                cand.add(rsp.m_227008_(sl.m_7328_(), (cx + dx) * spacing, (cz + dz) * spacing));
            cand.sort(Comparator.comparingDouble(c ->                 // nearest candidate chunks first
                    Math.hypot(c.m_151390_() - near.m_123341_(), c.m_151393_() - near.m_123343_())));
            int tried = 0;
            for (ChunkPos cp : cand) {
                // Each check fetches the chunk at the requested status and may have to load it, so
                // the count is capped.
                if (tried++ >= 80) break;                                       // bound the work
                ChunkAccess chunk = sl.m_46819_(
                        cp.f_45578_, cp.f_45579_, ChunkStatus.f_62315_);
                StructureStart start = chunk.m_213652_(st);
                if (start == null || !start.m_73603_()) continue;                // no gateway here
                BoundingBox box = start.m_73601_();
                // Integer midpoint of the box in x and z, e.g. (10 + 25) / 2 = 17.
                return new BlockPos(
                        (box.m_162395_() + box.m_162399_()) / 2, box.m_162396_(),
                        (box.m_162398_() + box.m_162401_()) / 2);
            }
            return null;
        } catch (RuntimeException e) {
            AncientPeaksLore.LOGGER.warn("[ancientpeaks_lore] couldn't work out where the gateways are", e);
            return null;
        }
    }

    /** Where to pin the island when there is no gateway: its first landing spot if one can be
     *  found, else the island's centre at y 64. null if the world has no island. */
    private BlockPos nearestIsland(ServerLevel sl) {
        IslandSampler s =
                ((HighlandsAccess) sl.m_7726_().m_214994_()).ancientpeaks$sampler();
        Island is = s == null ? null : s.island();
        if (is == null) return null;                       // not an Ancient Peaks world
        try {
            List<int[]> l = s.findLandings(is, 1);
            if (!l.isEmpty()) return new BlockPos(l.get(0)[0], l.get(0)[1], l.get(0)[2]);
        } catch (RuntimeException ignored) { /* use the centre instead */ }
        // Fixed at y 64, whatever the terrain height.
        return new BlockPos(is.cx, 64, is.cz);
    }

    // ---- NBT + boss bar -----------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        // The timer and wave count aren't saved, so a reload mid-siege comes back wounded with met
        // kept. Tagged besiegers are kept from despawning, so they stay in the world until fail()
        // or the farewell clears them.
        t.m_128405_("QuestState", state() == SIEGE ? WOUNDED : state()); // never persist an in-progress siege
        if (healer != null) t.m_128362_("Healer", healer);
        t.m_128379_("Met", met);
    }

    @Override
    public void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        // A missing key reads as 0, which is WOUNDED.
        setState(t.m_128451_("QuestState"));
        if (t.m_128403_("Healer")) healer = t.m_128342_("Healer");
        met = t.m_128471_("Met");
        // A resting Merlin has to be hidden again straight after loading.
        if (state() == RESTING) this.m_6842_(true); // resting survives a restart
    }

    /**
     * Drops every player from the bar when he is removed, so nobody keeps a stale bar.
     */
    @Override public void m_142687_(Entity.RemovalReason reason) { bar.m_7706_(); super.m_142687_(reason); }

    // ---- animation: always the injured leaning loop -------------------------------------

    static final RawAnimation LYING = RawAnimation.begin().thenLoop("injured_leaning");
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        // A single looping pose, whatever the quest state.
        c.add(new AnimationController<>(this, "main", 0, s -> s.setAndContinue(LYING)));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
