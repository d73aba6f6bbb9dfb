// Stand-in for Minecraft 1.20.1's TextureAtlasSprite: its contents only.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents m_245424_() {
        return contents;
    }
}
