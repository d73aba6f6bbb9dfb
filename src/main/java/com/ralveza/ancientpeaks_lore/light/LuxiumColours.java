package com.ralveza.ancientpeaks_lore.light;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Recolours a light value with the colour of the block at a position. When
 * the block has no open side, the light-filtering neighbours tint it. The
 * result is normalised to its brightest channel and scaled by the light level.
 *
 * It never throws: any error leaves the output untouched.
 */
public final class LuxiumColours {
    private LuxiumColours() {
    }

    /**
     * One shared position reused for every neighbour lookup, so recolour must not run on two
     * threads at once.
     */
    private static final BlockPos.MutableBlockPos NEXT = new BlockPos.MutableBlockPos();

    public static void recolour(ClientLevel level, long packed, int light, float[] out, int at) {
        try {
            // Needs three slots, out[at] to out[at + 2].
            if (level == null || out == null || at < 0 || at + 2 >= out.length) {
                return;
            }
            if (!ChromaLight.ACTIVE || !Settings.enabled() || !Settings.blocks()) {
                return;
            }
            BlockPos pos = BlockPos.m_122022_(packed);
            BlockState s = level.m_8055_(pos);
            if (s.m_60795_()) {
                return;
            }
            LightColors.Tone t = LightColors.of(s);
            float r = t.r(), g = t.g(), b = t.b();
            // Count open sides and average the colours of the filtering neighbours.
            int open = 0, tinted = 0;
            float fr = 0, fg = 0, fb = 0;
            for (Direction d : Direction.values()) {
                BlockState n = level.m_8055_(NEXT.m_122159_(pos, d));
                if (n.m_60795_()) {
                    open++;
                    continue;
                }
                int f = LightColors.filter(n);
                // 0xFFFFFF counts as no tint. The low byte is red and bits 16-23 are blue, so
                // 0x0000FF adds full red.
                if (f != 0xFFFFFF) {
                    tinted++;
                    fr += (f & 255) / 255f;
                    fg += (f >> 8 & 255) / 255f;
                    fb += (f >> 16 & 255) / 255f;
                }
            }
            // Neighbour tint applies only when no side is open; any open side keeps the block's
            // own colour.
            if (open == 0 && tinted > 0) {
                r *= fr / tinted;
                g *= fg / tinted;
                b *= fb / tinted;
            }
            float mx = Math.max(r, Math.max(g, b));
            // A near-black colour leaves out unchanged rather than dividing by almost zero.
            if (mx <= 0.001f) {
                return;
            }
            // Brightness follows the light level on a gentle curve.
            float k = 1.18f * (float) Math.pow(Math.max(0f, Math.min(1f, light / 15f)), 0.78);
            // The brightest channel becomes exactly k: (0.5, 0.25, 0) at level 15 gives (1.18,
            // 0.59, 0).
            out[at] = r / mx * k;
            out[at + 1] = g / mx * k;
            out[at + 2] = b / mx * k;
        } catch (Throwable ignored) {
        }
    }
}
