/*
 * Builds the mod's one Forge network channel and registers each packet type on it with its
 * encoder, decoder and handler. register must run once before any packet is sent. Each
 * registration takes the next id from a static counter, so a packet's id is set by where its line
 * sits in register.
 */
package com.brilatia.superchest.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    /**
     * Both the client and the server version checks accept a peer only when its protocol string
     * equals this value, so changing it cuts off peers that still send the old one.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("superchest", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Starts at zero and each registerMessage call takes it and then advances it, so the ten
     * packets below get ids 0 through 9 in the order listed.
     */
    private static int packetId;

    private ModNetworking() {
    }

    /**
     * Inserting, removing or reordering a line shifts the id of every packet after it, so both
     * sides must run the same list in the same order to agree on ids.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, SearchChestPacket.class, SearchChestPacket::encode, SearchChestPacket::decode, SearchChestPacket::handle);
        CHANNEL.registerMessage(packetId++, SearchResultsPacket.class, SearchResultsPacket::encode, SearchResultsPacket::decode, SearchResultsPacket::handle);
        CHANNEL.registerMessage(packetId++, OpenWirelessConnectorPacket.class, OpenWirelessConnectorPacket::encode, OpenWirelessConnectorPacket::decode, OpenWirelessConnectorPacket::handle);
        CHANNEL.registerMessage(packetId++, ToggleLockSlotPacket.class, ToggleLockSlotPacket::encode, ToggleLockSlotPacket::decode, ToggleLockSlotPacket::handle);
        CHANNEL.registerMessage(packetId++, SyncChestPermissionsPacket.class, SyncChestPermissionsPacket::encode, SyncChestPermissionsPacket::decode, SyncChestPermissionsPacket::handle);
        CHANNEL.registerMessage(packetId++, UpdateChestPermissionsPacket.class, UpdateChestPermissionsPacket::encode, UpdateChestPermissionsPacket::decode, UpdateChestPermissionsPacket::handle);
        CHANNEL.registerMessage(packetId++, OpenPasswordScreenPacket.class, OpenPasswordScreenPacket::encode, OpenPasswordScreenPacket::decode, OpenPasswordScreenPacket::handle);
        CHANNEL.registerMessage(packetId++, SubmitPasswordPacket.class, SubmitPasswordPacket::encode, SubmitPasswordPacket::decode, SubmitPasswordPacket::handle);
        CHANNEL.registerMessage(packetId++, SetChestPasswordPacket.class, SetChestPasswordPacket::encode, SetChestPasswordPacket::decode, SetChestPasswordPacket::handle);
        CHANNEL.registerMessage(packetId++, SetAnvilRenamePacket.class, SetAnvilRenamePacket::encode, SetAnvilRenamePacket::decode, SetAnvilRenamePacket::handle);
    }
}
