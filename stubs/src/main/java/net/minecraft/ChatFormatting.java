// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft;

/** Stand-in for the game's text formats: plain, so the mod runs here. */
public enum ChatFormatting {
    GRAY
}
