// Stand-in for Minecraft 1.20.1's StructureProcessorType: names the codec of a processor.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureProcessorType<P extends StructureProcessor> {
    StructureProcessorType<BlockIgnoreProcessor> f_74456_ = () -> Codec.unit(() -> BlockIgnoreProcessor.f_74046_);

    Codec<P> codec();
}
