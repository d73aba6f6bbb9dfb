// Stand-in for Minecraft 1.20.1's ComponentContents: what a component says (literal or translatable).
package net.minecraft.network.chat.contents;

public interface ComponentContents {
}
