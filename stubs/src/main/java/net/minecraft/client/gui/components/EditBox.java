// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's text box: text typed at the end, backspace, focus, visibility and a responder. Plain, so the mod runs here. */
public class EditBox implements GuiEventListener {
    private final Font font;
    private int x;
    private int y;
    private int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private boolean visible = true;
    private boolean editable = true;
    private boolean bordered = true;
    private boolean focused;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String m_94155_() {
        return value;
    }

    /**
     * Unlike the game, no text filter is checked and there is no cursor to move; the value is only
     * cut to the length limit before the responder hears it.
     */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            m_94144_(value);
        }
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    /**
     * This does nothing here; the game keeps this colour for drawing text while the box is not
     * editable.
     */
    public void m_94205_(int color) {
    }

    public boolean m_94213_() {
        return visible;
    }

    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_93674_(int width) {
        this.width = width;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (visible && editable) {
            m_93692_(inside);
        }
        return inside;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!visible || !focused || !editable) {
            return false;
        }
        if (keyCode == 259 && !value.isEmpty()) {
            m_94144_(value.substring(0, value.length() - 1));
            return true;
        }
        // Only backspace (259) edits, at the end of the text; delete and the arrow keys are
        // claimed but change nothing, since this stub has no cursor.
        return keyCode == 259 || keyCode == 261 || keyCode == 262 || keyCode == 263;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!visible || !focused || !editable || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        if (value.length() < maxLength) {
            m_94144_(value + codePoint);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        if (bordered) {
            guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            guiGraphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        guiGraphics.m_280056_(font, font.m_92834_(value, width), x, y, textColor, true);
    }
}
