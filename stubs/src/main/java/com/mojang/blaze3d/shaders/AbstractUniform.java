// Stand-in for Minecraft 1.20.1's AbstractUniform: a shader uniform's setters; no shader is there to take them.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class AbstractUniform {
    public void m_142617_(int value) {
    }

    public void m_5985_(float value) {
    }

    public void m_5679_(Matrix4f value) {
    }
}
