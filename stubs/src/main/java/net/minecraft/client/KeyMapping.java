// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's key mapping: a name, a key and a category, pressed and clicked. Plain, so the mod runs here. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        this.category = category;
        ALL.add(this);
    }

    public String m_90860_() {
        return name;
    }

    public String m_90858_() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean m_90857_() {
        return InputConstants.isHeld(key);
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isActiveAndMatches(InputConstants.Key other) {
        return key.equals(other);
    }

    /** The host presses or releases a key: mappings on it see it held, and a press counts a click. */
    public static void set(InputConstants.Key key, boolean pressed) {
        InputConstants.setHeld(key, pressed);
        if (pressed) {
            ALL.stream().filter(mapping -> mapping.key.equals(key)).forEach(mapping -> mapping.clickCount++);
        }
    }
}
