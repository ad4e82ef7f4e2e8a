// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/** Stand-in for the game's client game mode: menu clicks run on the paired server player's open menu, then broadcast. Plain, so the mod runs here. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer player = minecraft.getServerPlayer();
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6875_(player) && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        ServerPlayer serverPlayer = minecraft.getServerPlayer();
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6875_(serverPlayer)) {
            menu.m_150399_(slotId, button, clickType, serverPlayer);
            menu.m_38946_();
        }
    }
}
