/*
 * Sends a chest's permission snapshot from the server to the client, where handleChestPermissions
 * receives it on the main thread. The snapshot holds the owner, access flags, list mode, password
 * state and up to 64 access entries. writeSnapshot and readSnapshot mirror each other field by
 * field, so any change to one must be made to the other in the same position.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncChestPermissionsPacket(SuperChestBlockEntity.PermissionSnapshot snapshot) {
    /**
     * The owner name and every entry name are limited to 32 characters on both write and read.
     */
    private static final int MAX_NAME_LENGTH = 32;
    /**
     * At most this many access entries are written, and the same cap is applied when reading.
     */
    private static final int MAX_ENTRIES = 64;

    public static void encode(SyncChestPermissionsPacket packet, FriendlyByteBuf buffer) {
        writeSnapshot(buffer, packet.snapshot);
    }

    public static SyncChestPermissionsPacket decode(FriendlyByteBuf buffer) {
        return new SyncChestPermissionsPacket(readSnapshot(buffer));
    }

    public static void handle(SyncChestPermissionsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientPacketHandlers.handleChestPermissions(packet.snapshot)));
        context.setPacketHandled(true);
    }

    public static void writeSnapshot(FriendlyByteBuf buffer, SuperChestBlockEntity.PermissionSnapshot snapshot) {
        UUID ownerUuid = snapshot.ownerUuid();
        // The owner UUID is optional: a boolean comes first, and readSnapshot reads a UUID only
        // when that boolean is true, giving null otherwise.
        buffer.writeBoolean(ownerUuid != null);
        if (ownerUuid != null) {
            buffer.m_130077_(ownerUuid);
        }
        buffer.m_130072_(snapshot.ownerName(), MAX_NAME_LENGTH);
        buffer.writeBoolean(snapshot.owner());
        buffer.writeBoolean(snapshot.canWrite());
        buffer.writeBoolean(snapshot.publicAccess());
        // The list mode travels as its numeric id and is turned back into a mode by
        // AccessListMode.byId on reading.
        buffer.m_130130_(snapshot.listMode().getId());
        buffer.writeBoolean(snapshot.passwordLock());
        buffer.writeBoolean(snapshot.passwordSet());

        List<SuperChestBlockEntity.PermissionEntry> entries = snapshot.entries();
        // The count written matches the entries actually sent. With 70 entries, the count is 64
        // and entries 64 to 69 are left out, so the reader stays in step with the buffer.
        buffer.m_130130_(Math.min(entries.size(), MAX_ENTRIES));
        for (int index = 0; index < entries.size() && index < MAX_ENTRIES; index++) {
            SuperChestBlockEntity.PermissionEntry entry = entries.get(index);
            buffer.m_130077_(entry.uuid());
            buffer.m_130072_(entry.name(), MAX_NAME_LENGTH);
            buffer.writeBoolean(entry.canRead());
            buffer.writeBoolean(entry.canWrite());
        }
    }

    public static SuperChestBlockEntity.PermissionSnapshot readSnapshot(FriendlyByteBuf buffer) {
        UUID ownerUuid = buffer.readBoolean() ? buffer.m_130259_() : null;
        String ownerName = buffer.m_130136_(MAX_NAME_LENGTH);
        boolean owner = buffer.readBoolean();
        boolean canWrite = buffer.readBoolean();
        boolean publicAccess = buffer.readBoolean();
        SuperChestBlockEntity.AccessListMode listMode = SuperChestBlockEntity.AccessListMode.byId(buffer.m_130242_());
        boolean passwordLock = buffer.readBoolean();
        boolean passwordSet = buffer.readBoolean();
        // Applying the same cap here bounds the list size even when the received count is larger
        // than the writer could produce.
        int entryCount = Math.min(buffer.m_130242_(), MAX_ENTRIES);

        List<SuperChestBlockEntity.PermissionEntry> entries = new ArrayList<>(entryCount);
        for (int index = 0; index < entryCount; index++) {
            // Java evaluates constructor arguments left to right, which reads uuid, name, canRead
            // and canWrite in the order writeSnapshot wrote them.
            entries.add(new SuperChestBlockEntity.PermissionEntry(
                buffer.m_130259_(),
                buffer.m_130136_(MAX_NAME_LENGTH),
                buffer.readBoolean(),
                buffer.readBoolean()
            ));
        }

        return new SuperChestBlockEntity.PermissionSnapshot(ownerUuid, ownerName, owner, canWrite, publicAccess, listMode, passwordLock, passwordSet, entries);
    }
}
