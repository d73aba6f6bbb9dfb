// Stand-in for Minecraft 1.20.1's DefaultAttributes: the supplier of each living entity type, as
// registered through Forge's EntityAttributeCreationEvent (put) and looked up by LivingEntity.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier FALLBACK = new AttributeSupplier.Builder().m_22265_();

    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.getOrDefault(type, FALLBACK); }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
