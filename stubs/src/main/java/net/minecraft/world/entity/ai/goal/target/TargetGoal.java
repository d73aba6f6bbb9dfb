// Stand-in for Minecraft 1.20.1's TargetGoal: kept by the goal selector, never run.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
}
