// Stand-in for Minecraft 1.20.1's ResourceManagerReloadListener: a reload listener with one step.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {

    @Override
    default void reload(ResourceManager manager) { m_6213_(manager); }

    void m_6213_(ResourceManager manager);
}
