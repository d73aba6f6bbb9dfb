package com.ralveza.ancientpeaks_lore;

import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * A stone statue of Vortigern. Once awakened it shudders, sheds stone and cracks,
 * then breaks apart and {@link Vortigern} takes its place.
 * It never moves, cannot be pushed or leashed, and only the tagged damage types can hurt it.
 */
public class VortigernStatue extends Mob {

    /** Tick of the awakening at which the stone cracks. */
    static final int CRACK = 150;
    /**
     * The statue breaks apart, and Vortigern is queued, at tick SCENE + 20, which is 340 ticks
     * after the awakening began.
     */
    static final int SCENE = 320;

    /** Ticks since the awakening began; -1 while asleep. */
    private int awaken = -1;
    /**
     * The UUID of the player who started the awakening, or null. It is turned back into a player
     * only at the moment the statue breaks.
     */
    private UUID drawer;

    public VortigernStatue(EntityType<? extends VortigernStatue> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_21530_();
        m_20331_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the tagged damage types can hurt the statue
        return source.m_269533_(DamageTypeTags.f_268738_) && super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_()     { return false; }

    @Override
    public void m_7334_(Entity entity) { }

    @Override
    protected void m_7324_(Entity entity) { }

    @Override
    public boolean m_6785_(double distance) { return false; }

    @Override
    public boolean m_8023_() { return true; }

    @Override
    public boolean m_6573_(Player player) { return false; }

    @Override
    public boolean m_6087_()     { return true; }

    /** True from the start of the awakening until the statue is gone. */
    public boolean awakening() { return awaken >= 0; }

    /** Starts the awakening once: plays the cutscene and remembers who started it. */
    public void awaken(Player by) {
        // This runs at most once and only on the server. A second call during the awakening, or
        // any call on the client, does nothing.
        if (awaken >= 0 || !(m_9236_() instanceof ServerLevel sl)) return;
        awaken = 0;
        // A null player leaves no drawer, so Vortigern is later summoned with a null player.
        drawer = by == null ? null : by.m_20148_();
        LoreNet.playCutscene(sl, "vortigern", m_20182_(), m_146908_(), 48.0);
        sl.m_5594_(null, m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE,
                2.0F, 0.5F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_5618_(m_146908_());
        m_5616_(m_146908_());
        // Only the server advances the timeline. The awakening only ever begins through awaken(),
        // which returns early off the server.
        if (!m_9236_().f_46443_ && awaken >= 0) {
            ServerLevel sl = (ServerLevel) m_9236_();
            awaken++;
            // The statue shudders and sheds stone, more and more as the awakening
            // goes on, then it cracks.
            if (awaken > 20 && awaken < CRACK && awaken % 6 == 0) {
                // This runs on ticks 24, 30, … 144. The particle count grows from 6 + 24/10 = 8 to
                // 6 + 144/10 = 20, and the volume grows from 1.24 to 1.44.
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                                        Blocks.f_50069_.m_49966_()),
                        m_20185_(), m_20186_() + 1.4, m_20189_(), 6 + awaken / 10, 0.4, 0.9, 0.4, 0.05);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_12446_,
                        SoundSource.HOSTILE, 1.0F + awaken / 100.0F,
                        0.5F + f_19796_.m_188501_() * 0.2F);
            }
            if (awaken == 120)                        // shortly before the crack
                sl.m_5594_(null, m_20183_(), SoundEvents.f_215762_,
                        SoundSource.HOSTILE, 3.0F, 0.6F);
            if (awaken == CRACK) {                    // it splits now, all at once
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                                        Blocks.f_50069_.m_49966_()),
                        m_20185_(), m_20186_() + 1.4, m_20189_(), 160, 0.6, 1.1, 0.6, 0.25);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_12442_,
                        SoundSource.HOSTILE, 3.0F, 0.5F);
            }
            // This fires on ticks 152, 156, … up to the break at 340.
            if (awaken > CRACK && awaken % 4 == 0)     // then it keeps crumbling
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                                        Blocks.f_50069_.m_49966_()),
                        m_20185_(), m_20186_() + 1.2, m_20189_(), 10, 0.4, 0.9, 0.4, 0.1);
            // The statue breaks apart and Vortigern takes its place a couple of ticks later.
            if (awaken == SCENE + 20) {
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                                        Blocks.f_50069_.m_49966_()),
                        m_20185_(), m_20186_() + 1.4, m_20189_(), 260, 0.7, 1.2, 0.7, 0.3);
                sl.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 1.2, m_20189_(), 2,
                        0.3, 0.5, 0.3, 0D);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_11913_,
                        SoundSource.HOSTILE, 2.0F, 0.6F);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_12563_,
                        SoundSource.HOSTILE, 2.0F, 0.8F);
                // The player, position and yaw are captured before the statue is removed, because
                // the queued task runs after the statue is gone.
                Player p = drawer == null ? null : sl.m_46003_(drawer);
                Vec3 at = m_20182_();
                float yaw = m_146908_();
                m_146870_();
                MinecraftServer server = sl.m_7654_();
                // The spawn is queued on the server two ticks ahead rather than run inside this
                // tick.
                server.m_6937_(new TickTask(server.m_129921_() + 2,
                        () -> Vortigern.awaken(sl, at, yaw, p, 30)));
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Drawer is written only during an awakening. Awaken is always written, as -1 while
        // asleep, so a reload resumes at the same tick.
        if (awaken >= 0 && drawer != null) tag.m_128362_("Drawer", drawer);
        tag.m_128405_("Awaken", awaken);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Awaken tag leaves the statue asleep. Without a Drawer tag, drawer keeps its
        // current value.
        awaken = tag.m_128441_("Awaken") ? tag.m_128451_("Awaken") : -1;
        if (tag.m_128403_("Drawer")) drawer = tag.m_128342_("Drawer");
        m_21557_(true);                      // AI stays off after loading
    }

    /** Yaw for looking from one point towards another. */
    public static float facing(Vec3 from, Vec3 to) {
        // From (0,0,0) to (0,0,1): atan2(1, 0) = 90°, minus 90 gives yaw 0. Towards (1,0,0) the
        // result is -90. Results fall in (-270, 90].
        return (float) (Math.atan2(to.f_82481_ - from.f_82481_, to.f_82479_ - from.f_82479_) * 180.0 / Math.PI) - 90.0F;
    }
}
