// Stand-in for Minecraft 1.20.1's LootItemCondition: a test on the loot context.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
}
