/*
 * Serves structure templates (.nbt) from a folder on disk as a server data pack. Lookups map
 * ancientpeaks_lore:structures/... onto files under root, and listings walk root and report each
 * valid .nbt file. Static helpers read or create config files: folder() returns the dev folder
 * named in a text file, and musicFolder() returns the config music folder. listIds asks a running
 * server for this mod's template ids. AncientPeaksLore.addPacks builds this pack only when
 * folder() returned a directory.
 */
package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.AncientPeaks;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.fml.loading.FMLPaths;

public final class DevStructures implements PackResources {

    /**
     * Every served location's path starts with this; it is stripped to find the file and added
     * back when listing.
     */
    private static final String PREFIX = "structures/";

    private final String id;
    /**
     * The directory returned by folder(); fileFor only serves files that normalize to a path below
     * it.
     */
    private final Path root;

    DevStructures(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    /** The folder the config points at, or null for "the jar's own". */
    public static Path folder() {
        // Move the file from its old name before reading or creating it
        AncientPeaks.moveConfig("ancientpeaks_lore-devfolder.txt", "chronicles_of_logres-devfolder.txt");
        Path cfg = FMLPaths.CONFIGDIR.get().resolve("chronicles_of_logres-devfolder.txt");
        try {
            if (!Files.exists(cfg)) {
                Files.writeString(cfg, """
                        # For building and testing only. Put a folder path on its own line (no #) to load structures (.nbt),
                        # characters and item textures from it instead of the ones inside the mod. Sub-folders become part of the name:
                        #   <folder>/village/houses/x.nbt -> ancientpeaks_lore:village/houses/x
                        # Example:
                        # ~/Desktop/Schematics/ancient_peaks
                        """);
            }
            // Only the first line that is neither blank nor starting with "#" is used, and later
            // lines are ignored. If that path is not an existing directory the result is null,
            // with no fallback to later lines.
            for (String line : Files.readAllLines(cfg)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // A leading "~" is replaced by the user.home property, so
                // "~/Desktop/Schematics/ancient_peaks" resolves under the home folder.
                if (line.startsWith("~")) line = System.getProperty("user.home") + line.substring(1);
                Path p = Paths.get(line);
                return Files.isDirectory(p) ? p : null;
            }
        } catch (IOException e) {
            // Read or write failures are logged and end in null, the same as having no folder
            // configured.
            AncientPeaksLore.LOGGER.warn("Could not read {}", cfg, e);
        }
        return null;
    }

    /** The music folder in the config dir, created with a README if it is missing. */
    public static Path musicFolder() {
        AncientPeaks.moveConfig("ancientpeaks_lore", "chronicles_of_logres");
        Path p = FMLPaths.CONFIGDIR.get().resolve("chronicles_of_logres").resolve("music");
        try {
            Files.createDirectories(p);
            Path readme = p.resolve("README.txt");
            if (!Files.exists(readme)) Files.writeString(readme, """
                    Put merlin.ogg and/or vortigern.ogg here (Ogg Vorbis) to play them in the cutscenes. Press F3+T to reload.
                    """);
        } catch (IOException e) {
            AncientPeaksLore.LOGGER.warn("Could not create {}", p, e);
        }
        // Returned even when creating the folder failed, so callers must not assume it exists;
        // DevAssets.scanMusic checks isDirectory itself.
        return p;
    }

    /** Maps ancientpeaks_lore:structures/x/y.nbt -> x/y.nbt under the root, or null. */
    private Path fileFor(ResourceLocation rl) {
        if (!rl.m_135827_().equals(AncientPeaksLore.MODID) || !rl.m_135815_().startsWith(PREFIX)) return null;
        // Normalizing before the startsWith(root) check keeps lookups inside the folder.
        // "structures/../../x.nbt" normalizes outside root and yields null, as does any path that
        // is not a regular file.
        Path p = root.resolve(rl.m_135815_().substring(PREFIX.length())).normalize();
        return p.startsWith(root) && Files.isRegularFile(p) ? p : null;
    }

    @Override public IoSupplier<InputStream> m_8017_(String... path) { return null; }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation rl) {
        // Only SERVER_DATA lookups are answered; fileFor then applies the namespace, prefix and
        // folder checks.
        if (type != PackType.SERVER_DATA) return null;
        Path p = fileFor(rl);
        return p == null ? null : IoSupplier.m_246697_(p);
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput out) {
        if (type != PackType.SERVER_DATA || !namespace.equals(AncientPeaksLore.MODID)) return;
        // Goes on only when the requested path is inside "structures" or is one of its ancestors.
        // "structures" and "structures/village" pass, while "" and "tags" return at once.
        if (!(path + "/").startsWith(PREFIX) && !PREFIX.startsWith(path + "/")) return;
        try (var s = Files.walk(root)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Backslashes become slashes, so a file found as village\houses\x.nbt gives the
                // path structures/village/houses/x.nbt.
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (!rel.endsWith(".nbt")) continue;
                String rp = PREFIX + rel;
                // The walk always covers all of root; this check narrows the results to the
                // requested folder.
                if (!rp.startsWith(path)) continue;
                // ResourceLocation rejects uppercase and spaces, so such files are
                // skipped with a warning instead of failing the whole listing
                if (rp.equals(rp.toLowerCase(Locale.ROOT)) && ResourceLocation.m_135841_(rp))
                    out.accept(new ResourceLocation(AncientPeaksLore.MODID, rp), IoSupplier.m_246697_(f));
                else
                    AncientPeaksLore.LOGGER.warn("Skipping {}: names must be lowercase with no spaces", f);
            }
        } catch (IOException e) {
            AncientPeaksLore.LOGGER.warn("Could not list {}", root, e);
        }
    }

    @Override public Set<String> m_5698_(PackType type) {
        return type == PackType.SERVER_DATA ? Set.of(AncientPeaksLore.MODID) : Set.of();
    }

    @Override @SuppressWarnings("unchecked")
    public <T> T m_5550_(MetadataSectionSerializer<T> s) {
        if (s.m_7991_().equals("pack")) return (T) new PackMetadataSection(
                Component.m_237113_("Chronicles of Logres dev structures"), 15);
        return null;
    }

    @Override public String m_5542_() { return id; }
    @Override public boolean m_246538_() { return true; }
    @Override public void close() {}

    /** Sorted ids of this mod's structure templates under a folder, without "structures/" and ".nbt". */
    public static List<ResourceLocation> listIds(MinecraftServer server, String under) {
        // A null or empty under lists every template. Example: under "village" keeps
        // structures/village/houses/x.nbt and maps it to ancientpeaks_lore:village/houses/x. The 4
        // characters trimmed are ".nbt".
        String base = PREFIX + (under == null || under.isEmpty() ? "" : under + "/");
        // The sort compares paths only, which is enough because the filter keeps only MODID ids;
        // "village/a" comes before "village/b".
        Map<ResourceLocation, ?> all = server.m_177941_().m_214159_("structures", rl -> rl.m_135815_().endsWith(".nbt"));
        return all.keySet().stream()
                .filter(rl -> rl.m_135827_().equals(AncientPeaksLore.MODID) && rl.m_135815_().startsWith(base))
                .map(rl -> new ResourceLocation(rl.m_135827_(),
                        rl.m_135815_().substring(PREFIX.length(), rl.m_135815_().length() - 4)))
                .sorted((a, b) -> a.m_135815_().compareTo(b.m_135815_()))
                .toList();
    }
}
