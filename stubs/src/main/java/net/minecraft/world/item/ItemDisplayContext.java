package net.minecraft.world.item;

/** Stand-in for the game's item display contexts: plain, so the mod runs here. */
public enum ItemDisplayContext {
    GUI,
    GROUND
}
