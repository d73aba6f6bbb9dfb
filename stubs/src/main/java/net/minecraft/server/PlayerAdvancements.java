// Stand-in for Minecraft 1.20.1's PlayerAdvancements: the criteria a player has been awarded.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** Awards one criterion; true when it was not awarded before. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /** The criteria awarded for an advancement (empty when none). */
    public Set<String> awarded(Advancement advancement) {
        return awarded.getOrDefault(advancement, Set.of());
    }
}
