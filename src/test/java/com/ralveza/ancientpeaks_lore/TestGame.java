package com.ralveza.ancientpeaks_lore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;

/** Starts the stand-in game in-process, as its start does, in a folder of the test's own; writes templates. */
final class TestGame {

    private TestGame() {}

    /** Loads the mod and starts the game; with dev, the dev folder dir/dev is named in the config first. */
    static Main start(Path dir, boolean dev, BlockPos spawn) throws IOException {
        if (dev) {
            Files.createDirectories(devFolder(dir));
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/chronicles_of_logres-devfolder.txt"), devFolder(dir) + "\n");
        }
        Main.loadMods(dir, Main.STAND_IN_MODS);
        return new Main(Main.DEFAULT_SEED, spawn);
    }

    static Path devFolder(Path dir) {
        return dir.resolve("dev");
    }

    /**
     * Writes dev/name.nbt: a template of the given size whose floor (y = 0) is all floorBlock, and
     * whose extra blocks are given as {x, y, z, name} with an optional block-entity tag.
     */
    static void template(Path dir, String name, int sx, int sy, int sz, String floorBlock, Object[]... extra)
            throws IOException {
        CompoundTag root = new CompoundTag();
        ListTag size = new ListTag();
        for (int v : new int[] {sx, sy, sz}) size.add(IntTag.m_128679_(v));
        root.m_128365_("size", size);
        ListTag palette = new ListTag();
        ListTag blocks = new ListTag();
        for (int x = 0; x < sx; x++)
            for (int z = 0; z < sz; z++) blocks.add(block(palette, x, 0, z, floorBlock, null));
        for (Object[] e : extra) blocks.add(block(palette, (int) e[0], (int) e[1], (int) e[2], (String) e[3],
                e.length > 4 ? (CompoundTag) e[4] : null));
        root.m_128365_("palette", palette);
        root.m_128365_("blocks", blocks);
        root.m_128365_("entities", new ListTag());
        Path file = devFolder(dir).resolve(name + ".nbt");
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            NbtIo.m_128947_(root, out);
        }
    }

    private static CompoundTag block(ListTag palette, int x, int y, int z, String name, CompoundTag nbt) {
        int state = -1;
        for (int i = 0; i < palette.size(); i++)
            if (((CompoundTag) palette.get(i)).m_128461_("Name").equals(name)) state = i;
        if (state < 0) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Name", StringTag.m_129297_(name));
            palette.add(entry);
            state = palette.size() - 1;
        }
        CompoundTag b = new CompoundTag();
        ListTag pos = new ListTag();
        for (int v : new int[] {x, y, z}) pos.add(IntTag.m_128679_(v));
        b.m_128365_("pos", pos);
        b.m_128405_("state", state);
        if (nbt != null) b.m_128365_("nbt", nbt);
        return b;
    }
}
