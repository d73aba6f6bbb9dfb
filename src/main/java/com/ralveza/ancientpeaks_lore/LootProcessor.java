package com.ralveza.ancientpeaks_lore;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Datapack-facing loot placer: chests get the logres_* loot tables, barrels
 * get the stores tables, lecterns get a lore book, and empty frames or
 * placeholder written books in frames may be replaced by lore.
 */
public class LootProcessor extends StructureProcessor {
    /**
     * Every field is optional, so a processor entry that omits them behaves as village books, 35%
     * barrels and full loot handling.
     */
    public static final Codec<LootProcessor> CODEC = RecordCodecBuilder.create(
            i -> i.group(
                  Codec.STRING.optionalFieldOf("books", "village").forGetter(p -> p.books),
                  Codec.FLOAT.optionalFieldOf("barrels", 0.35f).forGetter(p -> p.barrels),
                  Codec.BOOL.optionalFieldOf("books_only", false).forGetter(p -> p.booksOnly)
            ).apply(i, (books, barrels, booksOnly) -> new LootProcessor(books, barrels, booksOnly)));

    /** Barrel loot table outside Merlin's pieces. */
    static final String STORES = "ancientpeaks_lore:chests/logres_stores";
    /** Barrel loot table for Merlin's pieces. */
    static final String MERLIN_STORES = "ancientpeaks_lore:chests/logres_merlin_stores";

    /**
     * Book cluster name, also the chest table suffix: "guard" gives
     * ancientpeaks_lore:chests/logres_guard. "merlin" and "cart" also change lectern, barrel and
     * frame behaviour.
     */
    final String books;
    /**
     * Share of non-castle barrels that get a loot table. A roll above it leaves the barrel as
     * built.
     */
    final float barrels;
    final boolean booksOnly;

    /** Chance a plain lectern becomes a lore-book lectern. */
    static final float LECTERN_BOOK = 0.15f;
    /** Chance an empty frame or a placeholder book in a frame becomes real lore. */
    static final float FRAME_BOOK = 0.06f;

    public LootProcessor(String books, float barrels) {
        this(books, barrels, false);
    }

    public LootProcessor(String books, float barrels, boolean booksOnly) {
        this.books = books;
        this.barrels = barrels;
        this.booksOnly = booksOnly;
    }

    /** Which book cluster a piece prefers, by its template path. */
    static String groupFor(String path) {
        if (path.startsWith("churches/church_merlin")) return "merlin";
        if (path.startsWith("churches/") || path.startsWith("village/cathedral/")) return "chapel";
        if (path.startsWith("castle/")) return "guard";
        if (path.startsWith("carts/")) return "cart";
        if (path.startsWith("wizard_tower/")) return "all";
        return "village";
    }

    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pos, StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) {
        // A null block means an earlier processor dropped it, so it stays dropped.
        if (current == null) {
            return null;
        }
        Block block = current.f_74676_().m_60734_();
        // This random comes from the placement settings for this block's position.
        RandomSource r = settings.m_230326_(current.f_74675_());

        if (block instanceof LecternBlock) {
            // 1. Preset books (LoreBook=N) are always placed.
            int preset = current.f_74677_() == null ? 0 : current.f_74677_().m_128451_("LoreBook");
            // Numbers outside 1..ALL.size() also fall through to the ambient roll rather than
            // failing.
            if (preset > 0 && preset <= LoreBooks.ALL.size()) {
                CompoundTag nbt = new CompoundTag();
                nbt.m_128359_("id", "minecraft:lectern");
                nbt.m_128365_("Book", LoreBooks.stack(LoreBooks.byNumber(preset)).m_41739_(new CompoundTag()));
                nbt.m_128405_("Page", 0);
                return new StructureTemplate.StructureBlockInfo(current.f_74675_(), current.f_74676_().m_61124_(LecternBlock.f_54467_, true), nbt);
            }
            // 2. Ambient: Merlin's pieces fill every plain lectern, others
            // fill 15%. With books_only, unfilled lecterns are left as built.
            if (!books.equals("merlin") && r.m_188501_() > LECTERN_BOOK) {
                // Without books_only, the tag is dropped and the book flag cleared, so a bookless
                // lectern holds no template book.
                return booksOnly ? current
                        : new StructureTemplate.StructureBlockInfo(current.f_74675_(), current.f_74676_().m_61124_(LecternBlock.f_54467_, false), null);
            }
            CompoundTag nbt = new CompoundTag();
            nbt.m_128359_("id", "minecraft:lectern");
            // Cart lecterns draw from the "raider" cluster. Cart frames use "cart".
            ItemStack stack = LoreBooks.stack(LoreBooks.random(r, books.equals("cart") ? "raider" : books));
            nbt.m_128365_("Book", stack.m_41739_(new CompoundTag()));
            nbt.m_128405_("Page", 0);
            return new StructureTemplate.StructureBlockInfo(current.f_74675_(), current.f_74676_().m_61124_(LecternBlock.f_54467_, true), nbt);
        }

        // books_only leaves every chest and barrel untouched.
        if ((block instanceof ChestBlock || block instanceof BarrelBlock) && !booksOnly) {
            CompoundTag nbt = current.f_74677_() == null ? new CompoundTag() : current.f_74677_().m_6426_();
            String own = nbt.m_128461_("LootTable");
            // Castle tables set in the template survive, and their barrels always get loot.
            boolean keep = own.startsWith("ancientpeaks_lore:chests/castle_");
            // Only a share of barrels gets loot; castle tables are always kept.
            if (block instanceof BarrelBlock && !keep && r.m_188501_() > barrels) return current;
            // Strip any embedded items so the loot table fills the container.
            nbt.m_128473_("Items");
            nbt.m_128359_("id", block instanceof ChestBlock ? "minecraft:chest" : "minecraft:barrel");
            // Barrels use the stores tables, never logres_ + books.
            nbt.m_128359_("LootTable", keep ? own : block instanceof ChestBlock
                    ? "ancientpeaks_lore:chests/logres_" + books
                    : (books.equals("merlin") ? MERLIN_STORES : STORES));
            // Seed from the positional random, so identical chests differ.
            nbt.m_128356_("LootTableSeed", r.m_188505_());
            return new StructureTemplate.StructureBlockInfo(current.f_74675_(), current.f_74676_(), nbt);
        }

        return current;
    }

    @Override
    public StructureTemplate.StructureEntityInfo processEntity(LevelReader world, BlockPos seedPos, StructureTemplate.StructureEntityInfo raw, StructureTemplate.StructureEntityInfo info, StructurePlaceSettings settings, StructureTemplate template) {
        if (info == null) {
            return null;
        }
        String id = info.f_74685_.m_128461_("id");
        // Hanging entities get their TileX/Y/Z set from the placed block
        // position so they stay on the wall.
        if (id.equals("minecraft:item_frame") || id.equals("minecraft:glow_item_frame") || id.equals("minecraft:painting")) {
            CompoundTag at = info.f_74685_.m_6426_();
            at.m_128405_("TileX", info.f_74684_.m_123341_());
            at.m_128405_("TileY", info.f_74684_.m_123342_());
            at.m_128405_("TileZ", info.f_74684_.m_123343_());
            info = new StructureTemplate.StructureEntityInfo(info.f_74683_, info.f_74684_, at);
        }
        // Paintings stop here; only frames can receive a book.
        if (!id.equals("minecraft:item_frame") && !id.equals("minecraft:glow_item_frame")) {
            return info;
        }
        CompoundTag item = info.f_74685_.m_128469_("Item");
        boolean empty = item.m_128456_() || item.m_128461_("id").equals("minecraft:air");
        // Written books without pages are placeholders.
        // Real authored books keep a pages tag — never touch those.
        boolean placeholder = item.m_128461_("id").equals("minecraft:written_book")
                && !item.m_128469_("tag").m_128441_("pages");
        if (!empty && !placeholder) return info;
        RandomSource r = settings.m_230326_(info.f_74684_);
        // Merlin fills every candidate frame, carts 35%, everything else 6%.
        float chance = books.equals("merlin") ? 1.0f : books.equals("cart") ? 0.35f : FRAME_BOOK;
        if (r.m_188501_() > chance) {
            // Placeholders that get no book are removed from the frame;
            // empty frames stay as they are.
            if (placeholder) {
                CompoundTag bare = info.f_74685_.m_6426_();
                bare.m_128473_("Item");
                return new StructureTemplate.StructureEntityInfo(info.f_74683_, info.f_74684_, bare);
            }
            return info;
        }
        CompoundTag nbt = info.f_74685_.m_6426_();
        // Frames use the cluster as is, so carts draw from "cart" here.
        ItemStack stack = LoreBooks.stack(LoreBooks.random(r, books));
        nbt.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        return new StructureTemplate.StructureEntityInfo(info.f_74683_, info.f_74684_, nbt);
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        return AncientPeaksLore.LOOT.get();
    }
}
