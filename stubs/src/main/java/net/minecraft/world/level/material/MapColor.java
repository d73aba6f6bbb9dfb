// Stand-in for Minecraft 1.20.1's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor {
    /** stone */
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);

    private final int id;
    private final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
