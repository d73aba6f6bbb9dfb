// Stand-in for Minecraft 1.20.1's BossHealthOverlay: the client's boss bars by id, as the server's boss
// events sent them; render posts Forge's BossEventProgress for each bar and draws the name of the bars
// no listener drew.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
    public final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    /** What a boss event packet says: the bar is shown with these values, or removed. */
    public void update(UUID id, Component name, float progress, BossEvent.BossBarColor color,
                       BossEvent.BossBarOverlay overlay, boolean shown) {
        if (!shown) {
            f_93699_.remove(id);
            return;
        }
        LerpingBossEvent bar = f_93699_.computeIfAbsent(id, k -> new LerpingBossEvent(k, name, progress, color, overlay));
        bar.m_142711_(progress);
        bar.m_6451_(color);
    }

    public void m_280652_(GuiGraphics g) {
        var font = Minecraft.m_91087_().f_91062_;
        int y = 12;
        for (LerpingBossEvent bar : f_93699_.values()) {
            var event = new CustomizeGuiOverlayEvent.BossEventProgress(g, bar, y, 10 + 9);
            if (!MinecraftForge.EVENT_BUS.post(event)) g.m_280653_(font, bar.m_18861_(), g.m_280182_() / 2, y - 9, 0xFFFFFF);
            y += event.getIncrement();
            if (y >= g.m_280206_() / 3) break;
        }
    }
}
