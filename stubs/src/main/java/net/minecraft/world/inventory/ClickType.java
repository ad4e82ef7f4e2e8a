// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

/** Stand-in for the game's kinds of slot click: plain, so the mod runs here. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP
}
