// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's menu constructor: plain, so the mod runs here. */
@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu m_39953_(int containerId, Inventory inventory, Player player);
}
