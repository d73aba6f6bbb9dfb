/*
 * Exercises two sides of the mod's wiring. The first side is the processor and placed-piece hooks
 * that SiteHooks exposes to the ancientpeaks mod. The second is the entity attributes, spawn rule
 * and creative-tab contents that registration leaves behind. The first test writes a pedestal
 * template into the dev folder and starts a game with that folder named in the config. It then
 * calls the hooks by hand, with the arguments the other mod would pass. The second test only loads
 * the mods and reads DefaultAttributes and the SPAWN_RULES and CREATIVE_TABS maps on Main.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralveza.ancientpeaks.site.SiteHooks;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A5 and A6: the hooks the ancientpeaks mod calls for its own templates, and the mod-bus content listeners. */
class ModHooksTest {

    @TempDir
    Path dir;

    @Test
    void siteHooksGiveBooksOnlyLootAndASwordOnPedestalPiecesOnly() throws Exception {
        // The template is 5 by 2 by 5 with a stone floor, and it goes under dir/dev, the folder
        // that start with dev set names in the config.
        TestGame.template(dir, "swords/stone_pedestal", 5, 2, 5, "minecraft:stone");
        Main game = TestGame.start(dir, true, null);
        // A5: acting as the ancientpeaks mod, which asks every hook for a processor per template path
        var processor = SiteHooks.PROCESSORS.get(0).apply("churches/church_merlin");
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74383_(processor);
        BlockPos at = new BlockPos(0, 80, 0);
        CompoundTag table = new CompoundTag();
        table.m_128359_("LootTable", "minecraft:chests/simple_dungeon");
        var chest = new StructureTemplate.StructureBlockInfo(at, Blocks.f_50087_.m_49966_(), table);
        // assertSame demands the very instance passed in, so a processor that returned an equal
        // copy of the tagged block would fail just as one that changed it.
        assertSame(chest, processor.m_7382_(game.level, at, at, chest, chest, settings), "books only: chests untouched");
        var lectern = new StructureTemplate.StructureBlockInfo(at, Blocks.f_50624_.m_49966_(), null);
        // The lectern info is built with a null tag, so a Book key in the result can only have
        // been written by the processor.
        assertTrue(processor.m_7382_(game.level, at, at, lectern, lectern, settings).f_74677_().m_128441_("Book"),
                "Merlin's chapel fills every plain lectern");

        // Loads the template just written, by the mod's id and the same path, so every pass below
        // places the same blocks.
        StructureTemplate pedestal = game.level.m_215082_().m_230359_(new ResourceLocation(AncientPeaksLore.MODID, "swords/stone_pedestal"));
        for (String path : new String[] {"swords/rack", "ruins/pedestal", "swords/stone_pedestal"}) {
            // Each path gets its own origin, 40 blocks per character along x. "swords/rack" (11
            // characters) sits at 440, "ruins/pedestal" (14) at 560 and "swords/stone_pedestal"
            // (21) at 840, so a sword from one pass cannot show up in another's scan.
            BlockPos origin = new BlockPos(40 * path.length(), 150, 0);
            StructurePlaceSettings plain = new StructurePlaceSettings();
            pedestal.m_230328_(game.level, origin, origin, plain, RandomSource.m_216335_(1), 2);
            // Every piece hook sees the same template, settings and origin on each pass; only the
            // ancientpeaks path differs, so that path is all the outcome can depend on.
            SiteHooks.PIECES.forEach(h -> h.placed(game.level, BoundingBox.m_71044_(),
                    new ResourceLocation("ancientpeaks", path), pedestal, plain, origin));
            boolean sword = false;
            // Scans the 5 by 5 layer at the origin's height, which is the template's floor.
            for (BlockPos p : BlockPos.m_121940_(origin, origin.m_7918_(4, 0, 4)))
                sword |= game.level.m_8055_(p).m_60713_(LoreContent.SWORD_IN_STONE.get());
            // "ruins/pedestal" also ends in pedestal and "swords/rack" is also under swords, so a
            // hook that matched on either part alone would fail this loop.
            assertEquals(path.equals("swords/stone_pedestal"), sword, path);
        }
    }

    @Test
    void attributesSpawnRuleAndCreativeTabs() {
        // Only the registration results are read, so the mods are loaded without constructing a
        // game.
        Main.loadMods(dir, Main.STAND_IN_MODS);
        // A6: every entity type has its attributes; the raider alone has a spawn rule, which replaces others
        assertEquals(400.0, DefaultAttributes.m_22297_(LoreContent.VORTIGERN.get()).m_22245_(Attributes.f_22276_));
        // Each listed type must get a supplier object other than the one returned for
        // EntityType.f_20552_, and the type's id names it in the failure message.
        for (var type : List.of(LoreContent.MERLIN, LoreContent.VORTIGERN_STATUE, LoreContent.SAXON_SHADE, LoreContent.SAXON_RAIDER))
            assertNotSame(DefaultAttributes.m_22297_(net.minecraft.world.entity.EntityType.f_20552_),
                    DefaultAttributes.m_22297_(type.get()), type.getId().toString());
        var rules = Main.SPAWN_RULES.get(LoreContent.SAXON_RAIDER.get());
        // A single rule for the raider, and the whole map holds one key, so no other type's
        // placement is registered or replaced.
        assertEquals(1, rules.size());
        assertEquals(SpawnPlacementRegisterEvent.Operation.REPLACE, rules.get(0).operation());
        assertEquals(1, Main.SPAWN_RULES.size());
        // each item lands in one tab
        assertEquals(List.of(LoreContent.EXCALIBUR.get(), LoreContent.VORTIGERN_SWORD.get(), LoreContent.CROWN.get()),
                Main.CREATIVE_TABS.get(CreativeModeTabs.f_256797_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(LoreContent.COMPENDIUM.get()),
                Main.CREATIVE_TABS.get(CreativeModeTabs.f_256869_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(LoreContent.MERLIN_EGG.get(), LoreContent.VORTIGERN_EGG.get(), LoreContent.RAIDER_EGG.get()),
                Main.CREATIVE_TABS.get(CreativeModeTabs.f_256731_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(LoreContent.SWORD_IN_STONE_ITEM.get()),
                Main.CREATIVE_TABS.get(CreativeModeTabs.f_256837_).stream().map(ItemStack::m_41720_).toList());
    }
}
