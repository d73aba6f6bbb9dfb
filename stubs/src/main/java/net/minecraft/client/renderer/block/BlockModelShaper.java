// Stand-in for Minecraft 1.20.1's BlockModelShaper: every block shows one blank 16x16 sprite.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlasSprite blank = new TextureAtlasSprite(new SpriteContents(new NativeImage(16, 16, false)));

    public TextureAtlasSprite m_110882_(BlockState state) {
        return blank;
    }
}
