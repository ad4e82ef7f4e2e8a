/*
 * Client-side entry points for data sent by the server. The search and permission handlers test
 * Minecraft.m_91087_().f_91080_ against a screen type and forward the data only on a match, so
 * data arriving while another screen is showing is dropped. Permission snapshots try
 * SuperChestScreen first, then SuperChestPermissionsScreen.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void handleSearchResults(String query, List<Integer> matches) {
        if (Minecraft.m_91087_().f_91080_ instanceof SuperChestScreen screen) {
            screen.applySearchResults(query, matches);
        }
    }

    public static void handleChestPermissions(SuperChestBlockEntity.PermissionSnapshot snapshot) {
        if (Minecraft.m_91087_().f_91080_ instanceof SuperChestScreen screen) {
            screen.applyPermissionSnapshot(snapshot);
        } else if (Minecraft.m_91087_().f_91080_ instanceof SuperChestPermissionsScreen permissionsScreen) {
            permissionsScreen.applyPermissionSnapshot(snapshot);
        }
    }

    public static void openPasswordScreen(BlockPos pos, ResourceLocation dimension, boolean remoteAccess) {
        // Unlike the other handlers, this skips the f_91080_ check and always passes a new unlock
        // prompt to m_91152_. remoteAccess is carried through to the SubmitPasswordPacket that the
        // prompt later sends.
        Minecraft.m_91087_().m_91152_(SuperChestPasswordScreen.unlock(pos, dimension, remoteAccess));
    }
}
