// Stand-in for Minecraft 1.20.1's Feature: a kind of world decoration, placed through its context.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    /** The codec of its configuration, as a configured_feature's "config" is read with. */
    public Codec<FC> configCodec() { return codec; }

    /** place: true when something was placed. */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);
}
