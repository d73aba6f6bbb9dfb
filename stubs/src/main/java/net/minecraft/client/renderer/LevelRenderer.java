// Stand-in for Minecraft 1.20.1's LevelRenderer: a section marked for a rebuild is meshed at the next
// frame, as plain cubes: each face of a block that looks onto air goes through ModelBlockRenderer with
// the light beside it, into a BufferBuilder kept per section. A block change and the light colour for a
// block position run the mods' mixins injected there (Mixins).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import net.minecraft.client.main.Mixins;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class LevelRenderer {
    private static final BakedQuad[] FACES = new BakedQuad[6];

    static {
        // a unit cube's face: its four corners on the side it looks to, white
        for (Direction d : Direction.values()) {
            int[] v = new int[32];
            for (int i = 0; i < 4; i++) {
                float a = i == 1 || i == 2 ? 1 : 0, b = i >= 2 ? 1 : 0;
                float x = d.m_122429_() != 0 ? Math.max(d.m_122429_(), 0) : a;
                float y = d.m_122430_() != 0 ? Math.max(d.m_122430_(), 0) : d.m_122429_() != 0 ? a : b;
                float z = d.m_122431_() != 0 ? Math.max(d.m_122431_(), 0) : b;
                v[i * 8] = Float.floatToRawIntBits(x);
                v[i * 8 + 1] = Float.floatToRawIntBits(y);
                v[i * 8 + 2] = Float.floatToRawIntBits(z);
                v[i * 8 + 3] = -1;
            }
            FACES[d.ordinal()] = new BakedQuad(v, d);
        }
    }

    private final LongLinkedOpenHashSet dirty = new LongLinkedOpenHashSet();
    private final ModelBlockRenderer blocks = new ModelBlockRenderer();
    /** Each section's mesh, as its last rebuild left it. */
    public final Long2ObjectOpenHashMap<BufferBuilder> sections = new Long2ObjectOpenHashMap<>();

    /** setSectionDirty */
    public void m_109770_(int sectionX, int sectionY, int sectionZ) {
        dirty.add(SectionPos.m_123209_(sectionX, sectionY, sectionZ));
    }

    /** The frame's rebuild of the dirty sections of the chunks the client has; a block in a chunk it lacks is air. */
    public void compileSections(ClientLevel level) {
        for (long s : dirty.toLongArray()) {
            int x0 = SectionPos.m_123213_(s) << 4, y0 = SectionPos.m_123225_(s) << 4, z0 = SectionPos.m_123230_(s) << 4;
            if (!level.m_7726_().m_5563_(x0 >> 4, z0 >> 4)) continue;
            BufferBuilder out = new BufferBuilder();
            for (int y = y0; y < y0 + 16; y++)
                for (int z = z0; z < z0 + 16; z++)
                    for (int x = x0; x < x0 + 16; x++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = loaded(level, pos);
                        if (state.m_60795_()) continue;
                        for (Direction d : Direction.values()) {
                            BlockPos side = pos.m_121945_(d);
                            if (!loaded(level, side).m_60795_()) continue;
                            PoseStack pose = new PoseStack();
                            pose.m_252880_(x, y, z);
                            int light = m_109537_(level, state, side);
                            blocks.m_111023_(level, state, pos, out, pose.m_85850_(), FACES[d.ordinal()], 1f, 1f, 1f, 1f,
                                    light, light, light, light, OverlayTexture.f_118083_);
                        }
                    }
            sections.put(s, out);
        }
        dirty.clear();
    }

    private static BlockState loaded(ClientLevel level, BlockPos pos) {
        return level.m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? level.m_8055_(pos)
                : net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
    }

    /** getLightColor: sky light in bits 20-23, block light (at least the block's own) in bits 4-7; the mixins injected on its return run. */
    public static int m_109537_(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        int sky = level.m_5518_().m_75814_(LightLayer.SKY).m_7768_(pos);
        int block = Math.max(level.m_5518_().m_75814_(LightLayer.BLOCK).m_7768_(pos), state.m_60791_());
        CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getLightColor", true, sky << 20 | block << 4);
        Mixins.inject(LevelRenderer.class, "m_109537_", new Object[] {level, state, pos}, cir);
        return cir.getReturnValueI();
    }

    /** blockChanged, called by the client level's sendBlockUpdated */
    public void m_109544_(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Mixins.inject(LevelRenderer.class, "m_109544_", new Object[] {level, pos, oldState, newState, flags},
                new CallbackInfo("blockChanged", false));
    }
}
