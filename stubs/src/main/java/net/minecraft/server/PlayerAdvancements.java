// Stand-in for Minecraft 1.20.1's PlayerAdvancements: the criteria a player has been awarded.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Awards one criterion of the advancement; true when it has one of that name not awarded before.
     * Completing the advancement is told in chat to the players of the level when its display says so.
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.criteria.contains(criterion)
                || !awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion)) return false;
        if (advancement.announce && advancement.title != null && awarded(advancement).containsAll(advancement.criteria)) {
            String made = switch (advancement.frame) {
                case "challenge" -> " has completed the challenge [";
                case "goal" -> " has reached the goal [";
                default -> " has made the advancement [";
            };
            Component line = Component.m_237113_(player.m_36316_().getName() + made).m_7220_(advancement.title)
                    .m_7220_(Component.m_237113_("]"));
            for (ServerPlayer p : player.m_284548_().m_6907_()) p.m_213846_(line);
        }
        return true;
    }

    /** The criteria awarded for an advancement (empty when none). */
    public Set<String> awarded(Advancement advancement) {
        return awarded.getOrDefault(advancement, Set.of());
    }
}
