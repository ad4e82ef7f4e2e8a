package net.minecraft.world;

/** Stand-in for the game's hands: plain, so the mod runs here. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
