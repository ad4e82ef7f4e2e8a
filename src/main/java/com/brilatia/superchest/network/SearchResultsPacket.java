package com.brilatia.superchest.network;

import com.brilatia.superchest.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SearchResultsPacket(String query, List<Integer> matches) {
    private static final int MAX_QUERY_LENGTH = 50;
    private static final int MAX_MATCHES = 2048;

    public static void encode(SearchResultsPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.query, MAX_QUERY_LENGTH);
        buffer.m_130130_(packet.matches.size());
        // Each matching slot index is written after the count, using the same call as the count.
        for (int slot : packet.matches) {
            buffer.m_130130_(slot);
        }
    }

    /**
     * The reader takes the query, then a count, then that many slot indexes, the same order encode
     * writes them.
     */
    public static SearchResultsPacket decode(FriendlyByteBuf buffer) {
        String query = buffer.m_130136_(MAX_QUERY_LENGTH);
        // The received count is capped before it sizes the list: a count of 3000 gives a list of
        // 2048 entries, so allocation is bounded by a constant rather than by a number from the
        // wire.
        int size = Math.min(buffer.m_130242_(), MAX_MATCHES);
        List<Integer> matches = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            matches.add(buffer.m_130242_());
        }
        return new SearchResultsPacket(query, matches);
    }

    /**
     * Runs on the main thread, and only on the physical client, so the client handler class is not
     * loaded on a dedicated server.
     */
    public static void handle(SearchResultsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientPacketHandlers.handleSearchResults(packet.query, packet.matches)));
        context.setPacketHandled(true);
    }
}
