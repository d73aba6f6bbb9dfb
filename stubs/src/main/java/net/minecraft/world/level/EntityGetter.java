// Stand-in for Minecraft 1.20.1's EntityGetter: find entities and players.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntitiesOfClass(class, box, filter) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    /** players */
    List<? extends Player> m_6907_();

    /** getEntitiesOfClass(class, box) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** getNearestPlayer(entity, distance): the nearest living player within distance (any when negative). */
    default Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (!p.m_6084_()) continue;
            double d = p.m_20280_(from);
            if ((distance < 0 || d < distance * distance) && d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /** getPlayerByUUID */
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }
}
