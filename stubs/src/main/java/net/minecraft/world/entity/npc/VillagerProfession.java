// Stand-in for Minecraft 1.20.1's VillagerProfession: the professions this mod names.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");

    private final String name;

    public VillagerProfession(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
