// Stand-in for Minecraft 1.20.1's MobEffects: the ones this mod names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19615_ = new MobEffect("effect.minecraft.wither");
}
