// Stand-in for Minecraft 1.20.1's VertexFormatElement: a named element, nothing more.
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
}
