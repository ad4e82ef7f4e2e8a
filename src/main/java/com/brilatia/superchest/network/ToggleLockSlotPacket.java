/*
 * Carries a slot index from the client to the server, where it flips that slot's locked state in
 * the SuperChestMenu the sender has open. encode and decode define the form the packet takes on
 * the wire, and handle runs the toggle on the server thread.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.menu.SuperChestMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ToggleLockSlotPacket(int slot) {
	public static void encode(ToggleLockSlotPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.slot);
	}

	public static ToggleLockSlotPacket decode(FriendlyByteBuf buffer) {
		return new ToggleLockSlotPacket(buffer.m_130242_());
	}

	/**
	 * enqueueWork defers the lambda to the main server thread, so the menu is not touched from the
	 * network thread. A null sender, or any open menu other than a SuperChestMenu, makes the
	 * packet a no-op, but it is still marked handled.
	 */
	public static void handle(ToggleLockSlotPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null && player.f_36096_ instanceof SuperChestMenu menu) {
				menu.toggleLockedSlot(packet.slot);
			}
		});
		context.setPacketHandled(true);
	}
}
