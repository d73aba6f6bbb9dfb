// Stand-in for Minecraft 1.20.1's BlockModelShaper: a block's sprite is its texture
// textures/block/<id path>.png from the client's resources, read into an image; a blank 16x16 one
// when there is none.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.block.Block;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlasSprite blank = new TextureAtlasSprite(new SpriteContents(new NativeImage(16, 16, false)));

    private final Map<Block, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    /** getParticleIcon */
    public TextureAtlasSprite m_110882_(BlockState state) {
        // Sprites are cached per Block and read from textures/block/<path>.png, while Minecraft
        // takes each state's baked-model particle texture, which for some blocks is another image.
        return sprites.computeIfAbsent(state.m_60734_(), b -> {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(b);
            var res = id == null ? Optional.<Resource>empty() : Minecraft.m_91087_().m_91098_()
                    .m_213713_(new ResourceLocation(id.m_135827_(), "textures/block/" + id.m_135815_() + ".png"));
            // A missing or unreadable image gives a blank sprite here, where Minecraft gives its
            // missing-texture sprite.
            if (res.isEmpty()) return blank;
            try (InputStream in = res.get().open()) {
                BufferedImage png = ImageIO.read(in);
                NativeImage img = new NativeImage(png.getWidth(), png.getHeight(), false);
                for (int y = 0; y < png.getHeight(); y++)
                    for (int x = 0; x < png.getWidth(); x++) {
                        int argb = png.getRGB(x, y);
                        img.m_84988_(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF);
                    }
                return new TextureAtlasSprite(new SpriteContents(img));
            } catch (IOException | RuntimeException e) {
                return blank;
            }
        });
    }
}
