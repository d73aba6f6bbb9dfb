// Stand-in for Minecraft 1.20.1's Structure: settings, the generation context and stub, and the hooks a structure type overrides.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) {
        this.f_226555_ = settings;
    }

    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> inst) {
        return StructureSettings.CODEC.forGetter(s -> s.f_226555_);
    }

    public abstract StructureType<?> m_213658_();

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext ctx);

    /** Where this structure starts in the context's chunk, if anywhere. */
    public Optional<GenerationStub> m_262864_(GenerationContext ctx) {
        return m_214086_(ctx);
    }

    /** The common structure fields of the worldgen JSON: biomes (an id or #tag), step and terrain adaptation. */
    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        static final MapCodec<StructureSettings> CODEC = obj -> {
            DataResult<String> biomes = Codec.STRING.fieldOf("biomes").decode(obj);
            return biomes.flatMap(b -> Codec.STRING.optionalFieldOf("step", "surface_structures").decode(obj)
                    .flatMap(s -> Codec.STRING.optionalFieldOf("terrain_adaptation", "none").decode(obj)
                            .map(t -> new StructureSettings(b, s, t))));
        };
    }

    public record GenerationContext(ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_,
                                    StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_) {
    }

    /** A start position and the code that adds the pieces. */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder m_226681_() {
            StructurePiecesBuilder b = new StructurePiecesBuilder();
            generator.accept(b);
            return b;
        }
    }
}
