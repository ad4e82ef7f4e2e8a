// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for the game's menu provider: plain, so the mod runs here. */
public interface MenuProvider {
    Component m_5446_();

    @Nullable
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
