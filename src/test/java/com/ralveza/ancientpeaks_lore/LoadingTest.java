/*
 * Boots the game with the mod in a temporary game directory and checks what loading leaves behind.
 * Each registry should hold the mod's named entries, and the config files should be migrated and
 * written. An old-named common config is seeded before loading, so its rename and the value it
 * carries can be checked afterwards. The has helper looks each path up under the mod's namespace
 * in the active registry for a key, and on failure reports the key and the path.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A1 and A3: the host loads the mod; every register has its entries, the configs are written. */
class LoadingTest {

    /**
     * JUnit gives each test a fresh empty directory here, used as the game directory, so configs
     * from other runs cannot leak in.
     */
    @TempDir
    Path game;

    private static void has(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<?>> key, String... paths) {
        // The raw cast lets one helper take any registry key, whatever its element type; a name
        // that is absent comes back null, which assertNotNull reports.
        var registry = RegistryManager.ACTIVE.getRegistry((net.minecraft.resources.ResourceKey) key);
        for (String path : paths) {
            assertNotNull(registry.getValue(new ResourceLocation(AncientPeaksLore.MODID, path)), key + " " + path);
        }
    }

    @Test
    void everyRegisterHoldsItsEntriesAfterLoading() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // The old-named file with uses = 3 must exist before loading: the checks below expect it
        // gone under this name and its value read from the new one.
        Files.writeString(game.resolve("config/ancientpeaks_lore-common.toml"), "[merlin_map]\n\tuses = 3\n");
        Main.loadMods(game, Main.STAND_IN_MODS);

        has(Registries.f_256939_, "merlin", "vortigern", "vortigern_statue", "saxon_shade", "saxon_raider");
        has(Registries.f_256747_, "sword_in_stone");
        has(Registries.f_256922_, "sword_in_stone");
        has(Registries.f_256913_, "excalibur", "vortigern_sword", "crown_of_vortigern", "compendium",
                "sword_in_stone", "merlin_spawn_egg", "saxon_raider_spawn_egg", "vortigern_spawn_egg");
        has(Registries.f_256840_, "music.merlin", "music.vortigern");
        has(Registries.f_256938_, "site");
        has(Registries.f_256786_, "piece");
        has(Registries.f_256983_, "logres_loot", "outside_air");
        has(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "lore_books", "island_books");
        // Checks that the registry lookup and the mod's own block reference give the same object,
        // not merely that some block of that name exists.
        assertEquals(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(AncientPeaksLore.MODID, "sword_in_stone")),
                LoreContent.SWORD_IN_STONE.get());

        // A3: the old config file is moved to its new name and read from there
        Path config = game.resolve("config");
        assertTrue(Files.notExists(config.resolve("ancientpeaks_lore-common.toml")));
        assertTrue(Files.readString(config.resolve("chronicles_of_logres-common.toml")).contains("uses = 3"));
        assertEquals(3, LoreConfig.USES.get());
        // A4: the dev-folder file with its comment and the music folder's README
        assertTrue(Files.readString(config.resolve("chronicles_of_logres-devfolder.txt")).startsWith("# For building"));
        assertTrue(Files.exists(config.resolve("chronicles_of_logres/music/README.txt")));
        // The directory listing is gathered into a list only to test whether the client config is
        // among its entries.
        assertTrue(List.of(Files.list(config).toArray()).contains(config.resolve("chromalight-client.toml")));
    }
}
