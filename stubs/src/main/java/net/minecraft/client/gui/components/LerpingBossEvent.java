// Stand-in for Minecraft 1.20.1's LerpingBossEvent: the client's copy of a boss bar (no lerping).
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    private final UUID id;

    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color,
                            BossEvent.BossBarOverlay overlay) {
        super(id, name, color, overlay);
        this.id = id;
        m_142711_(progress);
    }

    public UUID m_18860_() {
        return id;
    }
}
