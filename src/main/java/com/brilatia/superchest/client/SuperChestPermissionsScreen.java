/*
 * Draws a fixed 300×222 panel for editing a chest's access permissions and turns left clicks on
 * its regions into UpdateChestPermissionsPacket messages sent to the server. Every frame reads the
 * permission snapshot held by the menu, so clicks change nothing locally: displayed values only
 * move when applyPermissionSnapshot hands a new snapshot to that menu. The click rectangles in
 * handleClick repeat those drawn in m_88315_ and drawEntries, so moving a button means editing
 * both places. Escape and the back button both go through m_7379_, which hands the parent screen
 * back.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.UpdateChestPermissionsPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class SuperChestPermissionsScreen extends Screen {
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 222;
    /**
     * Colours are ARGB with a full-alpha top byte; without it the fills would be drawn
     * transparent.
     */
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_BORDER = 0xFF555555;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int SEARCH_HINT_COLOR = 0xFF707070;

    /**
     * Kept so m_7379_ can return to it; the menu is also taken from it once, in the constructor.
     */
    private final SuperChestScreen parent;
    private final SuperChestMenu menu;
    private EditBox playerBox;
    /**
     * Panel's top-left corner, set in m_7856_; every drawn and clickable rectangle is an offset
     * from left and top.
     */
    private int left;
    private int top;

    public SuperChestPermissionsScreen(SuperChestScreen parent) {
        super(Component.m_237115_("screen.superchest.permissions"));
        this.parent = parent;
        this.menu = parent.m_6262_();
    }

    @Override
    protected void m_7856_() {
        // Centres the panel, with integer division rounding down: for f_96543_ of 854, left = (854
        // − 300) / 2 = 277.
        left = (f_96543_ - PANEL_WIDTH) / 2;
        top = (f_96544_ - PANEL_HEIGHT) / 2;
        // The box sits 4 pixels inside the 168×16 frame drawn by drawInputBox at (left + 12, top +
        // 72), the same spot where the grey placeholder is painted.
        playerBox = new EditBox(f_96547_, left + 16, top + 76, 156, 9, Component.m_237115_("screen.superchest.permissions.player"));
        playerBox.m_94182_(false);
        playerBox.m_94202_(TEXT_COLOR);
        playerBox.m_94205_(TEXT_COLOR);
        playerBox.m_94199_(32);
        m_142416_(playerBox);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        drawPanel(guiGraphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        guiGraphics.m_280614_(f_96547_, f_96539_, left + 12, top + 10, TEXT_COLOR, false);

        // Fetched on every frame, so a snapshot applied through applyPermissionSnapshot shows up
        // on the next frame without re-running m_7856_.
        SuperChestBlockEntity.PermissionSnapshot snapshot = menu.getPermissionSnapshot();
        // Labels show the current setting (public or private, whitelist or blacklist), and
        // clicking sends a toggle.
        drawButton(guiGraphics, left + 12, top + 30, 70, 16,
                Component.m_237115_(snapshot.publicAccess() ? "screen.superchest.permissions.public" : "screen.superchest.permissions.private"),
                isOver(mouseX, mouseY, left + 12, top + 30, 70, 16));
        drawButton(guiGraphics, left + 88, top + 30, 80, 16,
                Component.m_237115_(snapshot.listMode() == SuperChestBlockEntity.AccessListMode.WHITELIST ? "screen.superchest.permissions.whitelist" : "screen.superchest.permissions.blacklist"),
                isOver(mouseX, mouseY, left + 88, top + 30, 80, 16));
        drawButton(guiGraphics, left + PANEL_WIDTH - 58, top + 30, 46, 16, Component.m_237115_("gui.back"),
                isOver(mouseX, mouseY, left + PANEL_WIDTH - 58, top + 30, 46, 16));

        guiGraphics.m_280614_(f_96547_, Component.m_237110_("screen.superchest.permissions.owner", snapshot.ownerName()), left + 12, top + 54, TEXT_COLOR, false);
        drawInputBox(guiGraphics, left + 12, top + 72, 168, 16);
        // The placeholder is drawn only while the box is empty and m_93696_ is false; the null
        // check covers frames drawn before m_7856_ has created the box.
        if (playerBox != null && playerBox.m_94155_().isEmpty() && !playerBox.m_93696_()) {
            guiGraphics.m_280614_(f_96547_, Component.m_237115_("screen.superchest.permissions.player"), left + 16, top + 76, SEARCH_HINT_COLOR, false);
        }
        drawButton(guiGraphics, left + 186, top + 72, 42, 16, Component.m_237115_("screen.superchest.permissions.add"),
                isOver(mouseX, mouseY, left + 186, top + 72, 42, 16));

        drawEntryHeader(guiGraphics);
        drawEntries(guiGraphics, mouseX, mouseY, snapshot.entries());

        // Called last, so whatever the parent class draws lands on top of the hand-drawn panel and
        // input frame.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is tested against the panel regions; other buttons, and clicks that hit no
        // region, fall through to super.
        if (button == 0 && handleClick(mouseX, mouseY)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Checked first, so Escape leaves the screen even while the name box would otherwise take
        // the key.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        // Enter submits only while playerBox reports m_93696_ true; otherwise it reaches super.
        if (playerBox != null && playerBox.m_93696_() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            submitPlayer();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Does nothing when f_96541_ is null; otherwise passes parent to it.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    /**
     * Only forwards to the menu; the next frame redraws from whatever the menu then holds.
     */
    public void applyPermissionSnapshot(SuperChestBlockEntity.PermissionSnapshot snapshot) {
        menu.applyPermissionSnapshot(snapshot);
    }

    /**
     * Each hit sends one packet and returns true; nothing is changed locally, so a toggle shows
     * its new state only after a fresh snapshot is applied.
     */
    private boolean handleClick(double mouseX, double mouseY) {
        if (isOver(mouseX, mouseY, left + 12, top + 30, 70, 16)) {
            ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.togglePublic());
            return true;
        }
        if (isOver(mouseX, mouseY, left + 88, top + 30, 80, 16)) {
            ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.toggleListMode());
            return true;
        }
        if (isOver(mouseX, mouseY, left + PANEL_WIDTH - 58, top + 30, 46, 16)) {
            m_7379_();
            return true;
        }
        if (isOver(mouseX, mouseY, left + 186, top + 72, 42, 16)) {
            submitPlayer();
            return true;
        }

        // Only the first six entries are clickable, matching drawEntries. Rows are 18 pixels apart
        // from top + 112, so index 2 sits at top + 148, and the 14-pixel-tall buttons leave
        // 4-pixel gaps where a click hits nothing.
        List<SuperChestBlockEntity.PermissionEntry> entries = menu.getPermissionSnapshot().entries();
        int startY = top + 112;
        for (int index = 0; index < entries.size() && index < 6; index++) {
            SuperChestBlockEntity.PermissionEntry entry = entries.get(index);
            int rowY = startY + index * 18;
            if (isOver(mouseX, mouseY, left + 196, rowY, 24, 14)) {
                // The packet carries the complete new pair: for read = true and write = false it
                // sends setEntry(uuid, false, false), keeping write as it was.
                ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.setEntry(entry.uuid(), !entry.canRead(), entry.canWrite()));
                return true;
            }
            if (isOver(mouseX, mouseY, left + 224, rowY, 24, 14)) {
                ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.setEntry(entry.uuid(), entry.canRead(), !entry.canWrite()));
                return true;
            }
            if (isOver(mouseX, mouseY, left + 252, rowY, 24, 14)) {
                ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.removePlayer(entry.uuid()));
                return true;
            }
        }
        return false;
    }

    private void submitPlayer() {
        if (playerBox == null) {
            return;
        }
        // Trimming means whitespace-only input sends nothing and leaves the text in the box, yet
        // m_93692_(false) below still runs in both cases.
        String name = playerBox.m_94155_().trim();
        if (!name.isEmpty()) {
            ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.addPlayer(name));
            playerBox.m_94144_("");
        }
        playerBox.m_93692_(false);
    }

    private void drawEntryHeader(GuiGraphics guiGraphics) {
        int y = top + 98;
        guiGraphics.m_280614_(f_96547_, Component.m_237115_("screen.superchest.permissions.player"), left + 12, y, TEXT_COLOR, false);
        // Each column letter sits 8 pixels right of its button's left edge (196 + 8 = 204),
        // roughly over the button's middle.
        guiGraphics.m_280614_(f_96547_, Component.m_237113_("R"), left + 204, y, TEXT_COLOR, false);
        guiGraphics.m_280614_(f_96547_, Component.m_237113_("W"), left + 232, y, TEXT_COLOR, false);
        guiGraphics.m_280614_(f_96547_, Component.m_237113_("X"), left + 260, y, TEXT_COLOR, false);
    }

    private void drawEntries(GuiGraphics guiGraphics, int mouseX, int mouseY, List<SuperChestBlockEntity.PermissionEntry> entries) {
        int startY = top + 112;
        for (int index = 0; index < entries.size() && index < 6; index++) {
            SuperChestBlockEntity.PermissionEntry entry = entries.get(index);
            int rowY = startY + index * 18;
            // Names go through m_92834_ with 170, the room from left + 12 up to just before the
            // read buttons at left + 196.
            String name = f_96547_.m_92834_(entry.name(), 170);
            guiGraphics.m_280056_(f_96547_, name, left + 12, rowY + 3, TEXT_COLOR, false);
            drawButton(guiGraphics, left + 196, rowY, 24, 14, Component.m_237113_(entry.canRead() ? "R" : "-"),
                    isOver(mouseX, mouseY, left + 196, rowY, 24, 14));
            drawButton(guiGraphics, left + 224, rowY, 24, 14, Component.m_237113_(entry.canWrite() ? "W" : "-"),
                    isOver(mouseX, mouseY, left + 224, rowY, 24, 14));
            drawButton(guiGraphics, left + 252, rowY, 24, 14, Component.m_237113_("X"),
                    isOver(mouseX, mouseY, left + 252, rowY, 24, 14));
        }
    }

    /**
     * A 1-pixel bevel: light top and left edges over the fill, dark bottom and right edges.
     */
    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x, y, x + width, y + height, PANEL_BG);
        guiGraphics.m_280509_(x, y, x + width, y + 1, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y, x + 1, y + height, PANEL_LIGHT);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, PANEL_BORDER);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, PANEL_BORDER);
    }

    private void drawInputBox(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // The dark rectangle is one pixel larger on every side, so only a 1-pixel border stays
        // visible around the slot-coloured fill.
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
        // Centres the label using the width m_92852_ returns: a 42-wide button with a 24-pixel
        // label gets an offset of (42 − 24) / 2 = 9.
        guiGraphics.m_280614_(f_96547_, label, x + (width - f_96547_.m_92852_(label)) / 2, y + 3, TEXT_COLOR, false);
    }

    private boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds exclude the right and bottom edges, so a 24-wide button at 196 covers
        // 196 up to just under 220 and never overlaps the next one at 224.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
