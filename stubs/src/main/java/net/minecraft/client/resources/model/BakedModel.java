// Stand-in for Minecraft 1.20.1's BakedModel (with Forge's model-data overloads): its particle sprite.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    TextureAtlasSprite m_6160_();

    default TextureAtlasSprite getParticleIcon(ModelData data) {
        return m_6160_();
    }

    default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // Always empty here, where Forge's default gives the block state's chunk render layers.
        return ChunkRenderTypeSet.none();
    }
}
