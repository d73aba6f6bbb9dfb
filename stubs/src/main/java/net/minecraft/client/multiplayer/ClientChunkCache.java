// Stand-in for Minecraft 1.20.1's ClientChunkCache: the chunks the integrated server has loaded in full.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ClientChunkCache extends ChunkSource {
    private final Level server;

    ClientChunkCache(Level server) {
        this.server = server;
    }

    /** Never loads or generates: a chunk the server has not finished is not on the client. */
    @Override
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        return server.m_7726_().m_7587_(x, z, status, false);
    }

    @Override
    public boolean m_5563_(int x, int z) {
        return server.m_7726_().m_5563_(x, z);
    }
}
