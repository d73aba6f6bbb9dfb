// Stand-in for Minecraft 1.20.1's EntityType: a factory with a size; the vanilla types this mod names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Boat> f_20552_ = vanilla("boat", Boat::new, 1.375F, 0.5625F);
    /**
     * Blaze, glow squid, allay, magma cube and pillager all make a plain Monster here, not the
     * game's own entity classes.
     */
    public static final EntityType<Monster> f_20551_ = vanilla("blaze", Monster::new, 0.6F, 1.8F);
    public static final EntityType<EvokerFangs> f_20570_ = vanilla("evoker_fangs", EvokerFangs::new, 0.5F, 0.8F);
    public static final EntityType<Monster> f_147034_ = vanilla("glow_squid", Monster::new, 0.8F, 0.8F);
    public static final EntityType<Monster> f_217014_ = vanilla("allay", Monster::new, 0.35F, 0.6F);
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<Monster> f_20468_ = vanilla("magma_cube", Monster::new, 2.04F, 2.04F);
    public static final EntityType<Marker> f_147036_ = vanilla("marker", Marker::new, 0.0F, 0.0F);
    public static final EntityType<Monster> f_20513_ = vanilla("pillager", Monster::new, 0.6F, 1.95F);
    public static final EntityType<Vex> f_20491_ = vanilla("vex", Vex::new, 0.4F, 0.8F);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ =
            vanilla("villager", net.minecraft.world.entity.npc.Villager::new, 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.npc.WanderingTrader> f_20494_ =
            vanilla("wandering_trader", net.minecraft.world.entity.npc.WanderingTrader::new, 0.6F, 1.95F);
    public static final EntityType<Player> f_20532_ = vanilla("player", (type, level) -> null, 0.6F, 1.8F);

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final int trackingRange;
    private final String id;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune,
               int trackingRange, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.trackingRange = trackingRange;
        this.id = id;
    }

    /**
     * Every vanilla type here is MISC, not fire-immune, and left at tracking range 5; in the game,
     * blaze and magma cube are fire-immune, hostile types are MONSTER, and ranges vary.
     */
    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float w, float h) {
        return Builder.m_20704_(factory, MobCategory.MISC).m_20699_(w, h).m_20712_("minecraft:" + id);
    }

    /**
     * There is no feature-flag check here; the game's create gives null for a type that is
     * disabled in the level.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public float m_20678_() { return width; }
    /** clientTrackingRange, in chunks */
    public int m_20681_() { return trackingRange; }
    public float m_20679_() { return height; }

    @Override
    public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, fireImmune, trackingRange, id);
        }
    }
}
