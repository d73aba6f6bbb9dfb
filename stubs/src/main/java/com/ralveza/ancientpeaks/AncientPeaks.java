// Stand-in for the ancientpeaks mod's main class: only the config-renaming helper this mod calls.
package com.ralveza.ancientpeaks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AncientPeaks {
    public static final String MODID = "ancientpeaks";
    private static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    private AncientPeaks() {}

    /** Renames a file or folder in the config folder, unless the new name is already taken. */
    public static void moveConfig(String from, String to) {
        Path dir = FMLPaths.CONFIGDIR.get();
        Path a = dir.resolve(from), b = dir.resolve(to);
        if (!Files.exists(a) || Files.exists(b)) return;
        try {
            Files.move(a, b);
            LOGGER.info("Moved config {} to {}", a, b);
        } catch (IOException e) {
            LOGGER.warn("Could not move config {} to {}", a, b, e);
        }
    }
}
