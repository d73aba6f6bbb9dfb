// Stand-in for FML's FMLPaths: the game folder (run/ unless set) and its config folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of("run");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Sets the game folder every path is resolved against. */
    public static void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath;
    }

    /** The folder, created when missing. */
    public Path get() {
        Path p = gameDir.resolve(relative).toAbsolutePath().normalize();
        try {
            Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }
}
