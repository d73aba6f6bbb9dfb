// Stand-in for Minecraft 1.20.1's Advancement: only what this mod uses, plain state.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    /** The criteria named by its data; all of them complete it. */
    public final Set<String> criteria;
    /** The display title, or null when it has no display (then it is never announced). */
    public final Component title;
    /** The display frame (task, goal, challenge) and whether completing it is told in chat. */
    public final String frame;
    public final boolean announce;

    public Advancement(ResourceLocation id, Set<String> criteria, Component title, String frame, boolean announce) {
        this.id = id;
        this.criteria = criteria;
        this.title = title;
        this.frame = frame;
        this.announce = announce;
    }

}
