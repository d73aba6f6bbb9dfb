// Stand-in for Minecraft 1.20.1's Resource: a file found in a pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.server.packs.PackResources;

/**
 * Unlike the game's Resource, it carries no .mcmeta metadata.
 */
public class Resource {
    private final PackResources source;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
    }

    public PackResources source() { return source; }
    public InputStream open() throws IOException { return streamSupplier.m_247737_(); }
}
