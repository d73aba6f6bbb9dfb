// Stand-in for Minecraft 1.20.1's StructureTemplate: blocks and entities read from template NBT, placed with processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<StructureEntityInfo> entities = new ArrayList<>();
    private Vec3i size = new BlockPos(0, 0, 0);
    private CompoundTag raw = new CompoundTag();
    private StructureTemplateManager.Source source;

    public Vec3i m_163801_() { return size; }

    /** Writes the template's NBT (palette, blocks, entities, size) into tag. */
    public CompoundTag m_74618_(CompoundTag tag) {
        // Copies back what load read rather than rebuilding from the block and entity lists as
        // Minecraft does, and keeps the stored DataVersion where Minecraft writes the current one.
        if (raw.m_128441_("palette")) tag.m_128365_("palette", raw.m_128437_("palette", 10));
        if (raw.m_128441_("palettes")) tag.m_128365_("palettes", raw.m_128437_("palettes", 9));
        tag.m_128365_("blocks", raw.m_128437_("blocks", 10));
        tag.m_128365_("entities", raw.m_128437_("entities", 10));
        tag.m_128365_("size", raw.m_128437_("size", 3));
        tag.m_128405_("DataVersion", raw.m_128451_("DataVersion"));
        return tag;
    }

    /** Reads template NBT; palette states come from the source. structure_void is left out. */
    public void load(StructureTemplateManager.Source source, CompoundTag tag) {
        this.source = source;
        this.raw = tag.m_6426_();
        blocks.clear();
        entities.clear();
        ListTag sz = tag.m_128437_("size", 3);
        size = sz.size() == 3 ? new BlockPos(sz.m_128763_(0), sz.m_128763_(1), sz.m_128763_(2)) : new BlockPos(0, 0, 0);
        // Only the first entry of palettes is used here; Minecraft keeps every palette and picks
        // one at random per placement.
        ListTag palette = tag.m_128441_("palette") ? tag.m_128437_("palette", 10)
                : tag.m_128437_("palettes", 9).isEmpty() ? new ListTag() : tag.m_128437_("palettes", 9).m_128744_(0);
        List<BlockState> states = new ArrayList<>();
        List<Boolean> voids = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            CompoundTag e = palette.m_128728_(i);
            voids.add(e.m_128461_("Name").equals("minecraft:structure_void"));
            states.add(source.state(e));
        }
        ListTag list = tag.m_128437_("blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.m_128728_(i);
            int s = b.m_128451_("state");
            if (s < 0 || s >= states.size() || voids.get(s)) continue;
            ListTag p = b.m_128437_("pos", 3);
            blocks.add(new StructureBlockInfo(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)),
                    states.get(s), b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
        ListTag ents = tag.m_128437_("entities", 10);
        for (int i = 0; i < ents.size(); i++) {
            CompoundTag e = ents.m_128728_(i);
            ListTag p = e.m_128437_("blockPos", 3);
            BlockPos bp = new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2));
            // The entity's exact pos is rebuilt as the block centre; Minecraft reads the stored
            // pos list instead.
            entities.add(new StructureEntityInfo(new Vec3(bp.m_123341_() + 0.5, bp.m_123342_(), bp.m_123343_() + 0.5),
                    bp, e.m_128469_("nbt")));
        }
    }

    /** Template position to placed offset: turned by the settings' rotation about their pivot. */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        int px = settings.m_74407_().m_123341_(), pz = settings.m_74407_().m_123343_();
        // Minecraft mirrors before rotating; this stub has no mirror.
        return switch (settings.m_74404_()) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> pos;
        };
    }

    /** The box the template fills when placed at pos. */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos a = m_74563_(settings, new BlockPos(0, 0, 0)).m_121955_(pos);
        BlockPos b = m_74563_(settings, new BlockPos(Math.max(0, size.m_123341_() - 1),
                Math.max(0, size.m_123342_() - 1), Math.max(0, size.m_123343_() - 1))).m_121955_(pos);
        return new BoundingBox(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    /** The template's blocks of one kind, at their placed positions. */
    public List<StructureBlockInfo> m_74603_(BlockPos pos, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo b : blocks)
            if (b.f_74676_().m_60713_(block))
                out.add(new StructureBlockInfo(m_74563_(settings, b.f_74675_()).m_121955_(pos), b.f_74676_(), b.f_74677_()));
        return out;
    }

    /** Places the blocks (inside the settings' box, if any) and entities through the processors. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        // Minecraft also returns false when any side of size is below 1, which this stub does not
        // check.
        if (blocks.isEmpty() && entities.isEmpty()) return false;
        BoundingBox clip = settings.m_74409_();
        List<StructureBlockInfo> placed = new ArrayList<>();
        for (StructureBlockInfo local : blocks) {
            BlockPos w = m_74563_(settings, local.f_74675_()).m_121955_(offset);
            if (clip != null && !clip.m_71051_(w)) continue;
            StructureBlockInfo cur = new StructureBlockInfo(w, local.f_74676_(),
                    local.f_74677_() == null ? null : local.f_74677_().m_6426_());
            for (StructureProcessor p : settings.m_74411_()) {
                cur = p.m_7382_(level, offset, pos, local, cur, settings);
                if (cur == null) break;
            }
            if (cur != null) placed.add(cur);
        }
        for (StructureBlockInfo b : placed) {
            // Block states are set unrotated here; Minecraft mirrors and rotates each state with
            // the settings first.
            level.m_7731_(b.f_74675_(), b.f_74676_(), flags);
            if (b.f_74677_() != null && source != null) source.blockEntity(level, b.f_74675_(), b.f_74677_());
        }
        for (StructureEntityInfo local : entities) {
            BlockPos w = m_74563_(settings, local.f_74684_).m_121955_(offset);
            if (clip != null && !clip.m_71051_(w)) continue;
            StructureEntityInfo cur = new StructureEntityInfo(new Vec3(w.m_123341_() + 0.5, w.m_123342_(), w.m_123343_() + 0.5),
                    w, local.f_74685_.m_6426_());
            for (StructureProcessor p : settings.m_74411_()) {
                cur = p.processEntity(level, offset, local, cur, settings, this);
                if (cur == null) break;
            }
            if (cur != null && source != null) source.entity(level, cur);
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }

    public static class StructureEntityInfo {
        public final Vec3 f_74683_;
        public final BlockPos f_74684_;
        public final CompoundTag f_74685_;

        public StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) {
            this.f_74683_ = pos;
            this.f_74684_ = blockPos;
            this.f_74685_ = nbt;
        }
    }
}
