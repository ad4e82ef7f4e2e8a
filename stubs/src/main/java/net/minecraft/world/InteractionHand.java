// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

/** Stand-in for the game's hands: plain, so the mod runs here. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
