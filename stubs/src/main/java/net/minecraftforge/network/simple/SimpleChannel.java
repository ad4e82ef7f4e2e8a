// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for the loader's channel: each message is written into a real buffer by its encoder,
 * read back by its decoder and handed to its handler on the other side. Plain, so the mod runs here.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    private final List<Object> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(id, type, encoder, decoder, handler));
    }

    /** The registered message classes with their ids, in registration order. */
    public Map<Integer, Class<?>> getMessageIds() {
        Map<Integer, Class<?>> ids = new LinkedHashMap<>();
        messages.values().forEach(message -> ids.put(message.id, message.type));
        return ids;
    }

    /** Every message sent on this channel, in order, as decoded on the other side. */
    public List<Object> getSent() {
        return sent;
    }

    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().getServerPlayer());
    }

    /** A message to a player reaches this client's handlers, when that player is the local one. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player() == Minecraft.m_91087_().getServerPlayer()) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, @Nullable ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(registered.id);
        registered.encoder.accept(message, buffer);
        if (buffer.m_130242_() != registered.id) {
            throw new IllegalStateException("Bad message id");
        }
        M decoded = registered.decoder.apply(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + message.getClass());
        }
        sent.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler.accept(decoded, () -> context);
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
