// Stand-in for Minecraft 1.20.1's ServerBossEvent: a bar with a visible flag and the players who see it;
// each change is sent to the players' clients (their BossHealthOverlay), as its packets are.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraftforge.network.PacketDistributor;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) { if (players.add(player)) send(player); }
    public void m_6539_(ServerPlayer player) { if (players.remove(player)) send(player); }
    public void m_7706_() { for (ServerPlayer p : List.copyOf(players)) m_6539_(p); }
    public boolean m_8323_() { return visible; }
    public void m_8321_(boolean visible) { this.visible = visible; players.forEach(this::send); }
    @Override public void m_142711_(float progress) { super.m_142711_(progress); players.forEach(this::send); }
    @Override public void m_6451_(BossBarColor color) { super.m_6451_(color); players.forEach(this::send); }

    /** The bar as it is now, to the player's client: shown while visible and the player is added. */
    private void send(ServerPlayer p) {
        UUID id = m_18860_();
        Component name = m_18861_();
        float progress = m_142717_();
        BossBarColor color = m_18862_();
        BossBarOverlay overlay = m_18863_();
        boolean shown = visible && players.contains(p);
        PacketDistributor.PLAYER.with(() -> p).deliver(() ->
                Minecraft.m_91087_().bossOverlay.update(id, name, progress, color, overlay, shown));
    }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
