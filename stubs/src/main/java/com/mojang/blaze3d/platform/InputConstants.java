// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the game's input keys, and the keys held right now: plain, so the mod runs here. */
public final class InputConstants {
    private static final Set<Key> HELD = new HashSet<>();

    private InputConstants() {
    }

    public static Key m_84827_(int keyCode, int scanCode) {
        return Type.KEYSYM.m_84895_(keyCode);
    }

    public static boolean isHeld(Key key) {
        return HELD.contains(key);
    }

    /** The host presses or releases a key or mouse button. */
    public static void setHeld(Key key, boolean held) {
        if (held) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        public Key m_84895_(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}
