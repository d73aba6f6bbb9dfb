// Stand-in host: a mod jar's own resources (assets/ and data/) as a pack, the way Forge serves them.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Gives null for every metadata section without reading pack.mcmeta, unlike the game's pack
 * resources, which parse the requested section from that file.
 */
final class ModPack implements PackResources {
    private final Path root;

    ModPack(Path root) {
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... path) {
        Path p = root.resolve(String.join("/", path));
        return Files.isRegularFile(p) ? IoSupplier.m_246697_(p) : null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation rl) {
        return m_8017_(type.m_10305_(), rl.m_135827_(), rl.m_135815_());
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput out) {
        Path base = root.resolve(type.m_10305_()).resolve(namespace);
        Path dir = base.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.filter(Files::isRegularFile).sorted().forEach(f -> {
                String rel = base.relativize(f).toString().replace('\\', '/');
                if (ResourceLocation.m_135841_(rel)) out.accept(new ResourceLocation(namespace, rel), IoSupplier.m_246697_(f));
            });
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> out = new TreeSet<>();
        try (Stream<Path> s = Files.list(root.resolve(type.m_10305_()))) {
            s.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString().replace("/", "")));
        } catch (IOException e) {
            return Set.of();
        }
        return out;
    }

    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) {
        return null;
    }

    @Override
    public String m_5542_() {
        return "mod:" + root;
    }

    @Override
    public boolean m_246538_() {
        return true;
    }

    @Override
    public void close() {
    }
}
