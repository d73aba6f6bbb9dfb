// Stand-in for Minecraft 1.20.1's FeatureConfiguration: the settings a feature is configured with.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
