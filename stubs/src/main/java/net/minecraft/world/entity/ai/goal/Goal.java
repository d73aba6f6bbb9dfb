// Stand-in for Minecraft 1.20.1's Goal: goals are kept by their selector but never run here.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
