// Stand-in for Minecraft 1.20.1's LevelRenderer: section rebuilds are accepted and ignored (nothing is
// meshed); a block change runs the mods' mixins injected into blockChanged (Mixins).
package net.minecraft.client.renderer;

import net.minecraft.client.main.Mixins;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class LevelRenderer {
    public void m_109770_(int sectionX, int sectionY, int sectionZ) {
    }

    /** blockChanged, called by the client level's sendBlockUpdated */
    public void m_109544_(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Mixins.inject(LevelRenderer.class, "m_109544_", new Object[] {level, pos, oldState, newState, flags},
                new CallbackInfo("blockChanged", false));
    }
}
