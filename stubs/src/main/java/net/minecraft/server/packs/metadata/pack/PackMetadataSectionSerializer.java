// Stand-in for Minecraft 1.20.1's PackMetadataSectionSerializer: the "pack" section.
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public class PackMetadataSectionSerializer implements MetadataSectionSerializer<PackMetadataSection> {

    @Override
    public String m_7991_() { return "pack"; }

    @Override
    public PackMetadataSection m_6322_(JsonObject json) {
        String description = json.has("description") && json.get("description").isJsonPrimitive()
                ? json.get("description").getAsString() : "";
        return new PackMetadataSection(Component.m_237113_(description), json.get("pack_format").getAsInt());
    }
}
