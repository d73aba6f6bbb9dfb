// Stand-in for Minecraft 1.20.1's MoveTowardsRestrictionGoal: kept by the goal selector, never run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) { }
}
