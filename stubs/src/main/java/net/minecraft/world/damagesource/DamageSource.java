// Stand-in for Minecraft 1.20.1's DamageSource: its type and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.key = null;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

    /** Made by DamageSources, which names the type by its key alone. */
    DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.type = null;
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }

    /**
     * Key-only sources, as DamageSources makes them, match no tag here; in the game every source
     * holds its type, so tags apply.
     */
    public boolean m_269533_(TagKey<DamageType> tag) { return type != null && type.m_203656_(tag); }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        if (type == null) return this.key.equals(key);
        return type instanceof Holder.Reference<DamageType> ref && key.equals(ref.m_205785_());
    }
}
