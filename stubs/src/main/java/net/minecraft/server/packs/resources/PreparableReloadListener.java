// Stand-in for Minecraft 1.20.1's PreparableReloadListener: told when the resources are reloaded.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Called by the host with the new resources (the game's version runs in prepare/apply stages). */
    void reload(ResourceManager manager);
}
