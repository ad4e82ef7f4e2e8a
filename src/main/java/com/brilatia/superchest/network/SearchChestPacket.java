/*
 * Handles a search query sent from the client to the server. The server asks the sender's open
 * SuperChestMenu for matching slot indexes and sends them back, with the query, as a
 * SearchResultsPacket addressed to that player alone. If another menu is open, no reply is sent.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.menu.SuperChestMenu;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record SearchChestPacket(String query) {
    /**
     * The same limit is passed to both the write and read calls, so the two ends must keep it
     * equal.
     */
    private static final int MAX_QUERY_LENGTH = 50;

    public static void encode(SearchChestPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.query, MAX_QUERY_LENGTH);
    }

    public static SearchChestPacket decode(FriendlyByteBuf buffer) {
        return new SearchChestPacket(buffer.m_130136_(MAX_QUERY_LENGTH));
    }

    public static void handle(SearchChestPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // The menu held in f_36096_ must be a SuperChestMenu; otherwise the request is dropped
            // without any reply.
            AbstractContainerMenu currentMenu = player.f_36096_;
            if (currentMenu instanceof SuperChestMenu menu) {
                List<Integer> matches = menu.findMatchingSlots(packet.query);
                ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SearchResultsPacket(packet.query, matches));
            }
        });
        context.setPacketHandled(true);
    }
}
