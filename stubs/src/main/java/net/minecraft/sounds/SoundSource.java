// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.sounds;

/** Stand-in for the game's sound categories: plain, so the mod runs here. */
public enum SoundSource {
    BLOCKS
}
