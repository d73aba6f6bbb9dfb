// Stand-in for Minecraft 1.20.1's MinecraftServer: its levels, tick count, queued tasks, resources,
// advancements and commands. The host ticks the levels and fires the tick events round m_5705_.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer {
    /** The levels by dimension; the host fills it when it creates them. */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<TickTask> tasks = new ArrayDeque<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private ResourceManager resources;
    private StructureTemplateManager structureTemplates;
    private int tickCount;

    public MinecraftServer(ResourceManager resources, StructureTemplateManager structureTemplates) {
        this.resources = resources;
        this.structureTemplates = structureTemplates;
        advancements.load(resources);
    }

    public int m_129921_() { return tickCount; }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }
    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList(this);
    /** getPlayerList */
    public net.minecraft.server.players.PlayerList m_6846_() { return playerList; }
    public ResourceManager m_177941_() { return resources; }
    public StructureTemplateManager m_236738_() { return structureTemplates; }

    private net.minecraft.world.level.storage.loot.LootDataManager loot;

    /** getLootData: the loot tables and loot modifiers of the current resources. */
    public net.minecraft.world.level.storage.loot.LootDataManager m_278653_() {
        if (loot == null || loot.resources() != resources) loot = new net.minecraft.world.level.storage.loot.LootDataManager(resources);
        return loot;
    }

    /** Counts one server tick. */
    public void m_5705_(BooleanSupplier hasTime) { tickCount++; }

    /** Queues a task; like the game's server, it runs when the server next has time (m_18699_). */
    public void m_6937_(TickTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Runs every queued task, including ones queued meanwhile. */
    public void m_18699_() {
        while (true) {
            TickTask t;
            synchronized (tasks) {
                t = tasks.poll();
            }
            if (t == null) return;
            t.run();
        }
    }
}
