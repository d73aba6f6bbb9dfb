// Stand-in for Forge's SpawnPlacementRegisterEvent: records spawn placement rules per entity type.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Forge folds each rule into one merged predicate per entity type. This stub only stores the rules
 * in the caller's map, so AND and OR combine nothing here.
 */
public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {

    public enum Operation { AND, OR, REPLACE }

    /** One rule as asked; REPLACE drops the rules recorded before it for the same type. */
    public record Rule(SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                       SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final Map<EntityType<?>, List<Rule>> rules;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, List<Rule>> rules) {
        this.rules = rules;
    }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        List<Rule> list = rules.computeIfAbsent(entityType, t -> new ArrayList<>());
        if (operation == Operation.REPLACE) list.clear();
        list.add(new Rule(placementType, heightmap, predicate, operation));
    }
}
