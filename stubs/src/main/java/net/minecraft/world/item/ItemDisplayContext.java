// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

/** Stand-in for the game's item display contexts: plain, so the mod runs here. */
public enum ItemDisplayContext {
    GUI,
    GROUND
}
