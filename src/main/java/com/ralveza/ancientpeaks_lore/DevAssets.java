/*
 * Builds an in-memory client resource pack from files on disk. The constructor scans the dev
 * folder's characters, items and music sub-folders, then the config music folder, and fills one
 * map from resource path to a supplier of that file. Lookups and listings answer only from that
 * map, and only for client resources in this mod's namespace.
 */
package com.ralveza.ancientpeaks_lore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

// Client resources read from disk: characters/<name>/ holds the GeckoLib
// "<name>.geo.json", "<name>.animation.json" and "<name>.png" files, items/*.png
// become item textures with generated models (crown_layer_*.png become armor
// textures), and *.ogg files become music.
public final class DevAssets implements PackResources {

    private final String id;
    /**
     * Keys are paths inside the mod's namespace, such as "textures/item/excalibur.png"; a later
     * put for the same key replaces the earlier one.
     */
    private final Map<String, IoSupplier<InputStream>> files = new HashMap<>();

    DevAssets(String id, Path root, Path music) {
        this.id = id;
        if (root != null) {
            scanCharacters(root.resolve("characters"));
            scanItems(root.resolve("items"));
            scanMusic(root.resolve("music"));
        }
        // music from the config folder
        if (music != null) scanMusic(music);
    }

    /**
     * Keeps only regular files whose lower-cased name ends in ".ogg" and passes
     * ResourceLocation.m_135841_. "Merlin.OGG" is looked at as "merlin.ogg" and stored under
     * "sounds/music/merlin.ogg" if it passes; failing names are dropped without a warning.
     */
    private void scanMusic(Path dir) {
        if (!Files.isDirectory(dir)) return;
        try (var fs = Files.list(dir)) {
            for (Path f : (Iterable<Path>) fs.filter(Files::isRegularFile)::iterator) {
                String fn = f.getFileName().toString().toLowerCase(Locale.ROOT);
                if (fn.endsWith(".ogg") && ResourceLocation.m_135841_(fn))
                    files.put("sounds/music/" + fn, IoSupplier.m_246697_(f));
            }
        } catch (IOException e) {
            AncientPeaksLore.LOGGER.warn("Could not read {}", dir, e);
        }
    }

    /**
     * Each sub-folder is one character, keyed by its lower-cased folder name, and folders failing
     * m_135841_ are skipped. Files are visited in sorted order. With "alt.png" and "merlin.png" in
     * characters/merlin, "alt.png" is stored first and then replaced by the named "merlin.png".
     * With only "a.png" and "b.png", "a.png" is kept.
     */
    private void scanCharacters(Path dir) {
        if (!Files.isDirectory(dir)) return;
        try (var chars = Files.list(dir)) {
            for (Path c : (Iterable<Path>) chars.filter(Files::isDirectory)::iterator) {
                String name = c.getFileName().toString().toLowerCase(Locale.ROOT);
                if (!ResourceLocation.m_135841_(name)) continue;
                try (var fs = Files.list(c)) {
                for (Path f : (Iterable<Path>) fs.filter(Files::isRegularFile).sorted()::iterator) {
                    String fn = f.getFileName().toString().toLowerCase(Locale.ROOT);
                    // skip hidden and underscore-prefixed files
                    if (fn.startsWith("_") || fn.startsWith(".")) continue;
                    // The suffix picks the resource kind, and any other file, such as "notes.txt",
                    // yields null and is ignored.
                    String key = fn.endsWith(".geo.json") ? "geo/entity/" + name + ".geo.json"
                            : fn.endsWith(".animation.json") ? "animations/entity/" + name + ".animation.json"
                            : fn.endsWith(".png") ? "textures/entity/" + name + ".png" : null;
                    if (key == null) continue;
                    // A file named after the character wins over any other file of
                    // the same kind; otherwise the first one in sorted order is kept
                    boolean named = fn.startsWith(name + ".");
                    if (!named && files.containsKey(key)) continue;
                    files.put(key, IoSupplier.m_246697_(f));
                }
                }
            }
        } catch (IOException e) {
            AncientPeaksLore.LOGGER.warn("Could not read {}", dir, e);
        }
    }

    /**
     * "Excalibur.png" is stored as textures/item/excalibur.png, plus a generated
     * models/item/excalibur.json whose layer0 points at MODID:item/excalibur. "crown_layer_1.png"
     * becomes only textures/models/armor/crown_layer_1.png.
     */
    private void scanItems(Path dir) {
        if (!Files.isDirectory(dir)) return;
        try (var fs = Files.list(dir)) {
            for (Path f : (Iterable<Path>) fs.filter(Files::isRegularFile)::iterator) {
                String fn = f.getFileName().toString().toLowerCase(Locale.ROOT);
                if (!fn.endsWith(".png")) continue;
                String item = fn.substring(0, fn.length() - ".png".length());
                if (!ResourceLocation.m_135841_(item)) continue;

                // Crown layers are armor textures and get no item model
                if (item.startsWith("crown_layer_")) {
                    files.put("textures/models/armor/" + fn, IoSupplier.m_246697_(f));
                    continue;
                }
                files.put("textures/item/" + fn, IoSupplier.m_246697_(f));

                // Only excalibur uses the handheld parent; every other item model gets the
                // generated parent.
                String parent = item.equals("excalibur") ? "minecraft:item/handheld" : "minecraft:item/generated";
                String model = "{\"parent\":\"" + parent + "\",\"textures\":{\"layer0\":\""
                        + AncientPeaksLore.MODID + ":item/" + item + "\"}}";
                // The JSON is encoded once, and each call of the supplier wraps those same bytes
                // in a new stream, so the model can be read any number of times.
                byte[] bytes = model.getBytes(StandardCharsets.UTF_8);
                files.put("models/item/" + item + ".json", () -> new ByteArrayInputStream(bytes));
            }
        } catch (IOException e) {
            AncientPeaksLore.LOGGER.warn("Could not read {}", dir, e);
        }
    }

    /**
     * Root-level files are never served from this pack.
     */
    @Override public IoSupplier<InputStream> m_8017_(String... path) { return null; }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation rl) {
        // Other pack types or namespaces get null; otherwise the location's path is the map key,
        // e.g. "textures/item/excalibur.png".
        if (type != PackType.CLIENT_RESOURCES || !rl.m_135827_().equals(AncientPeaksLore.MODID)) return null;
        return files.get(rl.m_135815_());
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput out) {
        if (type != PackType.CLIENT_RESOURCES || !namespace.equals(AncientPeaksLore.MODID)) return;
        // The trailing slash makes a request for "textures" match "textures/item/x.png" but not a
        // key such as "texturesx/y.png". Each match is reported as a location in the requested
        // namespace.
        String pre = path.endsWith("/") ? path : path + "/";
        files.forEach((k, v) -> {
            if (k.startsWith(pre)) out.accept(new ResourceLocation(namespace, k), v);
        });
    }

    /**
     * Reports this mod's namespace only for client resources, matching the checks in the lookup
     * and listing methods.
     */
    @Override public Set<String> m_5698_(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? Set.of(AncientPeaksLore.MODID) : Set.of();
    }

    @Override @SuppressWarnings("unchecked")
    public <T> T m_5550_(MetadataSectionSerializer<T> s) {
        // Only the "pack" section is answered; every other metadata section gets null.
        if (s.m_7991_().equals("pack")) return (T) new PackMetadataSection(
                Component.m_237113_("Chronicles of Logres dev characters"), 15);
        return null;
    }

    @Override public String m_5542_() { return id; }
    @Override public boolean m_246538_() { return true; }
    @Override public void close() {}
}
