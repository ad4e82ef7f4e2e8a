// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's item dropping helper: drops are kept on the level. Plain, so the mod runs here. */
public final class Containers {
    private Containers() {
    }

    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        level.addDrop(stack.m_41777_());
    }
}
