// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

/** Stand-in for the game's tooltip flag: plain, so the mod runs here. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean m_7050_();
}
