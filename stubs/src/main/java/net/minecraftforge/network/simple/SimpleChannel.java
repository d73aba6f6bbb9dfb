// Stand-in for Forge's SimpleChannel: messages are encoded to a FriendlyByteBuf with their id, decoded
// again (as the network thread does) and their handler runs on the receiving client's main thread.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private final ResourceLocation name;
    private final String version;
    /** Both sides accept the version; otherwise nothing is delivered, as with a refused connection. */
    private final boolean accepted;
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, boolean accepted) {
        this.name = name;
        this.version = version;
        this.accepted = accepted;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!accepted) return;
        MessageBuilder<?> out = byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id);
        out.encodeRaw(message, buf);
        MessageBuilder<?> in = byId.get(buf.m_130242_());
        target.deliver(in.receive(buf));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread: the delivery itself takes it there. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            channel.byType.put(type, this);
            channel.byId.put(id, this);
        }

        void encodeRaw(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        /** Decodes the message now; the returned work hands it to its handler. */
        Runnable receive(FriendlyByteBuf buf) {
            M msg = decoder.apply(buf);
            NetworkEvent.Context ctx = new NetworkEvent.Context();
            return () -> consumer.accept(msg, () -> ctx);
        }
    }
}
