// Stand-in for Minecraft 1.20.1's ModelPart: pose fields and named children, no cubes.
package net.minecraft.client.model.geom;

import java.util.Map;

/**
 * Unlike Minecraft's, the constructor takes only the children map, and there is no visible flag or
 * render method.
 */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }
}
