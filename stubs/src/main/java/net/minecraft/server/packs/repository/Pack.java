// Stand-in for Minecraft 1.20.1's Pack: an offered pack, opened on demand.
package net.minecraft.server.packs.repository;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final PackType type;
    private final Position position;
    private final PackSource source;
    private final Component description;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, PackType type,
                 Position position, PackSource source, Component description) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.type = type;
        this.position = position;
        this.source = source;
        this.description = description;
    }

    /** The pack, or null when its "pack" metadata cannot be read. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        try (PackResources r = resources.open(id)) {
            // Only the description is read here; the game's version also reads the pack format, to
            // judge compatibility, and the pack's feature flags.
            PackMetadataSection meta = r.m_5550_(PackMetadataSection.f_10366_);
            if (meta == null) {
                LOGGER.warn("Missing metadata in pack {}", id);
                return null;
            }
            return new Pack(id, title, required, resources, type, position, source, meta.m_10373_());
        } catch (Exception e) {
            LOGGER.warn("Failed to read pack {} metadata", id, e);
            return null;
        }
    }

    public String getId() { return id; }
    public PackType getType() { return type; }
    public PackResources open() { return resources.open(id); }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP, BOTTOM
    }
}
