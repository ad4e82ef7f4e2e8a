/*
 * Checks that the wheel, a scrollbar click, a scrollbar drag and a scroll button id each move the
 * visible 12-row window, on both the server and the client menu. The setup puts a stone stack
 * whose count equals its row in column 0 of rows 1, 5, 17 and 33. assertWindowAt then reads the
 * scroll row from both menus and also from the count in the window's first slot.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J7: the wheel, the scrollbar and the scroll ids move the 12 x 12 window over the chest. */
class ScrollTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");

    @Test
    void wheelScrollbarAndScrollIdsMoveTheWindowAndThePageLabel() {
        Minecraft minecraft = game.play(alice);
        alice.m_6034_(0.5, 64, 2.5);
        BlockPos pos = new BlockPos(0, 64, 0);
        SuperChestBlockEntity chest = game.placeChest(alice, pos);
        for (int row : new int[] {1, 5, 17, 33}) {
            // Slot index row * 12 is column 0 of that row, so the stack count doubles as a row
            // marker.
            chest.m_6836_(row * SuperChestMenu.COLUMNS, new ItemStack(Game.STONE, row));
        }
        game.use(alice, pos);
        SuperChestScreen screen = (SuperChestScreen) minecraft.f_91080_;
        SuperChestMenu client = screen.m_6262_();
        int barX = screen.getGuiLeft() + 270;
        int barTop = screen.getGuiTop() + 44;

        // A wheel delta of -1 moves the window down one row, from 0 to 1.
        screen.m_6050_(screen.getGuiLeft() + 100, screen.getGuiTop() + 100, -1.0);
        assertWindowAt(1, client);
        // A click 215 pixels below the top of the bar, near its bottom, jumps to the last row, 33.
        screen.m_6375_(barX, barTop + 215, 0);
        assertWindowAt(33, client);
        // Dragging back up to 17 + 91 below the top and releasing there settles on row 17.
        screen.m_7979_(barX, barTop + 17 + 91, 0, 0, -124);
        screen.m_6348_(barX, barTop + 17 + 91, 0);
        assertWindowAt(17, client);
        Game.pressButton(minecraft, client.toButtonId(5));
        assertWindowAt(5, client);

        GuiGraphics frame = minecraft.render(0, 0);
        // The label counts pages from one: row 5 shows page 6 of 33 + 1 = 34.
        assertTrue(frame.texts().stream().anyMatch(text -> text.text().equals("Page 6/34")));
    }

    /**
     * The count check only holds on rows 1, 5, 17 and 33, the rows where a stack of that size sits
     * in column 0.
     */
    private void assertWindowAt(int row, SuperChestMenu client) {
        assertEquals(row, ((SuperChestMenu) alice.f_36096_).getScrollRow());
        assertEquals(row, client.getScrollRow());
        assertEquals(row, client.m_38853_(0).m_7993_().m_41613_());
    }
}
