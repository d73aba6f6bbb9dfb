/*
 * Loads mods from a copy of Main.STAND_IN_MODS with the ancientpeaks entry removed or set to a
 * chosen version. It checks the IllegalStateException messages for a missing entry and for 1.5.9,
 * and checks that 1.10.0 loads.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A2: loading stops with the mod's own message when ancientpeaks is missing or too old. */
class DependencyGateTest {

    @TempDir
    Path game;

    private void load(String ancientpeaks) {
        // Copied into a new HashMap, so removing or replacing ancientpeaks here leaves
        // Main.STAND_IN_MODS unchanged for later loads.
        Map<String, String> mods = new HashMap<>(Main.STAND_IN_MODS);
        if (ancientpeaks == null) mods.remove("ancientpeaks");
        else mods.put("ancientpeaks", ancientpeaks);
        Main.loadMods(game, mods);
    }

    @Test
    void missingOrOlderRuinsStopLoadingAndNewerPartsCompareByNumber() {
        var missing = assertThrows(IllegalStateException.class, () -> load(null));
        assertEquals("Chronicles of Logres needs Ruins of Logres 1.6.0 or newer, and it is not installed. "
                + "Add Ruins of Logres to your mods folder.", missing.getMessage());
        var old = assertThrows(IllegalStateException.class, () -> load("1.5.9"));
        assertEquals("Chronicles of Logres needs Ruins of Logres 1.6.0 or newer, but you have 1.5.9. "
                + "Swap in the newer Ruins of Logres jar.", old.getMessage());
        // 1.10.0 must pass. Compared part by part as numbers, 10 is greater than 6; compared as
        // text, "1.10.0" would sort before "1.6.0".
        load("1.10.0");
        assertEquals("1.10.0", ModList.get().getModContainerById("ancientpeaks").get().getModInfo().getVersion().toString());
    }
}
