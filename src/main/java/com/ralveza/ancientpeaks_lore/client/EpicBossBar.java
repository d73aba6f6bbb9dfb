package com.ralveza.ancientpeaks_lore.client;

import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Draws the Vortigern boss bar in place of the vanilla one.
 *
 * No texture is needed: the fill is a generated gradient, with a lagging
 * damage trail, a pulsing glow below a quarter of health, a roving sheen
 * and gems at both ends.
 */
public final class EpicBossBar {

    public static final String KEY = "bossbar.ancientpeaks_lore.vortigern";

    static final int MAX_HP = 400;

    private EpicBossBar() {
    }

    /** Trailing-damage shadow (the "hit you can see" bar), one per boss event. */
    private static final Map<UUID, float[]> TRAIL = new HashMap<>(); // [shadow, last progress]

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(EpicBossBar::onBar);
    }

    private static void onBar(CustomizeGuiOverlayEvent.BossEventProgress e) {
        LerpingBossEvent b = e.getBossEvent();
        // Only bars whose name is a translatable with KEY are replaced; others draw normally.
        if (!(b.m_18861_().m_214077_() instanceof TranslatableContents tc)
                || !KEY.equals(tc.m_237508_())) {
            return;
        }
        e.setCanceled(true);
        // Cancelling skips the vanilla bar; the increment tells the overlay how far down the next
        // bar goes.
        e.setIncrement(draw(e.getGuiGraphics(), b, e.getY()));
    }

    /*- ----------------------------- Color helpers ---------------------------- -*/

    private static int argb(int a, int rgb) {
        // Alpha is clamped so a computed value stays in its byte; rgb is masked to 24 bits.
        return Mth.m_14045_(a, 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    private static int mix(int c1, int c2, float k) {
        // Linear per channel: k 0 gives c1 and k 1 gives c2. Halfway from 0x000000 to 0xFF0000
        // gives 0x7F0000.
        int r = (int) Mth.m_14179_(k, c1 >> 16 & 255, c2 >> 16 & 255);
        int g = (int) Mth.m_14179_(k, c1 >> 8 & 255, c2 >> 8 & 255);
        int bl = (int) Mth.m_14179_(k, c1 & 255, c2 & 255);
        return r << 16 | g << 8 | bl;
    }

    private static void text(GuiGraphics g, Font f, String s, float x, float y,
                             float scale, int argb, boolean shadow) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280056_(f, s, 0, 0, argb, shadow);
        g.m_280168_().m_85849_();
    }

    private static float width(Font f, String s, float scale) {
        return f.m_92895_(s) * scale;
    }

    private static void diamond(GuiGraphics g, float x, float y, float r, int argb) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(45));
        g.m_280509_((int) -r, (int) -r, (int) r, (int) r, argb);
        g.m_280168_().m_85849_();
    }

    /*- --------------------------------- Drawing ------------------------------- -*/

    /** Draws the whole bar and returns how much vertical space it takes. */
    private static int draw(GuiGraphics g, LerpingBossEvent b, int topY) {
        Minecraft mc = Minecraft.m_91087_();
        Font f = mc.f_91062_;
        int sw = g.m_280182_();
        // The rail is at most 300 wide, keeping 40 pixels of margin per side on narrow screens.
        int bw = Math.min(sw - 80, 300);
        int bx = (sw - bw) / 2;
        float p = Mth.m_14036_(b.m_142717_(), 0.0F, 1.0F);
        float time = (Util.m_137550_() % 100000) / 1000F;

        // Name: centred on the screen above the rail.
        String name = "VORTIGERN THE USURPER";
        float scale = 1.20F;
        text(g, f, name, sw / 2f - width(f, name, scale) / 2f, topY - 6, scale,
                argb(255, 0xF2E6CE), true);

        // The rail; the fill grows from the left.
        int by = topY + 8;
        int bh = 7;

        // Trailing shadow: a damage flash that lags behind.
        float[] tr = TRAIL.computeIfAbsent(b.m_18860_(), k -> new float[]{p, p});
        // On a drop, the shadow holds at least the old progress. Each frame it drains 0.004 but
        // never below p, so a fall from 0.5 to 0.3 fades over 50 frames.
        if (p < tr[1]) tr[0] = Math.max(tr[0], tr[1]);   // hit: the shadow lingers here
        tr[1] = p;
        tr[0] = Math.max(p, tr[0] - 0.004F);             // then drains away slowly

        // Frame: a pulsing glow when critical, then dark rim, gold border and dark trough.
        boolean critical = p < 0.25F;
        // pulse swings between 0 and 1 about once a second.
        float pulse = critical ? (float) (0.5 + 0.5 * Math.sin(time * 6)) : 0;
        if (critical) {
            g.m_280509_(bx - 3, by - 3, bx + bw + 3, by + bh + 3,
                    argb((int) (80 * pulse), 0xFF2020));
        }
        g.m_280509_(bx - 2, by - 2, bx + bw + 2, by + bh + 2, argb(255, 0x1A0A06));
        g.m_280509_(bx - 1, by - 1, bx + bw + 1, by + bh + 1, argb(255, 0xC99A3A));
        g.m_280509_(bx, by, bx + bw, by + bh, argb(255, 0x140406));

        // The shadow of recent damage.
        g.m_280509_(bx, by, bx + (int) (bw * tr[0]), by + bh, argb(190, 0xF4E3C0));

        // The body: crimson through orange to gold along the rail.
        int fillW = (int) (bw * p);
        // Steps of 2 pixels, the last clipped to fillW. Colour position uses the full rail width,
        // so colours stay fixed along the rail as health falls.
        for (int x = 0; x < fillW; x += 2) {
            float k = (float) x / bw;
            int c = k < 0.5f
                    ? mix(0x7E0C12, 0xD8532A, k / 0.5f)
                    : mix(0xD8532A, 0xF1C04C, (k - 0.5f) / 0.5f);
            g.m_280509_(bx + x, by, bx + Math.min(x + 2, fillW), by + bh, argb(255, c));
        }
        // Upper highlight band on the live fill.
        g.m_280509_(bx, by, bx + fillW, by + 2, argb(70, 0xFFFFFF));

        // Slow glare roving along the rail.
        float sheen = (time * 0.35f) % 1.4f - 0.2f;
        int sxp = (int) (bx + bw * sheen);
        for (int i = 0; i < 14; i++) {
            int x = sxp + i;
            if (x < bx || x >= bx + fillW) continue;   // glare only over the live fill
            // Alpha follows a sine across the band, peaking at 60 in the middle.
            double a = 60 * Math.sin(Math.PI * i / 14);
            g.m_280509_(x, by, x + 1, by + bh, argb((int) a, 0xFFF4D0));
        }

        // Gems at the ends of the rails.
        diamond(g, bx - 4, by + bh / 2f, 3.5f, argb(255, 0xC99A3A));
        diamond(g, bx - 4, by + bh / 2f, 1.8f, argb(255, 0xFFE7A0));
        diamond(g, bx + bw + 4, by + bh / 2f, 3.5f, argb(255, 0xC99A3A));
        diamond(g, bx + bw + 4, by + bh / 2f, 1.8f, argb(255, 0xFFE7A0));

        return 30;
    }
}
