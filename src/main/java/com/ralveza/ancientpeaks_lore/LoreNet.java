package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks_lore.client.Cutscenes;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. The cutscene packet does not carry the scene as data — the client
 * already owns it. What is sent is only which scene, and where; the client builds the set around
 * a location it shares with the server.
 */
public final class LoreNet {

    private LoreNet() {}

    /**
     * Both sides accept only this exact string. A change to any packet's id or layout needs a new
     * value, or the client and server will disagree on the format.
     */
    static final String VERSION = "3";

    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(LoreContent.MODID, "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    public record Cutscene(String scene, double x, double y, double z, float yaw) {
        /**
         * The write order must match the read order in decode: the string, then x, y and z, then
         * yaw.
         */
        void encode(FriendlyByteBuf b) {
            b.m_130070_(scene);
            b.writeDouble(x);
            b.writeDouble(y);
            b.writeDouble(z);
            b.writeFloat(yaw);
        }

        static Cutscene decode(FriendlyByteBuf b) {
            return new Cutscene(b.m_130277_(), b.readDouble(), b.readDouble(), b.readDouble(), b.readFloat());
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            // DistExecutor keeps the client-only Cutscenes class from being touched on a dedicated
            // server.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT, () -> () -> Cutscenes.start(scene, x, y, z, yaw)));
            ctx.get().setPacketHandled(true);
        }
    }

    static void register() {
        // The ids 0 and 1 identify each packet on the wire. They must stay distinct and be the
        // same on both sides.
        CHANNEL.messageBuilder(Cutscene.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Cutscene::encode).decoder(Cutscene::decode)
                .consumerMainThread(Cutscene::handle).add();
        CHANNEL.messageBuilder(Compendium.Sync.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Compendium.Sync::encode).decoder(Compendium.Sync::decode)
                .consumerMainThread(Compendium.Sync::handle).add();
    }

    /** Entity tag marking a player who is watching a cutscene. */
    public static final String IN_CUTSCENE = "ancientpeaks_lore_cutscene";

    /**
     * Sends the scene to every non-spectator player in the level within the given distance of the
     * point, and tags them as watching. Returns the players reached.
     */
    public static List<ServerPlayer> playCutscene(ServerLevel level, String scene, Vec3 at,
                                                   float pedestalYaw, double distance) {
        // Squared distances are compared, so distance 16 is tested against 256. Spectators are
        // neither tagged nor sent the scene.
        List<ServerPlayer> watching = level.m_8795_(
                p -> p.m_20182_().m_82557_(at) <= distance * distance && !p.m_5833_());
        for (ServerPlayer p : watching) {
            p.m_20049_(IN_CUTSCENE);
            // pedestalYaw travels as the packet's yaw. The client builds the scene around at, not
            // around the player.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                    new Cutscene(scene, at.f_82479_, at.f_82480_, at.f_82481_, pedestalYaw));
        }
        return watching;
    }

    /** Clears the cutscene tag from players in this level within the given distance of the point. */
    public static void endCutscene(ServerLevel level, Vec3 at, double distance) {
        // Unlike playCutscene, spectators within range are cleared too.
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20182_().m_82557_(at) <= distance * distance) {
                p.m_20137_(IN_CUTSCENE);
            }
        }
    }
}
