// Stand-in for Minecraft 1.20.1's StructureTemplateManager: loads and caches templates from a host-given source.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplateManager {

    /** Where templates come from and how their palette, block entities and entities become world things. */
    public interface Source {
        /** Every template id (namespace:path, without structures/ and .nbt). */
        Stream<ResourceLocation> list();

        /** The template's NBT, or null when there is none. */
        CompoundTag read(ResourceLocation id);

        /** The block state of a palette entry (Name, Properties). */
        BlockState state(CompoundTag paletteEntry);

        default void blockEntity(ServerLevelAccessor level, BlockPos pos, CompoundTag nbt) {}

        default void entity(ServerLevelAccessor level, StructureTemplate.StructureEntityInfo info) {}
    }

    private final Source source;
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new ConcurrentHashMap<>();

    public StructureTemplateManager(Source source) {
        this.source = source;
    }

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, k -> {
            CompoundTag tag = source.read(k);
            if (tag == null) return Optional.empty();
            StructureTemplate t = new StructureTemplate();
            t.load(source, tag);
            return Optional.of(t);
        });
    }

    /** The template, or a new empty one kept under the id. */
    public StructureTemplate m_230359_(ResourceLocation id) {
        Optional<StructureTemplate> t = m_230407_(id);
        if (t.isPresent()) return t.get();
        StructureTemplate empty = new StructureTemplate();
        templates.put(id, Optional.of(empty));
        return empty;
    }

    public Stream<ResourceLocation> m_230355_() {
        return source.list();
    }
}
