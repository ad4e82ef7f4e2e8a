/*
 * Carries a new chest password from the client to the server, where handle passes it to
 * setChestPassword on the sender's open SuperChestMenu. apply stores a password on a given chest
 * block entity. It does so only when the player owns that chest and the chest has the
 * password-lock upgrade, and then it shows a confirmation message.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public record SetChestPasswordPacket(String password) {
    public static void encode(SetChestPasswordPacket packet, FriendlyByteBuf buffer) {
        // Both ends limit the password to 64 characters, and the limits must match.
        buffer.m_130072_(packet.password, 64);
    }

    public static SetChestPasswordPacket decode(FriendlyByteBuf buffer) {
        return new SetChestPasswordPacket(buffer.m_130136_(64));
    }

    public static void handle(SetChestPasswordPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            AbstractContainerMenu currentMenu = player.f_36096_;
            // The password is forwarded only when the sender's current menu is a SuperChestMenu;
            // otherwise it is dropped.
            if (currentMenu instanceof SuperChestMenu menu) {
                menu.setChestPassword(player, packet.password);
            }
        });
        context.setPacketHandled(true);
    }

    public static void apply(ServerPlayer player, SuperChestBlockEntity superChest, String password) {
        // Both ownership and the upgrade are required; when either is missing, the method returns
        // without storing anything or sending any message.
        if (!superChest.isOwner(player) || !superChest.hasPasswordLockUpgrade()) {
            return;
        }

        superChest.setPassword(password);
        // Sent as a translation key, so the client shows the text in its own language; the true
        // argument picks the overlay form of the message.
        player.m_5661_(Component.m_237115_("screen.superchest.password.saved"), true);
    }
}
