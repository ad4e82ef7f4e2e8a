// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Stand-in for the loader's menu opening: the server menu from the provider, the extra data in a
 * real buffer, and, for the local player, the client menu built from those bytes with its screen.
 * Plain, so the mod runs here.
 */
public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (player.f_36096_ != null) {
            if (minecraft.getServerPlayer() == player) {
                minecraft.closeContainer();
            } else {
                player.f_36096_.m_6877_(player);
            }
        }
        int containerId = player.m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        if (minecraft.getServerPlayer() == player) {
            AbstractContainerMenu clientMenu = ((MenuType<?>) menu.m_6772_()).create(containerId, minecraft.player.m_150109_(), extraData);
            minecraft.player.f_36096_ = clientMenu;
            menu.setClientMenu(clientMenu);
            minecraft.m_91152_(MenuScreens.create(menu.m_6772_(), clientMenu, minecraft.player.m_150109_(), provider.m_5446_()));
        }
        menu.m_38946_();
    }
}
