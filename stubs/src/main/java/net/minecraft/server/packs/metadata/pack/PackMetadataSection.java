// Stand-in for Minecraft 1.20.1's PackMetadataSection: a pack's description and format.
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.network.chat.Component;

public class PackMetadataSection {
    public static final PackMetadataSectionSerializer f_10366_ = new PackMetadataSectionSerializer();

    private final Component description;
    /**
     * Stored only; the game's class also exposes it.
     */
    private final int packFormat;

    public PackMetadataSection(Component description, int packFormat) {
        this.description = description;
        this.packFormat = packFormat;
    }

    public Component m_10373_() { return description; }
}
