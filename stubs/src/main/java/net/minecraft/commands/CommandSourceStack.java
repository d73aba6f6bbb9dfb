// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, with which
// permission level; messages go to the player as system messages, or are collected.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * informAdmins is ignored, where the game also echoes the message to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean informAdmins) {
        deliver(message.get());
    }

    public void m_81352_(Component message) {
        deliver(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    /** Messages that had no player to go to. */
    public List<Component> messages() { return messages; }

    /**
     * The game hands non-player messages to the source's output, such as the console, rather than
     * keeping them in a list.
     */
    private void deliver(Component c) {
        if (entity instanceof ServerPlayer p) p.m_213846_(c);
        else messages.add(c);
    }
}
