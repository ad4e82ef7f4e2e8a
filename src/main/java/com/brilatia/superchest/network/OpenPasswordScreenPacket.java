/*
 * Tells the receiving client to open the password screen for the chest at a position in a named
 * dimension, with a flag marking remote access. The position, the dimension id and then the
 * boolean are written and read in the same order.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenPasswordScreenPacket(BlockPos pos, ResourceLocation dimension, boolean remoteAccess) {
    public static void encode(OpenPasswordScreenPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130085_(packet.dimension);
        buffer.writeBoolean(packet.remoteAccess);
    }

    public static OpenPasswordScreenPacket decode(FriendlyByteBuf buffer) {
        return new OpenPasswordScreenPacket(buffer.m_130135_(), buffer.m_130281_(), buffer.readBoolean());
    }

    /**
     * The work is queued onto the main thread, and DistExecutor runs the client handler only on
     * the physical client, so the client-only handler class is never loaded on a dedicated server.
     * The packet is marked handled at once, before the queued work runs.
     */
    public static void handle(OpenPasswordScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientPacketHandlers.openPasswordScreen(packet.pos, packet.dimension, packet.remoteAccess)));
        context.setPacketHandled(true);
    }
}
