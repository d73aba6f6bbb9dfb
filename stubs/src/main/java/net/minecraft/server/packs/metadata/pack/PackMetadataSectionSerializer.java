// Stand-in for Minecraft 1.20.1's PackMetadataSectionSerializer: the "pack" section.
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public class PackMetadataSectionSerializer implements MetadataSectionSerializer<PackMetadataSection> {

    @Override
    public String m_7991_() { return "pack"; }
}
