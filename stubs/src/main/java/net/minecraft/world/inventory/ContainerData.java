// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

/** Stand-in for the game's synced int values of a menu: plain, so the mod runs here. */
public interface ContainerData {
    int m_6413_(int index);

    void m_8050_(int index, int value);

    int m_6499_();
}
