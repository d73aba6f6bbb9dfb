// Stand-in for Minecraft 1.20.1's ClientLevel: in the one-process host the client sees the integrated
// server's level directly (blocks, block entities, time, loaded chunks, entities) instead of a copy
// kept by packets. Entities added on the client stay in its own list.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -4096, -3.0E7, 3.0E7, 4096, 3.0E7);

    private final Level server;
    private final ClientChunkCache chunkSource;

    public ClientLevel(Level server) {
        super(server.m_46472_(), server.m_9598_(), true);
        this.server = server;
        this.chunkSource = new ClientChunkCache(server);
        if (server instanceof net.minecraft.server.level.ServerLevel s) s.client = this;
    }

    @Override
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public int m_7445_() {
        return server.m_7445_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    /** The server's entities, then the client's own. */
    public Iterable<Entity> m_104735_() {
        List<Entity> all = new ArrayList<>(server.m_6443_(Entity.class, EVERYWHERE, e -> true));
        all.addAll(entities);
        return all;
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.f_91060_.m_109544_(this, pos, old, now, flags);
    }
}
