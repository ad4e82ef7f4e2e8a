package net.minecraft.sounds;

/** Stand-in for the game's sound categories: plain, so the mod runs here. */
public enum SoundSource {
    BLOCKS
}
