// Stand-in for Minecraft 1.20.1's HurtByTargetGoal: kept by the goal selector, never run.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) { }

    public HurtByTargetGoal m_26044_(Class<?>... alertOthers) { return this; }
}
