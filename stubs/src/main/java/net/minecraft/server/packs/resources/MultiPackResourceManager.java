// Stand-in for Minecraft 1.20.1's MultiPackResourceManager: the packs of one type, the last on top.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> s = packs.get(i).m_214146_(type, location);
            if (s != null) return Optional.of(new Resource(packs.get(i), s));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        // Sorted by the id's text, namespace first, whereas the game's ResourceLocation order
        // compares the path first.
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources pack : packs) {
            for (String ns : pack.m_5698_(type)) {
                pack.m_8031_(type, ns, path, (id, s) -> {
                    if (filter.test(id)) out.put(id, new Resource(pack, s));
                });
            }
        }
        return out;
    }

    @Override
    public void close() {
        packs.forEach(PackResources::close);
    }
}
