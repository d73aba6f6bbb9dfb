// Stand-in for Forge's Dist: which physical side this game runs as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT;

    public boolean isClient() {
        return this == CLIENT;
    }

}
