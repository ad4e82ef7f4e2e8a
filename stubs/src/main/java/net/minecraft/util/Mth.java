// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.util;

/** Stand-in for the game's math helpers: plain, so the mod runs here. */
public final class Mth {
    private Mth() {
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }
}
