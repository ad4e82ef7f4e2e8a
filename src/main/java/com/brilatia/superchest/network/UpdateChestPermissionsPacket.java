/*
 * Sends one permission change for an open SuperChestMenu from client to server. Each static
 * factory fills only the fields its Action uses and leaves the rest as "", null or false. encode
 * writes the fields in a fixed sequence and decode reads them back in the same sequence. handle
 * then passes the rebuilt packet, with the sending player, to SuperChestMenu.updatePermissions on
 * the server thread.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.menu.SuperChestMenu;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UpdateChestPermissionsPacket(UpdateChestPermissionsPacket.Action action, String name, UUID uuid,
		boolean canRead, boolean canWrite) {
	public enum Action {
		TOGGLE_PUBLIC,
		TOGGLE_LIST_MODE,
		ADD_PLAYER,
		REMOVE_PLAYER,
		SET_ENTRY
	}

	/**
	 * The same bound is passed to both the name write and the name read, so the length limit
	 * matches on each side.
	 */
	private static final int MAX_NAME_LENGTH = 32;

	public static UpdateChestPermissionsPacket togglePublic() {
		return new UpdateChestPermissionsPacket(Action.TOGGLE_PUBLIC, "", null, false, false);
	}

	public static UpdateChestPermissionsPacket toggleListMode() {
		return new UpdateChestPermissionsPacket(Action.TOGGLE_LIST_MODE, "", null, false, false);
	}

	/**
	 * A newly added player starts with both read and write set to true; only SET_ENTRY carries
	 * other flag values.
	 */
	public static UpdateChestPermissionsPacket addPlayer(String name) {
		return new UpdateChestPermissionsPacket(Action.ADD_PLAYER, name, null, true, true);
	}

	public static UpdateChestPermissionsPacket removePlayer(UUID uuid) {
		return new UpdateChestPermissionsPacket(Action.REMOVE_PLAYER, "", uuid, false, false);
	}

	public static UpdateChestPermissionsPacket setEntry(UUID uuid, boolean canRead, boolean canWrite) {
		return new UpdateChestPermissionsPacket(Action.SET_ENTRY, "", uuid, canRead, canWrite);
	}

	/**
	 * The field order here must match decode exactly: action, name, a UUID-present flag, the
	 * optional UUID, canRead, canWrite. A null name is written as "", so decode never produces a
	 * null name.
	 */
	public static void encode(UpdateChestPermissionsPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130068_(packet.action);
		buffer.m_130072_(packet.name == null ? "" : packet.name, MAX_NAME_LENGTH);
		// The presence flag lets a null UUID cross the wire; decode turns a false flag back into
		// null without reading any UUID bytes.
		buffer.writeBoolean(packet.uuid != null);
		if (packet.uuid != null) {
			buffer.m_130077_(packet.uuid);
		}

		buffer.writeBoolean(packet.canRead);
		buffer.writeBoolean(packet.canWrite);
	}

	public static UpdateChestPermissionsPacket decode(FriendlyByteBuf buffer) {
		Action action = buffer.m_130066_(Action.class);
		String name = buffer.m_130136_(MAX_NAME_LENGTH);
		UUID uuid = buffer.readBoolean() ? buffer.m_130259_() : null;
		boolean canRead = buffer.readBoolean();
		boolean canWrite = buffer.readBoolean();
		return new UpdateChestPermissionsPacket(action, name, uuid, canRead, canWrite);
	}

	/**
	 * Does nothing unless the sender currently has a SuperChestMenu open; what each Action is
	 * allowed to change is left to updatePermissions.
	 */
	public static void handle(UpdateChestPermissionsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player != null && player.f_36096_ instanceof SuperChestMenu menu) {
				menu.updatePermissions(player, packet);
			}
		});
		context.setPacketHandled(true);
	}
}
