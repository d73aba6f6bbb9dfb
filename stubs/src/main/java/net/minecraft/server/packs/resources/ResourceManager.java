// Stand-in for Minecraft 1.20.1's ResourceManager: the resources of the active packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    /** Every resource under the folder whose id passes the filter; a higher pack wins. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
