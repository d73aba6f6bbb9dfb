// Stand-in for Minecraft 1.20.1's SpriteContents (with Forge's getOriginalImage): an image and its frame size.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class SpriteContents {
    private final NativeImage image;

    public SpriteContents(NativeImage image) {
        this.image = image;
    }

    public NativeImage getOriginalImage() {
        return image;
    }

    public int m_246492_() {
        return image.m_84982_();
    }

    public int m_245330_() {
        return image.m_85084_();
    }
}
