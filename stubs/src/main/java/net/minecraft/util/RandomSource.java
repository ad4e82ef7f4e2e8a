// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.util;

import java.util.Random;

/** Stand-in for the game's random source: plain, so the mod runs here. */
public class RandomSource {
    private final Random random = new Random();

    public float m_188501_() {
        return random.nextFloat();
    }
}
