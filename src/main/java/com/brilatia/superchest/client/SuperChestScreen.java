/*
 * Draws and drives the client side of the large chest menu. It shows a scrolling chest grid, the
 * player inventory, an upgrade column and at most one side panel for a crafting-style station,
 * along with search, sort and utility buttons and a modal password dialog. Most render and input
 * handlers first recompute the layout and widget positions, because opening a side panel widens
 * the screen. Scrolling, sorting, panel switching and recipe picks reach the server as menu button
 * ids, while search text, slot locks, anvil names and passwords go as network packets. Search
 * results come back through applySearchResults, which accepts them only for the latest submitted
 * query and then scrolls to the first match.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.item.SuperChestUpgradeItem;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.SearchChestPacket;
import com.brilatia.superchest.network.SetAnvilRenamePacket;
import com.brilatia.superchest.network.SetChestPasswordPacket;
import com.brilatia.superchest.network.ToggleLockSlotPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * Screen over SuperChestMenu. All layout constants below are pixel offsets from the screen origin
 * held in f_97735_ and f_97736_, which every draw and hit test adds before use.
 */
public class SuperChestScreen extends AbstractContainerScreen<SuperChestMenu> {
    private static final int OUTER_MARGIN = 5;
    private static final int PANEL_BG = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_BORDER = 0xFF555555;
    private static final int PANEL_DARK = 0xFF373737;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int SLOT_HIGHLIGHT = 0xFFE8E8E8;
    private static final int TITLE_COLOR = 0xFF404040;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int SEARCH_HINT_COLOR = 0xFF707070;
    private static final int MATCH_BORDER = 0xFFFFFFA0;
    private static final int FAVORITE_BORDER = 0xFFFFD24A;
    private static final int LOCKED_BORDER = 0xFF7CC7FF;
    private static final int NON_MATCH_OVERLAY = 0xA0000000;
    /**
     * The chest panel spans x 37 to 259. The scrollbar starts 6 px later at 265 and ends at 275,
     * and the sort column runs from 280 to 320.
     */
    private static final int CHEST_PANEL_LEFT = 37;
    private static final int CHEST_PANEL_TOP = 19;
    private static final int CHEST_PANEL_WIDTH = 222;
    private static final int CHEST_PANEL_HEIGHT = 244;
    /**
     * The track is 216 tall with a 34 px handle, so the handle can travel 182 px. Both
     * getScrollbarHandleOffset and updateScrollFromMouse use that length.
     */
    private static final int SCROLLBAR_X = 265;
    private static final int SCROLLBAR_Y = 44;
    private static final int SCROLLBAR_WIDTH = 10;
    private static final int SCROLLBAR_HEIGHT = 216;
    private static final int SCROLLBAR_HANDLE_HEIGHT = 34;
    /**
     * Sort buttons stack downward from y 44 at a pitch of SORT_BUTTON_HEIGHT + SORT_BUTTON_GAP =
     * 17 px. Utility buttons use the same x, width and pitch, but start at UTILITY_BUTTON_Y.
     */
    private static final int SORT_BUTTON_X = 280;
    private static final int SORT_BUTTON_Y = 44;
    private static final int SORT_BUTTON_WIDTH = 40;
    private static final int SORT_BUTTON_HEIGHT = 14;
    private static final int SORT_BUTTON_GAP = 3;
    private static final int UTILITY_BUTTON_Y = 118;
    private static final int SEARCH_BOX_X = 40;
    private static final int SEARCH_BOX_Y = 22;
    private static final int SEARCH_BUTTON_GAP = 4;
    private static final int SEARCH_BUTTON_WIDTH = 30;
    private static final int SEARCH_BUTTON_HEIGHT = 14;
    /**
     * The search frame is 172 wide. The EditBox inside is inset 4 px on each side and given width
     * 172 - 8 = 164, so the text area ends 4 px before the frame does.
     */
    private static final int SEARCH_BOX_WIDTH = 172;
    private static final int SEARCH_BOX_HEIGHT = 14;
    private static final int SEARCH_TEXT_X_OFFSET = 4;
    private static final int SEARCH_TEXT_Y_OFFSET = 4;
    private static final int SEARCH_TEXT_HEIGHT = 9;
    /**
     * This equals SEARCH_BOX_X + SEARCH_BOX_WIDTH + SEARCH_BUTTON_GAP = 40 + 172 + 4. The submit
     * button therefore sits just right of the search frame, and moving the box means updating this
     * value by hand.
     */
    private static final int SEARCH_BUTTON_X = 216;
    private static final int PLAYER_PANEL_LEFT = 64;
    private static final int PLAYER_PANEL_TOP = 281;
    private static final int PLAYER_PANEL_WIDTH = 168;
    private static final int PLAYER_PANEL_HEIGHT = 60;
    private static final int HOTBAR_PANEL_LEFT = 64;
    private static final int HOTBAR_PANEL_TOP = 339;
    private static final int HOTBAR_PANEL_WIDTH = 168;
    private static final int HOTBAR_PANEL_HEIGHT = 24;
    private static final int UPGRADE_PANEL_LEFT = 7;
    private static final int UPGRADE_PANEL_TOP = 186;
    private static final int UPGRADE_PANEL_WIDTH = 24;
    private static final int UPGRADE_PANEL_HEIGHT = 75;
    /**
     * The side panel is drawn at x 320, so with this width it reaches 424. Adding OUTER_MARGIN
     * gives the 429 px width that getDynamicImageWidth uses while a panel is open.
     */
    private static final int SIDE_PANEL_WIDTH = 104;
    private static final int SIDE_PANEL_HEIGHT = 230;
    /**
     * The dialog is centred on the whole window rather than on the chest image, so its position
     * depends only on the window size.
     */
    private static final int PASSWORD_DIALOG_WIDTH = 220;
    private static final int PASSWORD_DIALOG_HEIGHT = 100;
    private static final int PASSWORD_INPUT_WIDTH = 188;
    private static final int PASSWORD_INPUT_HEIGHT = 9;
    private static final int ANVIL_NAME_HEIGHT = 9;

    /**
     * This is true from a left click on the scrollbar until the mouse is released. While it is
     * set, drag events move the scroll row instead of reaching the superclass.
     */
    private boolean scrolling;
    private EditBox searchBox;
    private EditBox anvilNameBox;
    private EditBox passwordBox;
    /**
     * Holds actual chest slot indices from the server for serverSearchQuery, in the order they
     * were received. currentMatchIndex points into this list, and the list is cleared whenever a
     * new search is submitted.
     */
    private final List<Integer> searchMatches = new ArrayList<>();
    /**
     * Holds this screen's own record of locked slots, used only to draw borders. Only
     * toggleLockedSlot changes it, so a newly opened screen starts with no lock borders.
     */
    private final Set<Integer> clientLockedSlots = new HashSet<>();
    /**
     * This set is static, so favorites are shared by every SuperChestScreen and last as long as
     * the class is loaded. They are keyed by item registry id, so all stacks of one item count as
     * favorites together. They are never sent to the server.
     */
    private static final Set<ResourceLocation> FAVORITE_ITEMS = new HashSet<>();
    /**
     * Holds the raw, untrimmed text of the last submitted search. applySearchResults compares
     * incoming results against it exactly, and getSubmittedQuery derives a trimmed, lower-cased
     * form only to decide whether search overlays are shown.
     */
    private String serverSearchQuery = "";
    /**
     * The value -1 means no match is selected. Otherwise it is an index into searchMatches, kept
     * in range by floorMod in selectNextMatch.
     */
    private int currentMatchIndex = -1;
    private boolean passwordDialogOpen;
    /**
     * This flag is set only around the programmatic setValue in syncAnvilNameBox. It stops
     * onAnvilNameChanged from echoing a name that came from the menu back to the server.
     */
    private boolean suppressAnvilRenamePacket;
    /**
     * The inventory is kept only so onAnvilNameChanged can pass its f_35978_ to the menu's
     * setAnvilItemName.
     */
    private final Inventory inventory;

    public SuperChestScreen(SuperChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.inventory = inventory;
        // The starting width is 325, the layout without a side panel. updateLayout widens it to
        // 429 on the first frame in which a side panel is open.
        this.f_97726_ = 325;
        // HOTBAR_PANEL_TOP + HOTBAR_PANEL_HEIGHT + OUTER_MARGIN = 339 + 24 + 5 = 368.
        this.f_97727_ = getHotbarBottom() + OUTER_MARGIN;
        this.f_97730_ = 67;
        this.f_97731_ = 270;
        this.f_97728_ = 40;
        this.f_97729_ = 8;
    }

    @Override
    protected void m_7856_() {
        // Layout runs before the superclass call so the superclass sees the current width and
        // height. It runs again afterwards so the vertical origin and label positions are this
        // class's values. The horizontal origin is recomputed only when the width changes.
        this.updateLayout();
        super.m_7856_();
        this.updateLayout();

        // The box is created at 0,0 and moved right away by updateWidgetPositions, which ties its
        // position to the current origin. The same method runs again every frame.
        this.searchBox = new EditBox(this.f_96547_, 0, 0, 164, SEARCH_TEXT_HEIGHT, Component.m_237115_("screen.superchest.search"));
        this.updateWidgetPositions();
        this.searchBox.m_94182_(false);
        this.searchBox.m_94202_(TEXT_COLOR);
        this.searchBox.m_94205_(TEXT_COLOR);
        this.searchBox.m_94199_(50);
        this.m_142416_(this.searchBox);

        // The anvil box is created and registered even when no anvil panel is open.
        // updateWidgetPositions hides it and removes its focus until the anvil panel is open and
        // the chest can be written to.
        this.anvilNameBox = new EditBox(this.f_96547_, 0, 0, SuperChestMenu.ANVIL_NAME_WIDTH, ANVIL_NAME_HEIGHT, Component.m_237115_("screen.superchest.anvil.rename"));
        this.anvilNameBox.m_94182_(false);
        this.anvilNameBox.m_94202_(TEXT_COLOR);
        this.anvilNameBox.m_94205_(TEXT_COLOR);
        this.anvilNameBox.m_94199_(50);
        // Every text change runs onAnvilNameChanged, which updates the local menu and sends the
        // name to the server unless suppressAnvilRenamePacket is set.
        this.anvilNameBox.m_94151_(this::onAnvilNameChanged);
        this.m_142416_(this.anvilNameBox);
        // Fills the anvil box from the menu's stored name before the first frame, with packets
        // suppressed, so reopening shows the existing name.
        this.syncAnvilNameBox();

        // If the screen is set up again while the dialog is open, the password box is rebuilt so
        // it is centred for the new window size. Any text typed before is lost.
        if (this.passwordDialogOpen) {
            this.createPasswordBox();
        }
    }

    /**
     * Draws the background layer in screen coordinates. The layout is recomputed first because the
     * side panel may have opened or closed since the last frame, which changes the width and the
     * horizontal origin.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        this.updateLayout();
        this.updateWidgetPositions();
        int left = this.f_97735_;
        int top = this.f_97736_;

        this.drawPanel(guiGraphics, left, top, 0, 0, this.f_97726_, this.f_97727_);

        this.drawPanel(guiGraphics, left, top, CHEST_PANEL_LEFT, CHEST_PANEL_TOP, CHEST_PANEL_WIDTH, CHEST_PANEL_HEIGHT);
        this.drawPanel(guiGraphics, left, top, PLAYER_PANEL_LEFT, PLAYER_PANEL_TOP, PLAYER_PANEL_WIDTH, PLAYER_PANEL_HEIGHT);
        this.drawPanel(guiGraphics, left, top, HOTBAR_PANEL_LEFT, HOTBAR_PANEL_TOP, HOTBAR_PANEL_WIDTH, HOTBAR_PANEL_HEIGHT);
        this.drawPanel(guiGraphics, left, top, UPGRADE_PANEL_LEFT, UPGRADE_PANEL_TOP, UPGRADE_PANEL_WIDTH, UPGRADE_PANEL_HEIGHT);
        // The side panel starts 21 px below the chest panel top, at y 40. The panel bodies below
        // all draw at fixed offsets inside it.
        if (this.f_97732_.isSidePanelOpen()) {
            this.drawPanel(guiGraphics, left, top, 320, CHEST_PANEL_TOP + 21, SIDE_PANEL_WIDTH, SIDE_PANEL_HEIGHT);
        }

        // Slot frames are drawn here as plain fills. The menu's own slots decide where items
        // actually sit, so these offsets must match the positions used in SuperChestMenu.
        this.drawSlotGrid(guiGraphics, left + SuperChestMenu.CHEST_LEFT, top + SuperChestMenu.CHEST_TOP, SuperChestMenu.COLUMNS, SuperChestMenu.VISIBLE_ROWS);
        this.drawSlotGrid(guiGraphics, left + SuperChestMenu.PLAYER_LEFT, top + SuperChestMenu.PLAYER_TOP, 9, 3);
        this.drawSlotGrid(guiGraphics, left + SuperChestMenu.PLAYER_LEFT, top + SuperChestMenu.HOTBAR_TOP, 9, 1);
        this.drawSlotGrid(guiGraphics, left + SuperChestMenu.UPGRADE_LEFT, top + SuperChestMenu.UPGRADE_TOP, 1, SuperChestBlockEntity.UPGRADE_SLOTS);
        // Only one station's slots are drawn, checked in the order crafting, furnace, stonecutter,
        // loom, anvil, smithing. If the menu reported more than one as open, only the first in
        // that order would appear.
        if (this.f_97732_.isCraftingPanelOpen()) {
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.CRAFT_GRID_LEFT, top + SuperChestMenu.CRAFT_GRID_TOP, 3, 3);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.CRAFT_RESULT_LEFT, top + SuperChestMenu.CRAFT_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.CRAFT_GRID_LEFT + 50, top + SuperChestMenu.CRAFT_GRID_TOP + 20);
        } else if (this.f_97732_.isFurnacePanelOpen()) {
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.FURNACE_LEFT, top + SuperChestMenu.FURNACE_INPUT_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.FURNACE_LEFT, top + SuperChestMenu.FURNACE_FUEL_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.FURNACE_RESULT_LEFT, top + SuperChestMenu.FURNACE_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.FURNACE_LEFT + 20, top + SuperChestMenu.FURNACE_INPUT_TOP + 28);
        } else if (this.f_97732_.isStonecutterPanelOpen()) {
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.STONECUTTER_INPUT_LEFT, top + SuperChestMenu.STONECUTTER_INPUT_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.STONECUTTER_RESULT_LEFT, top + SuperChestMenu.STONECUTTER_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.STONECUTTER_INPUT_LEFT + 26, top + SuperChestMenu.STONECUTTER_INPUT_TOP + 4);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.STONECUTTER_RECIPE_LEFT, top + SuperChestMenu.STONECUTTER_RECIPE_TOP, SuperChestMenu.STONECUTTER_RECIPE_COLUMNS, SuperChestMenu.STONECUTTER_RECIPE_ROWS);
            this.renderStonecutterRecipes(guiGraphics, mouseX, mouseY);
        } else if (this.f_97732_.isLoomPanelOpen()) {
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.LOOM_BANNER_LEFT, top + SuperChestMenu.LOOM_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.LOOM_DYE_LEFT, top + SuperChestMenu.LOOM_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.LOOM_PATTERN_LEFT, top + SuperChestMenu.LOOM_PATTERN_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.LOOM_RESULT_LEFT, top + SuperChestMenu.LOOM_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.LOOM_PATTERN_LEFT + 30, top + SuperChestMenu.LOOM_RESULT_TOP + 4);
        } else if (this.f_97732_.isAnvilPanelOpen()) {
            // The rename frame appears only when the chest can be written to, which is the same
            // condition updateWidgetPositions uses to show the anvil EditBox.
            if (this.f_97732_.canWriteToChest()) {
                this.drawAnvilNameBox(guiGraphics, left + SuperChestMenu.ANVIL_NAME_LEFT, top + SuperChestMenu.ANVIL_NAME_TOP);
            }
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.ANVIL_LEFT_INPUT, top + SuperChestMenu.ANVIL_INPUT_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.ANVIL_RIGHT_INPUT, top + SuperChestMenu.ANVIL_INPUT_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.ANVIL_RESULT_LEFT, top + SuperChestMenu.ANVIL_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.ANVIL_RIGHT_INPUT + 16, top + SuperChestMenu.ANVIL_INPUT_TOP + 4);
        } else if (this.f_97732_.isSmithingPanelOpen()) {
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.SMITHING_TEMPLATE_LEFT, top + SuperChestMenu.SMITHING_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.SMITHING_BASE_LEFT, top + SuperChestMenu.SMITHING_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.SMITHING_ADDITION_LEFT, top + SuperChestMenu.SMITHING_TOP, 1, 1);
            this.drawSlotGrid(guiGraphics, left + SuperChestMenu.SMITHING_RESULT_LEFT, top + SuperChestMenu.SMITHING_RESULT_TOP, 1, 1);
            this.drawArrow(guiGraphics, left + SuperChestMenu.SMITHING_ADDITION_LEFT + 22, top + SuperChestMenu.SMITHING_TOP + 4);
        }

        this.drawSearchBox(guiGraphics, left + SEARCH_BOX_X, top + SEARCH_BOX_Y);
        this.drawSearchButton(guiGraphics, mouseX, mouseY);

        int scrollbarX = left + SCROLLBAR_X;
        int scrollbarY = top + SCROLLBAR_Y;
        // For example, a scroll progress of 0.5 puts the handle 91 px down the 182 px track.
        int handleY = scrollbarY + this.getScrollbarHandleOffset();
        guiGraphics.m_280509_(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + SCROLLBAR_HEIGHT, PANEL_DARK);
        guiGraphics.m_280509_(scrollbarX + 1, scrollbarY + 1, scrollbarX + SCROLLBAR_WIDTH - 1, scrollbarY + SCROLLBAR_HEIGHT - 1, SLOT_BG);
        this.drawBeveledRect(guiGraphics, scrollbarX + 1, handleY, SCROLLBAR_WIDTH - 2, SCROLLBAR_HANDLE_HEIGHT, 0xFFD0D0D0, false);

        this.drawSortButtons(guiGraphics, mouseX, mouseY);
        this.drawUtilityButtons(guiGraphics, mouseX, mouseY);
    }

    /**
     * Draws labels in image-relative coordinates, so no origin is added to these positions.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, TEXT_COLOR, false);
        // Both numbers are shifted from zero-based rows to one-based pages. For example, scroll
        // row 0 with a maximum row of 4 gives page 1 of 5.
        Component pageText = Component.m_237110_("screen.superchest.page", this.f_97732_.getScrollRow() + 1, this.f_97732_.getMaxScrollRow() + 1);
        // Right-aligns the page label so that it ends exactly at the scrollbar's left edge, x 265,
        // whatever the translated text's width is.
        guiGraphics.m_280614_(this.f_96547_, pageText, SCROLLBAR_X - this.f_96547_.m_92852_(pageText), this.f_97729_, TEXT_COLOR, false);
        // The result count appears only for a non-blank query. A search made of spaces sends a
        // packet but shows no count and no overlays.
        if (!this.getSubmittedQuery().isEmpty()) {
            Component resultText = Component.m_237110_("screen.superchest.search.results", this.searchMatches.size());
            guiGraphics.m_280614_(this.f_96547_, resultText, 252, 26, TEXT_COLOR, false);
        }
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, TEXT_COLOR, false);
        Component upgradeText = Component.m_237115_("screen.superchest.upgrades");
        // Centres the label over the 18 px slot column that starts at UPGRADE_PANEL_LEFT + 3 = 10.
        // For example, a 12 px wide label starts at 10 + 3 = 13.
        guiGraphics.m_280614_(this.f_96547_, upgradeText, UPGRADE_PANEL_LEFT + 3 + (18 - this.f_96547_.m_92852_(upgradeText)) / 2, UPGRADE_PANEL_TOP + 5, TEXT_COLOR, false);
        if (this.f_97732_.isCraftingPanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.crafting"), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
        } else if (this.f_97732_.isFurnacePanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_(getCookingPanelTranslationKey()), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
        } else if (this.f_97732_.isStonecutterPanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.stonecutter"), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
        } else if (this.f_97732_.isLoomPanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.loom"), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
        } else if (this.f_97732_.isAnvilPanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.anvil"), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
            // The cost line is shown only for a positive cost, so zero means there is nothing to
            // show.
            int anvilCost = this.f_97732_.getAnvilCost();
            if (anvilCost > 0) {
                Component costText = Component.m_237110_("container.repair.cost", anvilCost);
                guiGraphics.m_280614_(this.f_96547_, costText, 324, CHEST_PANEL_TOP + 105, TEXT_COLOR, false);
            }
        } else if (this.f_97732_.isSmithingPanelOpen()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.smithing"), 324, CHEST_PANEL_TOP + 29, TEXT_COLOR, false);
        }
    }

    /**
     * Sets the order in which frame layers appear. Search and highlight overlays come after the
     * superclass so they sit on top of items, tooltips come next, and the password dialog comes
     * last so its backdrop covers everything else.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.updateLayout();
        this.updateWidgetPositions();
        // Pulls the menu's anvil name into the box every frame unless the user is typing in it.
        // This keeps the box in step with server-side changes.
        this.syncAnvilNameBox();
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.renderSearchState(guiGraphics);
        this.renderFavoriteAndLockHighlights(guiGraphics);
        this.renderSortTooltip(guiGraphics, mouseX, mouseY);
        this.renderUtilityTooltip(guiGraphics, mouseX, mouseY);
        this.renderStonecutterRecipeTooltip(guiGraphics, mouseX, mouseY);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        // The dialog draws a window-wide backdrop, so it must stay the final call to hide the
        // slots and tooltips drawn above.
        this.renderPasswordDialog(guiGraphics, mouseX, mouseY);
    }

    /**
     * Routes a click through a fixed priority: dialog, text boxes, search button, utility buttons,
     * stonecutter recipes, sort buttons, scrollbar, slot lock and favorite shortcuts, and finally
     * the superclass. The first handler that matches consumes the click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        this.updateLayout();
        this.updateWidgetPositions();
        // While the dialog is open it takes every click, so nothing underneath can be used.
        if (this.passwordDialogOpen) {
            return this.handlePasswordDialogClick(mouseX, mouseY, button);
        }

        // The anvil box is tried before the search box, and only while it is shown. A hidden box
        // must not grab clicks at its leftover position.
        if (this.anvilNameBox != null && this.anvilNameBox.m_94213_() && this.anvilNameBox.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.anvilNameBox);
            return true;
        }
        if (this.searchBox != null && this.searchBox.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.searchBox);
            return true;
        }
        // The EditBox is inset 4 px inside the drawn frame. This fallback lets a click on the
        // frame's border area still focus the search box.
        if (button == 0 && this.isOverSearchBox(mouseX, mouseY)) {
            this.m_7522_(this.searchBox);
            this.searchBox.m_93692_(true);
            return true;
        }
        if (button == 0 && this.isOverSearchButton(mouseX, mouseY)) {
            this.submitSearch();
            return true;
        }
        // Any click that gets past the text boxes and the search button removes their focus, so
        // later key presses are not typed into them.
        this.clearSearchFocus();
        UtilityButton utilityButton = this.getHoveredUtilityButton(mouseX, mouseY);
        if (button == 0 && utilityButton != null) {
            this.handleUtilityButton(utilityButton);
            return true;
        }
        // A stonecutter recipe is chosen by sending a menu button id built from the recipe's
        // visible index. The server is expected to apply the selection.
        int stonecutterRecipeIndex = this.getHoveredStonecutterRecipe(mouseX, mouseY);
        if (button == 0 && stonecutterRecipeIndex >= 0 && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.stonecutterRecipeButtonId(stonecutterRecipeIndex));
            return true;
        }
        SuperChestMenu.SortMode sortMode = this.getHoveredSortMode(mouseX, mouseY);
        if (button == 0 && sortMode != null) {
            this.sortChest(sortMode);
            return true;
        }
        if (button == 0 && this.isOverScrollbar(mouseX, mouseY)) {
            this.scrolling = true;
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        if (this.f_97734_ != null && this.isChestSlot(this.f_97734_)) {
            // The visible slot index is mapped to the real storage index through the current
            // scroll row, so locks and search matches stay tied to stored slots while scrolling.
            int actualSlot = this.f_97732_.getActualSlotForVisibleIndex(this.f_97734_.getSlotIndex());
            // A lock toggles on a left click while the LOCK_SLOT key is held, or when LOCK_SLOT is
            // itself bound to the mouse button clicked.
            if ((button == 0 && SuperChestKeyMappings.LOCK_SLOT.m_90857_())
                    || this.matchesMouse(SuperChestKeyMappings.LOCK_SLOT, button)) {
                this.toggleLockedSlot(actualSlot);
                return true;
            }
            // Favoriting needs a non-empty slot, because the favorite key is the item's registry
            // id.
            if (this.f_97734_.m_6657_() && this.matchesMouse(SuperChestKeyMappings.FAVORITE_ITEM, button)) {
                this.toggleFavorite(this.f_97734_.m_7993_());
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        this.updateLayout();
        this.updateWidgetPositions();
        // Dragging does nothing while the dialog is open. It returns false rather than passing the
        // drag on.
        if (this.passwordDialogOpen) {
            return false;
        }
        if (this.scrolling) {
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.updateLayout();
        this.updateWidgetPositions();
        // Releasing the mouse while the dialog is open leaves the scrolling flag as it is.
        if (this.passwordDialogOpen) {
            return true;
        }
        // Ends any scrollbar drag before the superclass handles the release.
        this.scrolling = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Key presses go to the password dialog first if it is open, then to the focused text boxes,
     * then to the favorite shortcut over a chest slot, and otherwise to the superclass.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        this.updateLayout();
        this.updateWidgetPositions();
        if (this.passwordDialogOpen) {
            return this.handlePasswordDialogKey(keyCode, scanCode, modifiers);
        }

        // Enter submits the search instead of being passed to the box. Keys the search box does
        // not consume fall through to the checks below.
        if (this.searchBox != null && this.searchBox.m_93696_()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                this.submitSearch();
                return true;
            }
            if (this.searchBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        if (this.anvilNameBox != null && this.anvilNameBox.m_94213_() && this.anvilNameBox.m_93696_()
                && this.anvilNameBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Favorites can also be toggled from the keyboard when the pointer is over a filled chest
        // slot.
        if (this.f_97734_ != null && this.isChestSlot(this.f_97734_) && this.f_97734_.m_6657_()
                && this.matchesKey(SuperChestKeyMappings.FAVORITE_ITEM, keyCode, scanCode)) {
            this.toggleFavorite(this.f_97734_.m_7993_());
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        this.updateLayout();
        this.updateWidgetPositions();
        // Typed characters go only to the password box while the dialog is open. That box is not a
        // registered child, so it has to be fed by hand.
        if (this.passwordDialogOpen && this.passwordBox != null) {
            return this.passwordBox.m_5534_(codePoint, modifiers);
        }
        if (this.anvilNameBox != null && this.anvilNameBox.m_94213_() && this.anvilNameBox.m_93696_()
                && this.anvilNameBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        if (this.searchBox != null && this.searchBox.m_93696_() && this.searchBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // This check comes before the layout update, so scrolling is swallowed at once while the
        // dialog is open.
        if (this.passwordDialogOpen) {
            return true;
        }
        this.updateLayout();
        this.updateWidgetPositions();
        if (this.f_97732_.getMaxScrollRow() > 0 && this.isOverStorageScrollArea(mouseX, mouseY)) {
            // The scroll row moves by one per wheel event in the direction opposite to the sign of
            // delta, so a positive delta scrolls up. setScrollRow does not clamp the row, and the
            // request is sent only if the row differs from the current one.
            this.setScrollRow(this.f_97732_.getScrollRow() - (int) Math.signum(delta));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Keeps the size and origin in step with the menu state. The horizontal origin changes only
     * when the width does, which happens when a side panel opens or closes. The vertical origin
     * and the label positions are reset on every call.
     */
    private void updateLayout() {
        int nextWidth = this.getDynamicImageWidth();
        if (this.f_97726_ != nextWidth) {
            this.f_97726_ = nextWidth;
            this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        }
        this.f_97727_ = getHotbarBottom() + OUTER_MARGIN;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
        this.f_97730_ = 67;
        this.f_97731_ = 270;
        this.f_97728_ = 40;
        this.f_97729_ = 8;
    }

    /**
     * Math.max(325, 429) always yields 429, so the result is 429 with a side panel open and 325
     * without one.
     */
    private int getDynamicImageWidth() {
        int baseWidth = 325;
        int panelWidth = 429;
        return this.f_97732_.isSidePanelOpen() ? Math.max(baseWidth, panelWidth) : baseWidth;
    }

    /**
     * Places the registered text boxes relative to the current origin. This must run after
     * updateLayout, or the boxes keep the position from before a width change.
     */
    private void updateWidgetPositions() {
        if (this.searchBox != null) {
            this.searchBox.m_252865_(this.f_97735_ + SEARCH_BOX_X + SEARCH_TEXT_X_OFFSET);
            this.searchBox.m_253211_(this.f_97736_ + SEARCH_BOX_Y + SEARCH_TEXT_Y_OFFSET);
            // Recomputes width 164, matching the value given at construction.
            this.searchBox.m_93674_(SEARCH_BOX_WIDTH - 8);
        }
        if (this.anvilNameBox != null) {
            this.anvilNameBox.m_252865_(this.f_97735_ + SuperChestMenu.ANVIL_NAME_LEFT + SEARCH_TEXT_X_OFFSET);
            // Places the anvil text at CHEST_PANEL_TOP + 47 + 4 = 70 px from the image top.
            this.anvilNameBox.m_253211_(this.f_97736_ + CHEST_PANEL_TOP + 47 + SEARCH_TEXT_Y_OFFSET);
            this.anvilNameBox.m_93674_(80);
            // One flag drives both setters, so the box is shown and usable only when the anvil
            // panel is open and the chest is writable.
            boolean visible = this.f_97732_.isAnvilPanelOpen() && this.f_97732_.canWriteToChest();
            this.anvilNameBox.m_94194_(visible);
            this.anvilNameBox.m_94186_(visible);
            // Focus is dropped when the box is hidden, so keystrokes cannot go to an invisible
            // box.
            if (!visible) {
                this.anvilNameBox.m_93692_(false);
            }
        }
    }

    /**
     * Draws a flat panel with a light top and left edge and a border-coloured bottom and right
     * edge. The bottom and right edges are drawn last, so the two shared corners take the border
     * colour.
     */
    private void drawPanel(GuiGraphics guiGraphics, int left, int top, int x, int y, int width, int height) {
        int absoluteX = left + x;
        int absoluteY = top + y;

        guiGraphics.m_280509_(absoluteX, absoluteY, absoluteX + width, absoluteY + height, PANEL_BG);
        guiGraphics.m_280509_(absoluteX, absoluteY, absoluteX + width, absoluteY + 1, PANEL_LIGHT);
        guiGraphics.m_280509_(absoluteX, absoluteY, absoluteX + 1, absoluteY + height, PANEL_LIGHT);
        guiGraphics.m_280509_(absoluteX, absoluteY + height - 1, absoluteX + width, absoluteY + height, PANEL_BORDER);
        guiGraphics.m_280509_(absoluteX + width - 1, absoluteY, absoluteX + width, absoluteY + height, PANEL_BORDER);
    }

    /**
     * Slots sit on an 18 px pitch. For example, column 2 of a grid starting at x 10 has its 16 px
     * interior at x 46.
     */
    private void drawSlotGrid(GuiGraphics guiGraphics, int x, int y, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int slotX = x + col * 18;
                int slotY = y + row * 18;
                this.drawSlot(guiGraphics, slotX, slotY);
            }
        }
    }

    /**
     * Draws an 18 px frame around a 16 px interior. The right and bottom edges are painted over
     * the dark frame in the highlight colour.
     */
    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x - 1, y - 1, x + 17, y + 17, PANEL_DARK);
        guiGraphics.m_280509_(x, y, x + 16, y + 16, SLOT_BG);
        guiGraphics.m_280509_(x + 16, y - 1, x + 17, y + 17, SLOT_HIGHLIGHT);
        guiGraphics.m_280509_(x - 1, y + 16, x + 17, y + 17, SLOT_HIGHLIGHT);
    }

    private void drawArrow(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x, y + 3, x + 14, y + 6, 0xFF555555);
        guiGraphics.m_280509_(x + 10, y, x + 16, y + 9, 0xFF555555);
        guiGraphics.m_280509_(x + 1, y + 4, x + 12, y + 5, PANEL_DARK);
    }

    /**
     * The hint text appears only while the box is empty and unfocused, so it disappears as soon as
     * the user clicks into the box.
     */
    private void drawSearchBox(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x - 1, y - 1, x + SEARCH_BOX_WIDTH + 1, y + SEARCH_BOX_HEIGHT + 1, PANEL_DARK);
        guiGraphics.m_280509_(x, y, x + SEARCH_BOX_WIDTH, y + SEARCH_BOX_HEIGHT, SLOT_BG);
        if (this.searchBox != null && this.searchBox.m_94155_().isEmpty() && !this.searchBox.m_93696_()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.search"), x + SEARCH_TEXT_X_OFFSET, y + SEARCH_TEXT_Y_OFFSET, SEARCH_HINT_COLOR, false);
        }
    }

    private void drawAnvilNameBox(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x - 1, y - 1, x + SuperChestMenu.ANVIL_NAME_WIDTH + 1, y + 16 + 1, PANEL_DARK);
        guiGraphics.m_280509_(x, y, x + SuperChestMenu.ANVIL_NAME_WIDTH, y + 16, SLOT_BG);
        if (this.anvilNameBox != null && this.anvilNameBox.m_94155_().isEmpty() && !this.anvilNameBox.m_93696_()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.anvil.rename"), x + SEARCH_TEXT_X_OFFSET, y + SEARCH_TEXT_Y_OFFSET, SEARCH_HINT_COLOR, false);
        }
    }

    /**
     * The button shares the search frame's top edge and 14 px height, so the two line up in one
     * row.
     */
    private void drawSearchButton(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_ + SEARCH_BUTTON_X;
        int y = this.f_97736_ + SEARCH_BOX_Y;
        boolean hovered = this.isOverSearchButton(mouseX, mouseY);
        this.drawBeveledRect(guiGraphics, x, y, SEARCH_BUTTON_WIDTH, SEARCH_BUTTON_HEIGHT, hovered ? 0xFFE0E0E0 : PANEL_BG, hovered);
        Component label = Component.m_237115_("screen.superchest.search.submit");
        // Centres the label by halving the spare width. A label wider than 30 px gets a negative
        // offset and overflows to the left.
        int textX = x + (SEARCH_BUTTON_WIDTH - this.f_96547_.m_92852_(label)) / 2;
        guiGraphics.m_280614_(this.f_96547_, label, textX, y + 3, TEXT_COLOR, false);
    }

    /**
     * Draws the modal dialog: a full-window backdrop, the centred panel, a framed input field, and
     * the Done and Cancel buttons. The box is rendered directly because it was never added as a
     * child.
     */
    private void renderPasswordDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!this.passwordDialogOpen || this.passwordBox == null) {
            return;
        }
        int x = this.getPasswordDialogX();
        int y = this.getPasswordDialogY();
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x99000000);
        this.drawBeveledRect(guiGraphics, x, y, PASSWORD_DIALOG_WIDTH, PASSWORD_DIALOG_HEIGHT, PANEL_BG, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.password.set"), x + 12, y + 10, TEXT_COLOR, false);

        int inputX = x + 12;
        int inputY = y + 38;
        // The field frame spans PASSWORD_DIALOG_WIDTH - 24 = 196 px. The EditBox sits 4 px inside
        // it with width 188 = 196 - 8.
        guiGraphics.m_280509_(inputX - 1, inputY - 1, inputX + PASSWORD_DIALOG_WIDTH - 23, inputY + 17, PANEL_DARK);
        guiGraphics.m_280509_(inputX, inputY, inputX + PASSWORD_DIALOG_WIDTH - 24, inputY + 16, SLOT_BG);
        this.passwordBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0F);
        if (this.passwordBox.m_94155_().isEmpty() && !this.passwordBox.m_93696_()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("screen.superchest.password"), x + 16, y + 42, SEARCH_HINT_COLOR, false);
        }

        this.drawPasswordDialogButton(guiGraphics, mouseX, mouseY, true);
        this.drawPasswordDialogButton(guiGraphics, mouseX, mouseY, false);
    }

    /**
     * Done is placed at dialog x + 220 - 106 = x + 114 and Cancel at x + 164, each 44 px wide,
     * leaving a 6 px gap and a 12 px right margin. isOverPasswordDialogButton must keep the same
     * numbers.
     */
    private void drawPasswordDialogButton(GuiGraphics guiGraphics, int mouseX, int mouseY, boolean done) {
        int buttonX = this.getPasswordDialogX() + PASSWORD_DIALOG_WIDTH - (done ? 106 : 56);
        int buttonY = this.getPasswordDialogY() + 70;
        boolean hovered = this.isOverPasswordDialogButton(mouseX, mouseY, done);
        this.drawBeveledRect(guiGraphics, buttonX, buttonY, 44, 16, hovered ? 0xFFE0E0E0 : PANEL_BG, hovered);
        Component label = Component.m_237115_(done ? "gui.done" : "gui.cancel");
        guiGraphics.m_280614_(this.f_96547_, label, buttonX + (44 - this.f_96547_.m_92852_(label)) / 2, buttonY + 3, TEXT_COLOR, false);
    }

    /**
     * Sort buttons are placed by SortMode ordinal, so reordering the enum in SuperChestMenu moves
     * them.
     */
    private void drawSortButtons(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (SuperChestMenu.SortMode mode : SuperChestMenu.SortMode.values()) {
            int x = this.f_97735_ + SORT_BUTTON_X;
            int y = this.getSortButtonY(mode);
            boolean hovered = this.isOverSortButton(mode, mouseX, mouseY);
            this.drawBeveledRect(guiGraphics, x, y, SORT_BUTTON_WIDTH, SORT_BUTTON_HEIGHT, hovered ? 0xFFE0E0E0 : PANEL_BG, hovered);
            Component label = Component.m_237115_(mode.getTranslationKey());
            int textX = x + (SORT_BUTTON_WIDTH - this.f_96547_.m_92852_(label)) / 2;
            guiGraphics.m_280614_(this.f_96547_, label, textX, y + 3, TEXT_COLOR, false);
        }
    }

    /**
     * Utility buttons are placed by their position in the visible list, so buttons for missing
     * upgrades leave no gaps.
     */
    private void drawUtilityButtons(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (UtilityButton button : this.getVisibleUtilityButtons()) {
            int x = this.f_97735_ + SORT_BUTTON_X;
            int y = this.getUtilityButtonY(button);
            boolean hovered = this.isOverUtilityButton(button, mouseX, mouseY);
            this.drawBeveledRect(guiGraphics, x, y, SORT_BUTTON_WIDTH, SORT_BUTTON_HEIGHT, hovered ? 0xFFE0E0E0 : PANEL_BG, hovered);
            Component label = Component.m_237115_(button.translationKey);
            int textX = x + (SORT_BUTTON_WIDTH - this.f_96547_.m_92852_(label)) / 2;
            guiGraphics.m_280614_(this.f_96547_, label, textX, y + 3, TEXT_COLOR, false);
        }
    }

    /**
     * Shares the edge order used by drawPanel, but a hovered button gets brighter and darker edges
     * instead of the panel colours.
     */
    private void drawBeveledRect(GuiGraphics guiGraphics, int x, int y, int width, int height, int fillColor, boolean hovered) {
        int light = hovered ? 0xFFFFFFFF : PANEL_LIGHT;
        int dark = hovered ? 0xFF707070 : PANEL_BORDER;
        guiGraphics.m_280509_(x, y, x + width, y + height, fillColor);
        guiGraphics.m_280509_(x, y, x + width, y + 1, light);
        guiGraphics.m_280509_(x, y, x + 1, y + height, light);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, dark);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, dark);
    }

    /**
     * Draws up to getVisibleStonecutterRecipeSlots results. The selected result gets the gold
     * border, and a hovered result gets the match border only when it is not the selected one.
     */
    private void renderStonecutterRecipes(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!this.f_97732_.isStonecutterPanelOpen()) {
            return;
        }
        List<ItemStack> results = this.f_97732_.getStonecutterRecipeResults();
        // Taking the minimum stops the index loop from reading past the result list when there are
        // fewer recipes than visible cells.
        int visibleSlots = Math.min(results.size(), this.f_97732_.getVisibleStonecutterRecipeSlots());
        int selectedIndex = this.f_97732_.getSelectedStonecutterRecipeIndex();
        int hoveredIndex = this.getHoveredStonecutterRecipe(mouseX, mouseY);
        for (int index = 0; index < visibleSlots; index++) {
            int x = getStonecutterRecipeX(index);
            int y = getStonecutterRecipeY(index);
            if (index == selectedIndex) {
                this.drawSlotBorder(guiGraphics, x, y, 0xFFFFD24A);
            } else if (index == hoveredIndex) {
                this.drawSlotBorder(guiGraphics, x, y, MATCH_BORDER);
            }
            ItemStack result = results.get(index);
            guiGraphics.m_280480_(result, x, y);
            guiGraphics.m_280370_(this.f_96547_, result, x, y);
        }
    }

    /**
     * The tooltip key is the button's label key followed by ".tooltip", and the utility buttons
     * follow the same rule.
     */
    private void renderSortTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        SuperChestMenu.SortMode mode = this.getHoveredSortMode(mouseX, mouseY);
        if (mode != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_(mode.getTranslationKey() + ".tooltip"), mouseX, mouseY);
        }
    }

    private void renderUtilityTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        UtilityButton button = this.getHoveredUtilityButton(mouseX, mouseY);
        if (button != null) {
            Component tooltip = Component.m_237115_(button.translationKey + ".tooltip");
            guiGraphics.m_280557_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private void renderStonecutterRecipeTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int recipeIndex = this.getHoveredStonecutterRecipe(mouseX, mouseY);
        if (recipeIndex < 0) {
            return;
        }
        List<ItemStack> results = this.f_97732_.getStonecutterRecipeResults();
        // The index comes from the same bounded loop in getHoveredStonecutterRecipe, and this
        // check guards the list access again.
        if (recipeIndex < results.size()) {
            guiGraphics.m_280153_(this.f_96547_, results.get(recipeIndex), mouseX, mouseY);
        }
    }

    /**
     * Outlines visible chest slots whose real index is among searchMatches and fills all other
     * visible chest slots with NON_MATCH_OVERLAY. Nothing is drawn for a blank query.
     */
    private void renderSearchState(GuiGraphics guiGraphics) {
        String query = this.getSubmittedQuery();
        if (query.isEmpty()) {
            return;
        }
        // Assumes the chest slots are the first COLUMNS * VISIBLE_ROWS entries of the menu's slot
        // list, the same assumption isChestSlot makes.
        for (int i = 0; i < SuperChestMenu.COLUMNS * SuperChestMenu.VISIBLE_ROWS && i < this.f_97732_.f_38839_.size(); i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            // Slots for which m_6659_ returns false get neither an outline nor an overlay.
            if (!slot.m_6659_()) {
                continue;
            }
            int x = this.f_97735_ + slot.f_40220_;
            int y = this.f_97736_ + slot.f_40221_;
            int actualSlot = this.f_97732_.getActualSlotForVisibleIndex(slot.getSlotIndex());
            // searchMatches is a list, so contains is a linear scan for each slot each frame.
            if (this.searchMatches.contains(actualSlot)) {
                guiGraphics.m_280509_(x - 1, y - 1, x + 17, y, MATCH_BORDER);
                guiGraphics.m_280509_(x - 1, y + 16, x + 17, y + 17, MATCH_BORDER);
                guiGraphics.m_280509_(x - 1, y, x, y + 16, MATCH_BORDER);
                guiGraphics.m_280509_(x + 16, y, x + 17, y + 16, MATCH_BORDER);
            } else {
                guiGraphics.m_280509_(x, y, x + 16, y + 16, NON_MATCH_OVERLAY);
            }
        }
    }

    /**
     * Draws lock borders on the slot edge and favorite borders one pixel further in, so a slot
     * that is both locked and a favorite shows both outlines.
     */
    private void renderFavoriteAndLockHighlights(GuiGraphics guiGraphics) {
        for (int i = 0; i < SuperChestMenu.COLUMNS * SuperChestMenu.VISIBLE_ROWS && i < this.f_97732_.f_38839_.size(); i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            int x = this.f_97735_ + slot.f_40220_;
            int y = this.f_97736_ + slot.f_40221_;
            int actualSlot = this.f_97732_.getActualSlotForVisibleIndex(slot.getSlotIndex());
            if (this.clientLockedSlots.contains(actualSlot)) {
                this.drawSlotBorder(guiGraphics, x, y, LOCKED_BORDER);
            }
            if (this.isFavorite(slot.m_7993_())) {
                this.drawSlotBorder(guiGraphics, x + 1, y + 1, FAVORITE_BORDER);
            }
        }
    }

    /**
     * Draws a one-pixel outline just outside a 16 px slot, from x - 1 to x + 17, as four fills
     * that do not overlap.
     */
    private void drawSlotBorder(GuiGraphics guiGraphics, int x, int y, int color) {
        guiGraphics.m_280509_(x - 1, y - 1, x + 17, y, color);
        guiGraphics.m_280509_(x - 1, y + 16, x + 17, y + 17, color);
        guiGraphics.m_280509_(x - 1, y, x, y + 16, color);
        guiGraphics.m_280509_(x + 16, y, x + 17, y + 16, color);
    }

    /**
     * Used only for emptiness checks. Matching on the server uses the raw serverSearchQuery string
     * that submitSearch sends.
     */
    private String getSubmittedQuery() {
        return this.serverSearchQuery.trim().toLowerCase(Locale.ROOT);
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        int x = this.f_97735_ + SCROLLBAR_X;
        int y = this.f_97736_ + SCROLLBAR_Y;
        return mouseX >= x && mouseX < x + SCROLLBAR_WIDTH && mouseY >= y && mouseY < y + SCROLLBAR_HEIGHT;
    }

    /**
     * The wheel scrolls over the whole chest panel as well as the scrollbar beside it.
     */
    private boolean isOverStorageScrollArea(double mouseX, double mouseY) {
        int chestX = this.f_97735_ + CHEST_PANEL_LEFT;
        int chestY = this.f_97736_ + CHEST_PANEL_TOP;
        boolean overChestPanel = mouseX >= chestX && mouseX < chestX + CHEST_PANEL_WIDTH
                && mouseY >= chestY && mouseY < chestY + CHEST_PANEL_HEIGHT;
        return overChestPanel || this.isOverScrollbar(mouseX, mouseY);
    }

    private boolean isOverSearchButton(double mouseX, double mouseY) {
        int x = this.f_97735_ + SEARCH_BUTTON_X;
        int y = this.f_97736_ + SEARCH_BOX_Y;
        return mouseX >= x && mouseX < x + SEARCH_BUTTON_WIDTH && mouseY >= y && mouseY < y + SEARCH_BUTTON_HEIGHT;
    }

    private boolean isOverSearchBox(double mouseX, double mouseY) {
        int x = this.f_97735_ + SEARCH_BOX_X;
        int y = this.f_97736_ + SEARCH_BOX_Y;
        return mouseX >= x && mouseX < x + SEARCH_BOX_WIDTH && mouseY >= y && mouseY < y + SEARCH_BOX_HEIGHT;
    }

    /**
     * Integer halving centres the dialog on the window. For example, a 500 px wide window gives x
     * (500 - 220) / 2 = 140.
     */
    private int getPasswordDialogX() {
        return (this.f_96543_ - PASSWORD_DIALOG_WIDTH) / 2;
    }

    private int getPasswordDialogY() {
        return (this.f_96544_ - PASSWORD_DIALOG_HEIGHT) / 2;
    }

    private boolean isOverPasswordDialogButton(double mouseX, double mouseY, boolean done) {
        int x = this.getPasswordDialogX() + PASSWORD_DIALOG_WIDTH - (done ? 106 : 56);
        int y = this.getPasswordDialogY() + 70;
        return mouseX >= x && mouseX < x + 44 && mouseY >= y && mouseY < y + 16;
    }

    private boolean isOverRect(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Returns the visible recipe index under the pointer, or -1 when the stonecutter panel is
     * closed or no cell is hit. The cells use the same grid as getStonecutterRecipeX and
     * getStonecutterRecipeY.
     */
    private int getHoveredStonecutterRecipe(double mouseX, double mouseY) {
        if (!this.f_97732_.isStonecutterPanelOpen()) {
            return -1;
        }
        List<ItemStack> results = this.f_97732_.getStonecutterRecipeResults();
        int visibleSlots = Math.min(results.size(), this.f_97732_.getVisibleStonecutterRecipeSlots());
        for (int index = 0; index < visibleSlots; index++) {
            int x = getStonecutterRecipeX(index);
            int y = getStonecutterRecipeY(index);
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Fills recipe cells row by row. If there were 4 columns, index 6 would fall in column 6 % 4 =
     * 2 of row 6 / 4 = 1.
     */
    private int getStonecutterRecipeX(int index) {
        return this.f_97735_ + SuperChestMenu.STONECUTTER_RECIPE_LEFT + (index % SuperChestMenu.STONECUTTER_RECIPE_COLUMNS) * SuperChestMenu.SLOT_SIZE;
    }

    private int getStonecutterRecipeY(int index) {
        return this.f_97736_ + SuperChestMenu.STONECUTTER_RECIPE_TOP + (index / SuperChestMenu.STONECUTTER_RECIPE_COLUMNS) * SuperChestMenu.SLOT_SIZE;
    }

    /**
     * Turns the menu's scroll progress into a pixel offset along the 182 px track.
     */
    private int getScrollbarHandleOffset() {
        int track = SCROLLBAR_HEIGHT - SCROLLBAR_HANDLE_HEIGHT;
        return Mth.m_14143_(this.f_97732_.getScrollProgress() * track);
    }

    /**
     * Maps the pointer to a scroll row so the handle's centre follows the cursor. A cursor 17 px
     * below the track top gives progress 0, and one 17 + 182 = 199 px below gives progress 1.
     */
    private void updateScrollFromMouse(double mouseY) {
        int minY = this.f_97736_ + SCROLLBAR_Y;
        int track = SCROLLBAR_HEIGHT - SCROLLBAR_HANDLE_HEIGHT;
        float progress = (float) (mouseY - minY - SCROLLBAR_HANDLE_HEIGHT / 2.0F) / track;
        // The 0.5 added before the int conversion makes the row turn over halfway between stops.
        // For example, a progress of 0.5 with a maximum row of 10 passes 5.5.
        int row = Mth.m_14143_(Mth.m_14036_(progress, 0.0F, 1.0F) * this.f_97732_.getMaxScrollRow() + 0.5F);
        this.setScrollRow(row);
    }

    /**
     * The row is not clamped here. An unchanged row sends nothing, which avoids repeated requests
     * while dragging inside a single row's range.
     */
    private void setScrollRow(int row) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null && row != this.f_97732_.getScrollRow()) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.toButtonId(row));
        }
    }

    /**
     * A sort is only a button id sent to the server. The rearranged contents arrive later through
     * the menu's normal sync.
     */
    private void sortChest(SuperChestMenu.SortMode mode) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.toSortButtonId(mode));
        }
    }

    private void mergeStacks() {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.mergeButtonId());
        }
    }

    /**
     * Flips the local record first so the border changes right away, then sends the same slot
     * index to the server.
     */
    private void toggleLockedSlot(int slot) {
        // When add returns false the slot was already locked, so it is removed instead.
        if (!this.clientLockedSlots.add(slot)) {
            this.clientLockedSlots.remove(slot);
        }
        ModNetworking.CHANNEL.sendToServer(new ToggleLockSlotPacket(slot));
    }

    /**
     * Flips the item's registry id in or out of the shared favorite set. An item with no registry
     * id is ignored.
     */
    private void toggleFavorite(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return;
        }
        if (!FAVORITE_ITEMS.add(id)) {
            FAVORITE_ITEMS.remove(id);
        }
    }

    /**
     * An empty stack never counts as a favorite, even if its item's id is in the set.
     */
    private boolean isFavorite(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return !stack.m_41619_() && id != null && FAVORITE_ITEMS.contains(id);
    }

    /**
     * The slot's position in the menu list decides whether it is a chest slot. Any slot past the
     * first COLUMNS * VISIBLE_ROWS entries counts as a player or station slot.
     */
    private boolean isChestSlot(Slot slot) {
        int index = this.f_97732_.f_38839_.indexOf(slot);
        return index >= 0 && index < SuperChestMenu.COLUMNS * SuperChestMenu.VISIBLE_ROWS;
    }

    /**
     * Builds a mouse input key from the button number and asks the mapping whether it is active
     * and bound to that input.
     */
    private boolean matchesMouse(KeyMapping keyMapping, int button) {
        return keyMapping.isActiveAndMatches(InputConstants.Type.MOUSE.m_84895_(button));
    }

    private boolean matchesKey(KeyMapping keyMapping, int keyCode, int scanCode) {
        return keyMapping.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode));
    }

    /**
     * Stores the raw box text as the pending query, clears the old matches and selection, drops
     * focus, and sends the query. Results are accepted later only if they carry this exact string.
     */
    private void submitSearch() {
        String query = this.searchBox == null ? "" : this.searchBox.m_94155_();
        this.serverSearchQuery = query == null ? "" : query;
        this.searchMatches.clear();
        this.currentMatchIndex = -1;
        this.clearSearchFocus();
        // An empty query is still sent, and the cleared matches remain empty unless the server
        // replies for that same query.
        ModNetworking.CHANNEL.sendToServer(new SearchChestPacket(this.serverSearchQuery));
    }

    /**
     * Runs on every edit of the anvil box. Edits are ignored while a menu sync is in progress,
     * while the box is hidden, or when the chest is read-only. Otherwise the local menu gets the
     * new name and the server is told. A null value is sent as an empty string.
     */
    private void onAnvilNameChanged(String value) {
        if (this.suppressAnvilRenamePacket || this.anvilNameBox == null) {
            return;
        }
        if (!this.anvilNameBox.m_94213_() || !this.f_97732_.canWriteToChest()) {
            return;
        }
        // This side's menu takes the name too, so its own anvil shows the cost and keeps the name.
        this.f_97732_.setAnvilItemName(this.inventory.f_35978_, value == null ? "" : value);
        ModNetworking.CHANNEL.sendToServer(new SetAnvilRenamePacket(value == null ? "" : value));
    }

    /**
     * Copies the menu's anvil name into the box unless the user is editing it. Skipping when the
     * values already match avoids resetting the cursor every frame.
     */
    private void syncAnvilNameBox() {
        if (this.anvilNameBox == null) {
            return;
        }
        if (this.anvilNameBox.m_94213_() && this.anvilNameBox.m_93696_()) {
            return;
        }
        String menuName = this.f_97732_.getAnvilItemName();
        String currentValue = this.anvilNameBox.m_94155_();
        if (currentValue.equals(menuName)) {
            return;
        }
        // The flag stays raised only during setValue, so if setting the value calls
        // onAnvilNameChanged back, that call returns early and sends no packet.
        this.suppressAnvilRenamePacket = true;
        this.anvilNameBox.m_94144_(menuName);
        this.suppressAnvilRenamePacket = false;
    }

    /**
     * Opening the dialog drops search focus first, so the new password box is the only focused
     * text field.
     */
    private void openPasswordDialog() {
        this.passwordDialogOpen = true;
        this.clearSearchFocus();
        this.createPasswordBox();
    }

    /**
     * The box is not registered as a child. It is drawn in renderPasswordDialog and receives input
     * only through the dialog handlers, and its position is fixed when it is created.
     */
    private void createPasswordBox() {
        int x = this.getPasswordDialogX();
        int y = this.getPasswordDialogY();
        this.passwordBox = new EditBox(this.f_96547_, x + 16, y + 42, PASSWORD_INPUT_WIDTH, PASSWORD_INPUT_HEIGHT, Component.m_237115_("screen.superchest.password"));
        this.passwordBox.m_94182_(false);
        this.passwordBox.m_94202_(TEXT_COLOR);
        this.passwordBox.m_94205_(TEXT_COLOR);
        // Up to 64 characters are accepted, unlike the 50-character limit on the search and anvil
        // boxes.
        this.passwordBox.m_94199_(64);
        this.passwordBox.m_93692_(true);
        this.m_7522_(this.passwordBox);
    }

    /**
     * Drops the box and clears the screen focus, so no stale reference keeps receiving input once
     * the dialog is gone.
     */
    private void closePasswordDialog() {
        this.passwordDialogOpen = false;
        this.passwordBox = null;
        this.m_7522_(null);
    }

    /**
     * While the dialog is open every click is consumed. Buttons other than the left one do
     * nothing.
     */
    private boolean handlePasswordDialogClick(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }
        if (this.isOverPasswordDialogButton(mouseX, mouseY, true)) {
            this.submitPasswordDialog();
            return true;
        }
        if (this.isOverPasswordDialogButton(mouseX, mouseY, false)) {
            this.closePasswordDialog();
            return true;
        }
        if (this.passwordBox != null && this.passwordBox.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.passwordBox);
            return true;
        }
        // A click elsewhere in the dialog or on the backdrop removes focus from the box without
        // closing the dialog.
        if (this.passwordBox != null) {
            this.passwordBox.m_93692_(false);
        }
        return true;
    }

    private boolean handlePasswordDialogKey(int keyCode, int scanCode, int modifiers) {
        // Escape closes only the dialog and returns true, so the superclass never sees that key.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.closePasswordDialog();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.submitPasswordDialog();
            return true;
        }
        // Other keys go to the password box. When the box does not handle them, false is returned
        // and they are not passed to the superclass.
        return this.passwordBox != null && this.passwordBox.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Sends the box text as is, including an empty string, and then closes the dialog.
     */
    private void submitPasswordDialog() {
        String password = this.passwordBox == null ? "" : this.passwordBox.m_94155_();
        ModNetworking.CHANNEL.sendToServer(new SetChestPasswordPacket(password));
        this.closePasswordDialog();
    }

    /**
     * Clears focus on both text boxes, and clears the screen's focused element only when it was
     * one of them. Focus held by any other element is left alone.
     */
    private void clearSearchFocus() {
        if (this.searchBox != null) {
            this.searchBox.m_93692_(false);
        }
        if (this.anvilNameBox != null) {
            this.anvilNameBox.m_93692_(false);
        }
        if (this.m_7222_() == this.searchBox) {
            this.m_7522_(null);
        }
        if (this.m_7222_() == this.anvilNameBox) {
            this.m_7522_(null);
        }
    }

    /**
     * Called with the server's answer to a search. An answer for any query other than the one last
     * submitted is dropped, so a late reply to an earlier search cannot replace newer results.
     * Accepted matches select the first entry and scroll to it.
     */
    public void applySearchResults(String query, List<Integer> matches) {
        if (!this.serverSearchQuery.equals(query)) {
            return;
        }
        this.searchMatches.clear();
        this.searchMatches.addAll(matches);
        this.currentMatchIndex = this.searchMatches.isEmpty() ? -1 : 0;
        this.jumpToCurrentMatch();
    }

    /**
     * Passes the permission data to the menu. Utility button visibility reads it back through
     * canManagePermissions and canManagePassword.
     */
    public void applyPermissionSnapshot(SuperChestBlockEntity.PermissionSnapshot snapshot) {
        this.f_97732_.applyPermissionSnapshot(snapshot);
    }

    /**
     * Scrolls so the selected match's row is the top visible row. The row is the real slot index
     * divided by COLUMNS, so with 12 columns slot 40 maps to row 3.
     */
    private void jumpToCurrentMatch() {
        if (this.currentMatchIndex < 0 || this.currentMatchIndex >= this.searchMatches.size()) {
            return;
        }
        int slot = this.searchMatches.get(this.currentMatchIndex);
        this.setScrollRow(slot / SuperChestMenu.COLUMNS);
    }

    /**
     * Steps through matches with wraparound. With 3 matches, moving back from index 0 gives
     * floorMod(-1, 3) = 2, and moving forward from 2 gives 0.
     */
    private void selectNextMatch(int direction) {
        if (this.searchMatches.isEmpty()) {
            return;
        }
        this.currentMatchIndex = Math.floorMod(this.currentMatchIndex + direction, this.searchMatches.size());
        this.jumpToCurrentMatch();
    }

    /**
     * Every station button checks again that its upgrade is present before sending the menu button
     * id. Previous, Next and Merge are always available.
     */
    private void handleUtilityButton(UtilityButton button) {
        switch (button) {
            case PREVIOUS -> this.selectNextMatch(-1);
            case NEXT -> this.selectNextMatch(1);
            case MERGE -> this.mergeStacks();
            case CRAFTING -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.craftingButtonId());
                }
            }
            case FURNACE -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.furnaceButtonId());
                }
            }
            case STONECUTTER -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.stonecutterButtonId());
                }
            }
            case LOOM -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.loomButtonId());
                }
            }
            case ANVIL -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.anvilButtonId());
                }
            }
            case SMITHING -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.smithingButtonId());
                }
            }
            case BLAST_FURNACE -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.blastFurnaceButtonId());
                }
            }
            case SMOKER -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, this.f_97732_.smokerButtonId());
                }
            }
            // Replaces this screen with the permissions screen and passes this instance, which
            // gives that screen a reference back to it.
            case PERMISSIONS -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new SuperChestPermissionsScreen(this));
                }
            }
            // Opens the in-screen dialog instead of a new screen, so the chest view stays behind
            // the backdrop.
            case PASSWORD -> {
                if (this.isUtilityButtonEnabled(button) && this.f_96541_ != null) {
                    this.openPasswordDialog();
                }
            }
        }
    }

    private SuperChestMenu.SortMode getHoveredSortMode(double mouseX, double mouseY) {
        for (SuperChestMenu.SortMode mode : SuperChestMenu.SortMode.values()) {
            if (this.isOverSortButton(mode, mouseX, mouseY)) {
                return mode;
            }
        }
        return null;
    }

    private boolean isOverSortButton(SuperChestMenu.SortMode mode, double mouseX, double mouseY) {
        int x = this.f_97735_ + SORT_BUTTON_X;
        int y = this.getSortButtonY(mode);
        return mouseX >= x && mouseX < x + SORT_BUTTON_WIDTH && mouseY >= y && mouseY < y + SORT_BUTTON_HEIGHT;
    }

    /**
     * For example, the mode with ordinal 2 sits at 44 + 2 × 17 = 78 px below the origin.
     */
    private int getSortButtonY(SuperChestMenu.SortMode mode) {
        return this.f_97736_ + SORT_BUTTON_Y + mode.ordinal() * (SORT_BUTTON_HEIGHT + SORT_BUTTON_GAP);
    }

    private UtilityButton getHoveredUtilityButton(double mouseX, double mouseY) {
        for (UtilityButton button : this.getVisibleUtilityButtons()) {
            if (this.isOverUtilityButton(button, mouseX, mouseY)) {
                return button;
            }
        }
        return null;
    }

    private boolean isOverUtilityButton(UtilityButton button, double mouseX, double mouseY) {
        int x = this.f_97735_ + SORT_BUTTON_X;
        int y = this.getUtilityButtonY(button);
        return mouseX >= x && mouseX < x + SORT_BUTTON_WIDTH && mouseY >= y && mouseY < y + SORT_BUTTON_HEIGHT;
    }

    /**
     * The button's index among the visible ones sets its row. Math.max maps a hidden button (index
     * -1) to the first row. For example, if Furnace is the fourth visible button it sits at 118 +
     * 3 × 17 = 169.
     */
    private int getUtilityButtonY(UtilityButton button) {
        int index = this.getVisibleUtilityButtons().indexOf(button);
        return this.f_97736_ + UTILITY_BUTTON_Y + Math.max(0, index) * (SORT_BUTTON_HEIGHT + SORT_BUTTON_GAP);
    }

    /**
     * Builds a new list on every call, in enum order. Drawing, hover checks and each button's y
     * lookup all call it again.
     */
    private List<UtilityButton> getVisibleUtilityButtons() {
        List<UtilityButton> buttons = new ArrayList<>();
        for (UtilityButton button : UtilityButton.values()) {
            if (this.isUtilityButtonEnabled(button)) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    /**
     * Station buttons depend on the matching upgrade being installed. Permissions and Password
     * depend on the menu's permission checks, and every other button always returns true.
     */
    private boolean isUtilityButtonEnabled(UtilityButton button) {
        return switch (button) {
            case CRAFTING -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.CRAFTING);
            case FURNACE -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.FURNACE);
            case STONECUTTER -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.STONECUTTER);
            case LOOM -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.LOOM);
            case ANVIL -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.ANVIL);
            case SMITHING -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.SMITHING);
            case BLAST_FURNACE -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.BLAST_FURNACE);
            case SMOKER -> this.f_97732_.hasUpgrade(SuperChestUpgradeItem.Type.SMOKER);
            case PERMISSIONS -> this.f_97732_.canManagePermissions();
            case PASSWORD -> this.f_97732_.canManagePassword();
            default -> true;
        };
    }

    /**
     * The constant order sets the top-to-bottom order of the visible utility buttons. Each
     * translation key is used as the label, and the key plus ".tooltip" as the tooltip.
     */
    private enum UtilityButton {
        PREVIOUS("screen.superchest.search.previous"),
        NEXT("screen.superchest.search.next"),
        MERGE("screen.superchest.merge"),
        CRAFTING("screen.superchest.crafting"),
        FURNACE("screen.superchest.furnace"),
        STONECUTTER("screen.superchest.stonecutter"),
        LOOM("screen.superchest.loom"),
        ANVIL("screen.superchest.anvil"),
        SMITHING("screen.superchest.smithing"),
        BLAST_FURNACE("screen.superchest.blast_furnace"),
        SMOKER("screen.superchest.smoker"),
        PERMISSIONS("screen.superchest.permissions"),
        PASSWORD("screen.superchest.password.button");

        private final String translationKey;

        UtilityButton(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    /**
     * The bottom is 339 + 24 = 363. The constructor and updateLayout add OUTER_MARGIN to it to get
     * the image height.
     */
    private static int getHotbarBottom() {
        return HOTBAR_PANEL_TOP + HOTBAR_PANEL_HEIGHT;
    }

    /**
     * All three cooking tabs share the furnace panel, and only its title changes. Any tab other
     * than blast furnace or smoker falls back to the furnace title.
     */
    private String getCookingPanelTranslationKey() {
        return switch (this.f_97732_.getSelectedTab()) {
            case SuperChestMenu.TAB_BLAST_FURNACE -> "screen.superchest.blast_furnace";
            case SuperChestMenu.TAB_SMOKER -> "screen.superchest.smoker";
            default -> "screen.superchest.furnace";
        };
    }
}
