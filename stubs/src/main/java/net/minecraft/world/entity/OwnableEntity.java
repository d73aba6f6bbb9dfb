// Stand-in for Minecraft 1.20.1's OwnableEntity: only what this mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
