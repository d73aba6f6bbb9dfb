// Stand-in host: where the template manager finds structure templates: structures/**.nbt (gzip NBT) in
// the server's data packs, their palette entries turned into block states by name and properties, their
// block-entity data loaded into the placed blocks' block entities, their entities made by type id.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.registries.RegistryManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

final class Templates implements StructureTemplateManager.Source {
    private final ResourceManager data;

    Templates(ResourceManager data) {
        this.data = data;
    }

    @Override
    public Stream<ResourceLocation> list() {
        return data.m_214159_("structures", rl -> rl.m_135815_().endsWith(".nbt")).keySet().stream()
                .map(rl -> new ResourceLocation(rl.m_135827_(),
                        rl.m_135815_().substring("structures/".length(), rl.m_135815_().length() - 4)));
    }

    @Override
    public CompoundTag read(ResourceLocation id) {
        Optional<Resource> r = data.m_213713_(new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt"));
        if (r.isEmpty()) return null;
        try (InputStream in = r.get().open()) {
            return NbtIo.m_128939_(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public BlockState state(CompoundTag entry) {
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(entry.m_128461_("Name")));
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = entry.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            var prop = block.m_49965_().m_61081_(key);
            if (prop != null) state = with(state, prop, props.m_128461_(key));
        }
        return state;
    }

    /** The template's block-entity data goes into the block entity the placed block made (its x, y, z set). */
    @Override
    public void blockEntity(ServerLevelAccessor level, BlockPos pos, CompoundTag nbt) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return;
        CompoundTag tag = nbt.m_6426_();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        be.m_142466_(tag);
    }

    /** A template entity of a registered type, made from its data at the placed position; unknown ids are skipped. */
    @Override
    public void entity(ServerLevelAccessor level, StructureTemplate.StructureEntityInfo info) {
        String id = info.f_74685_.m_128461_("id");
        EntityType<?> type = ResourceLocation.m_135841_(id)
                ? RegistryManager.ACTIVE.getRegistry(Registries.f_256939_).getValue(new ResourceLocation(id)) : null;
        Entity e = type == null ? null : type.m_20615_(level.m_6018_());
        if (e == null) return;
        e.m_7378_(info.f_74685_);
        e.m_6034_(info.f_74683_.f_82479_, info.f_74683_.f_82480_, info.f_74683_.f_82481_);
        level.m_7967_(e);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, net.minecraft.world.level.block.state.properties.Property<T> prop, String value) {
        return prop.m_6215_(value).map(v -> state.m_61124_(prop, v)).orElse(state);
    }
}
