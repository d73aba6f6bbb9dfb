// Stand-in for Minecraft 1.20.1's CollisionContext: who asks for a shape (nobody in particular here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return Empty.INSTANCE; }

    enum Empty implements CollisionContext { INSTANCE }
}
