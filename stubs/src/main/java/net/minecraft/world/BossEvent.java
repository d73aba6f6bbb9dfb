// Stand-in for Minecraft 1.20.1's BossEvent: a named bar with colour, overlay and progress.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /**
     * Two of each only; the game adds pink, blue, green, yellow, white and more notch counts.
     */
    public enum BossBarColor { RED, PURPLE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_10 }

    private final UUID id;
    private final Component name;
    private float progress = 1.0F;
    private BossBarColor color;
    private final BossBarOverlay overlay;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component m_18861_() { return name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
    public void m_6451_(BossBarColor color) { this.color = color; }
    public BossBarOverlay m_18863_() { return overlay; }
    public UUID m_18860_() { return id; }
    public BossBarColor m_18862_() { return color; }
}
