/*
 * Handles a password submission sent from the client to the server to open a chest, carrying the
 * position, dimension, remote flag and typed password. On the server the checks run in a fixed
 * order. The dimension must exist and the block must belong to the super chest family. The chest
 * must be reachable, either through a bound connector when remote or in person nearby. It must
 * then pass the ChestBlock lock check and the read permission, have a SuperChestBlockEntity, and
 * accept the password unless the player may skip it. The first check that fails stops the request,
 * some with an action-bar message.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.item.WirelessConnectorItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public record SubmitPasswordPacket(BlockPos pos, ResourceLocation dimension, boolean remoteAccess, String password) {
    /**
     * Fields go out as position, dimension id, remote flag and then password (at most 64
     * characters); decode reads them back in that same order.
     */
    public static void encode(SubmitPasswordPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130085_(packet.dimension);
        buffer.writeBoolean(packet.remoteAccess);
        buffer.m_130072_(packet.password, 64);
    }

    public static SubmitPasswordPacket decode(FriendlyByteBuf buffer) {
        return new SubmitPasswordPacket(
            buffer.m_130135_(),
            buffer.m_130281_(),
            buffer.readBoolean(),
            buffer.m_130136_(64)
        );
    }

    public static void handle(SubmitPasswordPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                openIfPasswordMatches(packet, player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void openIfPasswordMatches(SubmitPasswordPacket packet, ServerPlayer player) {
        // Resolves the dimension id sent by the client; when the id is unknown or the player has
        // no server, the result is null and the request is dropped.
        var level = getLevel(player, packet.dimension);
        if (level == null) {
            return;
        }

        BlockState state = level.m_8055_(packet.pos);
        if (!SuperChestBlock.isSuperChestFamily(state)) {
            return;
        }

        // Every later check, and the opened menu, use the position getMenuPos gives for the sent
        // block and its state, not the sent position itself.
        BlockPos menuPos = SuperChestBlock.getMenuPos(packet.pos, state);
        BlockState menuState = level.m_8055_(menuPos);
        // Reach is checked before the lock, permission and password checks, so an out-of-reach
        // request gets no message at all.
        if (!canReachChest(packet, player, level, menuPos)) {
            return;
        }
        // When ChestBlock.m_51508_ returns true for the menu position, the player gets the
        // container.isLocked message and nothing opens.
        if (ChestBlock.m_51508_(level, menuPos)) {
            player.m_5661_(Component.m_237115_("container.isLocked"), true);
            return;
        }
        if (!SuperChestBlock.canRead(level, menuPos, menuState, player)) {
            player.m_5661_(Component.m_237115_("screen.superchest.permissions.denied.read"), true);
            return;
        }

        // A missing or different block entity at the menu position ends the request silently.
        if (!(level.m_7702_(menuPos) instanceof SuperChestBlockEntity superChest)) {
            return;
        }

        // The password is compared only when canOpenWithoutPassword is false, so a player it
        // admits opens the chest whatever string was sent.
        if (!superChest.canOpenWithoutPassword(player) && !superChest.verifyPassword(packet.password)) {
            player.m_5661_(Component.m_237115_("screen.superchest.password.incorrect"), true);
            return;
        }

        MenuProvider provider = SuperChestBlock.createMenuProvider(level, menuPos, menuState, packet.remoteAccess);
        int containerSize = SuperChestBlock.getStorageSize(level, menuPos, menuState);
        // The screen opens only when the storage size is positive and a provider exists;
        // writeMenuExtra fills the extra open data for this player and size.
        if (containerSize > 0 && provider != null) {
            NetworkHooks.openScreen(player, provider, buffer -> SuperChestBlock.writeMenuExtra(buffer, level, menuPos, menuState, player, containerSize));
        }
    }

    /**
     * Remote access depends only on hasBoundConnector and skips the same-level and distance test.
     * Local access needs the player in the same level, with m_20275_ to the block centre (hence
     * the 0.5 added to each coordinate) at most 64.0.
     */
    private static boolean canReachChest(SubmitPasswordPacket packet, ServerPlayer player, ServerLevel level, BlockPos menuPos) {
        if (packet.remoteAccess) {
            return WirelessConnectorItem.hasBoundConnector(player, level, menuPos);
        }
        return player.m_284548_() == level
            && player.m_20275_(menuPos.m_123341_() + 0.5, menuPos.m_123342_() + 0.5, menuPos.m_123343_() + 0.5) <= 64.0;
    }

    /**
     * Looks up the level for the sent id through the player's server, returning null when the
     * player has no server.
     */
    private static ServerLevel getLevel(ServerPlayer player, ResourceLocation dimension) {
        if (player.m_20194_() == null) {
            return null;
        }
        return player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
    }
}
