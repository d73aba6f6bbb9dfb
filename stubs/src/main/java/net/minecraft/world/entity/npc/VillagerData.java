// Stand-in for Minecraft 1.20.1's VillagerData: a villager's profession and level (1 novice .. 5 master).
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = level;
    }

    /** getProfession */
    public VillagerProfession m_35571_() { return profession; }

    /** getLevel */
    public int m_35576_() { return level; }
}
