// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's count of stacks for the recipe book: plain, so the mod runs here. */
public class StackedContents {
    public final List<ItemStack> stacks = new ArrayList<>();

    public void m_36466_(ItemStack stack) {
        if (!stack.m_41619_()) {
            stacks.add(stack);
        }
    }
}
