/*
 * Carries a name typed on the client to the server, which passes it to setAnvilItemName on the
 * sender's open SuperChestMenu. The name is limited to 50 characters on both the write and read
 * calls.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.menu.SuperChestMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public record SetAnvilRenamePacket(String name) {
    private static final int MAX_NAME_LENGTH = 50;

    public static void encode(SetAnvilRenamePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.name, MAX_NAME_LENGTH);
    }

    public static SetAnvilRenamePacket decode(FriendlyByteBuf buffer) {
        return new SetAnvilRenamePacket(buffer.m_130136_(MAX_NAME_LENGTH));
    }

    /**
     * Requests from a non-player, or while some other menu is open, are ignored without any reply.
     */
    public static void handle(SetAnvilRenamePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            AbstractContainerMenu currentMenu = player.f_36096_;
            if (currentMenu instanceof SuperChestMenu menu) {
                menu.setAnvilItemName(player, packet.name);
            }
        });
        context.setPacketHandled(true);
    }
}
