// Stand-in for Minecraft 1.20.1's SoundType: a block's sound set (volume and pitch only here).
package net.minecraft.world.level.block;

public class SoundType {
    /** stone */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);

    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
