// Stand-in for Minecraft 1.20.1's ParticleTypes: the particles this mod sends (names are the
// stand-in's reading of the SRG names).
package net.minecraft.core.particles;

/**
 * These types are plain objects that are never put into any registry, while the game registers
 * each particle type in its particle type registry.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("witch");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("damage_indicator");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("smoke_large");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("explosion");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("sweep_attack");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("soul");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("enchant");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("glow");
}
