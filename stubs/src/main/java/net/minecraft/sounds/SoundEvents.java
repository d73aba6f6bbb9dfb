// Stand-in for Minecraft 1.20.1's SoundEvents: only the constants this mod uses.
// The stand-in does not know the vanilla sound names, so each event is named after its field.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11671_ = of("f_11671_");
    public static final SoundEvent f_11676_ = of("f_11676_");
    public static final SoundEvent f_11679_ = of("f_11679_");
    public static final SoundEvent f_11699_ = of("f_11699_");
    public static final SoundEvent f_11713_ = of("f_11713_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11739_ = of("f_11739_");
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11868_ = of("f_11868_");
    public static final SoundEvent f_11887_ = of("f_11887_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_12052_ = of("f_12052_");
    public static final SoundEvent f_12317_ = of("f_12317_");
    public static final SoundEvent f_12323_ = of("f_12323_");
    public static final SoundEvent f_12357_ = of("f_12357_");
    public static final SoundEvent f_12363_ = of("f_12363_");
    public static final SoundEvent f_12442_ = of("f_12442_");
    public static final SoundEvent f_12446_ = of("f_12446_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12576_ = of("f_12576_");
    public static final SoundEvent f_12578_ = of("f_12578_");
    public static final SoundEvent f_12644_ = of("f_12644_");
    public static final SoundEvent f_144243_ = of("f_144243_");
    public static final SoundEvent f_215762_ = of("f_215762_");
    /** A registry holder in the game (the mod calls get() on it); a plain supplier here. */
    public static final Supplier<SoundEvent> f_12355_ = holder("f_12355_");

    private static Supplier<SoundEvent> holder(String field) {
        SoundEvent event = of(field);
        return () -> event;
    }

    private static SoundEvent of(String field) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", field));
    }
}
