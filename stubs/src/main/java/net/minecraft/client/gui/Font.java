// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's font: every character is 6 pixels wide. Plain, so the mod runs here. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }
}
