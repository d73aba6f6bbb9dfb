// Stand-in for Embeddium's BakedQuadView: the face a quad takes its light from.
package me.jellysquid.mods.sodium.client.model.quad;

import net.minecraft.core.Direction;

public interface BakedQuadView {
    Direction getLightFace();
}
