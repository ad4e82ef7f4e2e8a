// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for the game's widget input and drawing: plain, so the mod runs here. */
public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    default void m_93692_(boolean focused) {
    }

    default boolean m_93696_() {
        return false;
    }

    default void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
