// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's player; messages it gets are recorded.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    /** The movement keys as read this tick; the host has no keyboard, so it holds what was set. */
    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, BlockPos pos, GameProfile profile) {
        super(level, pos, 0.0F, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }
}
