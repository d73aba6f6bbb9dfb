// Stand-in for Minecraft 1.20.1's Entity: only what this mod uses, plain state.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);
    private UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private boolean invisible, onGround;
    boolean invulnerable;
    private float maxUpStep = 0.6F;
    private int remainingFireTicks;
    private boolean glowingTag;
    private Component customName;
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19802_;
    public double f_19854_, f_19855_, f_19856_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19811_;
    public boolean f_19812_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() { }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    /** setLevel */
    protected void m_284535_(Level level) { this.level = level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146907_() { return (int) Math.floor(z); }
    public double m_20208_(double scale) { return x + (2.0 * f_19796_.m_188500_() - 1.0) * type.m_20678_() * scale; }
    public double m_20262_(double scale) { return z + (2.0 * f_19796_.m_188500_() - 1.0) * type.m_20678_() * scale; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /**
     * The tick fraction is ignored and no previous rotation is kept, so the vector never blends
     * between ticks as the game's does.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public void m_5618_(float yBodyRot) { }
    public void m_5616_(float yHeadRot) { }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }
    public boolean m_20096_() { return onGround; }
    public void m_274367_(float step) { this.maxUpStep = step; }

    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public float m_20192_() { return type.m_20679_() * 0.85F; }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 to) {
        double dx = x - to.f_82479_, dy = y - to.f_82480_, dz = z - to.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID m_20148_() { return uuid; }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Only the fire countdown, old position and tick count are kept; the game's tick also burns
     * the entity and checks fluids and portals.
     */
    public void m_8119_() {
        // onGround: no physics engine moves entities, so it is whether the feet rest on a block's top.
        BlockPos below = BlockPos.m_274561_(x, y - 0.01, z);
        onGround = level != null && y - Math.floor(y) < 0.01 && !level.m_8055_(below).m_60812_(level, below).m_83281_();
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void m_146915_(boolean glowing) { this.glowingTag = glowing; }

    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }

    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * A new registry-less factory on each call, where the game hands back the level's own.
     */
    public DamageSources m_269291_() { return new DamageSources(); }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    /**
     * Only the invisible flag counts; in the game, spectators and teammates whose team sees
     * friendly invisibles still see the entity.
     */
    public boolean m_20177_(Player player) { return m_20145_(); }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    public void m_7334_(Entity other) { }
    public boolean m_6087_() { return false; }
    /**
     * Always true here; the game weighs the distance against the entity's size and a view scale.
     */
    public boolean m_6000_(double x, double y, double z) { return true; }
    public boolean m_6072_() { return true; }

    /** interact: a player's use of this entity; nothing happens unless a subclass answers. */
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public void m_6593_(Component name) { this.customName = name; }

    public void m_213846_(Component message) { }

    public void m_6457_(ServerPlayer player) { }
    public void m_6452_(ServerPlayer player) { }

    public BlockState m_20075_() { return level.m_8055_(BlockPos.m_274561_(x, y - 0.2, z)); }

    /**
     * The dropped item gets no pickup delay, unlike the game, which sets its default one.
     */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_7380_(CompoundTag tag) { }
    public void m_7378_(CompoundTag tag) { }
}
