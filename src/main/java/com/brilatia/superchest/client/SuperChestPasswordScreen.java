/*
 * Shows a small centered dialog with one text field. unlock builds it for a chest position,
 * dimension and remote-access flag, with no parent. settings builds it for the calling
 * SuperChestScreen, with no position. Done or Enter calls submit: in settings mode it sends
 * SetChestPasswordPacket and returns to the parent, while in unlock mode it sends
 * SubmitPasswordPacket and leaves the dialog open. Cancel and Escape both go through m_7379_. The
 * panel corner computed in m_7856_ is shared by drawing and mouse hit-tests.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.SetChestPasswordPacket;
import com.brilatia.superchest.network.SubmitPasswordPacket;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

public class SuperChestPasswordScreen extends Screen {
    /**
     * The button and field offsets below all assume this 220 by 100 box.
     */
    private static final int PANEL_WIDTH = 220;
    private static final int PANEL_HEIGHT = 100;
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_BORDER = 0xFF555555;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int HINT_COLOR = 0xFF707070;

    /**
     * Set only by settings; m_7379_ switches to it, so unlock screens pass null there.
     */
    @Nullable
    private final SuperChestScreen parent;
    /**
     * pos and dimension are set only by unlock; if either is null, submit sends nothing in unlock
     * mode.
     */
    @Nullable
    private final BlockPos pos;
    @Nullable
    private final ResourceLocation dimension;

    private final boolean remoteAccess;
    private final boolean settingPassword;

    private EditBox passwordBox;
    /**
     * Panel corner, computed in m_7856_ and read by both drawing and click tests so they line up.
     */
    private int left;
    private int top;

    private SuperChestPasswordScreen(Component title, @Nullable SuperChestScreen parent, @Nullable BlockPos pos, @Nullable ResourceLocation dimension, boolean remoteAccess, boolean settingPassword) {
        super(title);
        this.parent = parent;
        this.pos = pos;
        this.dimension = dimension;
        this.remoteAccess = remoteAccess;
        this.settingPassword = settingPassword;
    }

    public static SuperChestPasswordScreen unlock(BlockPos pos, ResourceLocation dimension, boolean remoteAccess) {
        return new SuperChestPasswordScreen(Component.m_237115_("screen.superchest.password.unlock"), null, pos, dimension, remoteAccess, false);
    }

    public static SuperChestPasswordScreen settings(SuperChestScreen parent) {
        return new SuperChestPasswordScreen(Component.m_237115_("screen.superchest.password.set"), parent, null, null, false, true);
    }

    @Override
    protected void m_7856_() {
        // Example: with f_96543_ at 427 and f_96544_ at 240, left is (427 - 220) / 2 = 103 and top
        // is (240 - 100) / 2 = 70; integer division drops the odd pixel.
        this.left = (this.f_96543_ - PANEL_WIDTH) / 2;
        this.top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // Placed 4 pixels inside the 16-pixel box drawn at top + 38, with width 220 - 32 = 188;
        // the hint text uses the same left + 16, top + 42 origin.
        this.passwordBox = new EditBox(this.f_96547_, this.left + 16, this.top + 42, PANEL_WIDTH - 32, 9, Component.m_237115_("screen.superchest.password"));
        this.passwordBox.m_94182_(false);
        this.passwordBox.m_94202_(TEXT_COLOR);
        this.passwordBox.m_94205_(TEXT_COLOR);
        this.passwordBox.m_94199_(64);
        this.passwordBox.m_93692_(true);
        this.m_142416_(this.passwordBox);
        this.m_264313_(this.passwordBox);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        drawPanel(guiGraphics, this.left, this.top, PANEL_WIDTH, PANEL_HEIGHT);
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.left + 12, this.top + 10, TEXT_COLOR, false);

        drawInputBox(guiGraphics, this.left + 12, this.top + 38, PANEL_WIDTH - 24, 16);
        if (this.passwordBox != null && this.passwordBox.m_94155_().isEmpty() && !this.passwordBox.m_93696_()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.password"), this.left + 16, this.top + 42, HINT_COLOR, false);
        }

        // Done spans left + 114 to left + 158 and Cancel spans left + 164 to left + 208, both at
        // top + 70 to top + 86. m_6375_ tests the same rectangles, so the two must change
        // together.
        drawButton(guiGraphics, this.left + PANEL_WIDTH - 106, this.top + 70, 44, 16, Component.m_237115_("gui.done"), isOver(mouseX, mouseY, this.left + PANEL_WIDTH - 106, this.top + 70, 44, 16));
        drawButton(guiGraphics, this.left + PANEL_WIDTH - 56, this.top + 70, 44, 16, Component.m_237115_("gui.cancel"), isOver(mouseX, mouseY, this.left + PANEL_WIDTH - 56, this.top + 70, 44, 16));
        // super runs after the custom drawing, so what it draws lands on top of the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 triggers Done or Cancel; other buttons and clicks elsewhere fall through
        // to super.
        if (button == 0 && isOver(mouseX, mouseY, this.left + PANEL_WIDTH - 106, this.top + 70, 44, 16)) {
            submit();
            return true;
        }
        if (button == 0 && isOver(mouseX, mouseY, this.left + PANEL_WIDTH - 56, this.top + 70, 44, 16)) {
            this.m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape and Enter are intercepted before the field sees them, so the field never receives
        // these keys; both the main and keypad Enter submit.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        // Other keys go to the field first and reach super only if the field does not consume
        // them.
        if (this.passwordBox != null && this.passwordBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.passwordBox != null && this.passwordBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            // Unlock screens hand m_91152_ a null parent, while settings screens return to the
            // SuperChestScreen that opened them.
            this.f_96541_.m_91152_(this.parent);
        }
    }

    private void submit() {
        // If the field was never created, submit sends an empty string instead of failing.
        String password = this.passwordBox == null ? "" : this.passwordBox.m_94155_();
        // Settings mode needs no position and closes after sending; unlock mode never closes the
        // dialog itself.
        if (this.settingPassword) {
            ModNetworking.CHANNEL.sendToServer(new SetChestPasswordPacket(password));
            this.m_7379_();
            return;
        }
        if (this.pos != null && this.dimension != null) {
            ModNetworking.CHANNEL.sendToServer(new SubmitPasswordPacket(this.pos, this.dimension, this.remoteAccess, password));
        }
    }

    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Fill first, then light top and left edges, then dark bottom and right edges. The dark
        // edges are drawn last, so they win at the top-right and bottom-left corners.
        guiGraphics.m_280509_(x, y, x + width, y + height, PANEL_BG);
        guiGraphics.m_280509_(x, y, x + width, y + 1, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y, x + 1, y + height, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, PANEL_BORDER);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, PANEL_BORDER);
    }

    private void drawInputBox(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // The dark rectangle is one pixel larger on every side, so the slot fill drawn over it
        // leaves a 1-pixel frame.
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, PANEL_DARK);
        guiGraphics.m_280509_(x, y, x + width, y + height, SLOT_BG);
    }

    private void drawButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, boolean hovered) {
        int fillColor = hovered ? 0xFFE0E0E0 : PANEL_BG;
        guiGraphics.m_280509_(x, y, x + width, y + height, fillColor);
        guiGraphics.m_280509_(x, y, x + width, y + 1, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y, x + 1, y + height, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, PANEL_BORDER);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, PANEL_BORDER);
        // Centered label: with width 44 and m_92852_ returning 26, x becomes x + (44 - 26) / 2 = x
        // + 9; the y + 3 offset sets it near the middle of the 16-pixel button.
        guiGraphics.m_280614_(this.f_96547_, label, x + (width - this.f_96547_.m_92852_(label)) / 2, y + 3, TEXT_COLOR, false);
    }

    private boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: left + 114 is inside Done, but left + 158 is outside it.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
