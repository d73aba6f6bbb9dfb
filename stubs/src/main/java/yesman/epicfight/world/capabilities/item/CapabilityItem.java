// Stand-in for Epic Fight's CapabilityItem: only what this mod uses.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    /** The capability of an item no data binds. */
    public static final CapabilityItem EMPTY = new CapabilityItem();

    public enum Styles {
        COMMON,
        ONE_HAND,
        TWO_HAND,
        MOUNT,
        RANGED,
        SHEATH,
        OCHS
    }

    public static class Builder {
        public CapabilityItem build() {
            return new CapabilityItem();
        }
    }
}
