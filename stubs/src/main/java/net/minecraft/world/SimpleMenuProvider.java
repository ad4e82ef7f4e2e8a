// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

/** Stand-in for the game's menu provider from a constructor and a title: plain, so the mod runs here. */
public record SimpleMenuProvider(MenuConstructor constructor, Component title) implements MenuProvider {
    @Override
    public Component m_5446_() {
        return title;
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return constructor.m_39953_(containerId, inventory, player);
    }
}
