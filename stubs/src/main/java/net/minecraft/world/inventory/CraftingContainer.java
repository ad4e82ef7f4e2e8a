// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's crafting grid: plain, so the mod runs here. */
public interface CraftingContainer extends Container {
    int m_39347_();

    int m_39346_();

    List<ItemStack> m_280657_();

    void m_5809_(StackedContents contents);
}
