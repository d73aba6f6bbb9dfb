// Stand-in for Minecraft 1.20.1's StructureType: names the codec of a structure type.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
