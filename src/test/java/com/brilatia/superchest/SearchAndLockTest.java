/*
 * Checks searching and slot locking from the chest screen, and provides the chest-screen layout
 * helpers that the other tests import. Positions are worked out from the centred 325 x 368 screen.
 * outlined counts slot outlines from the fill colours recorded in a rendered frame. The search
 * test compares the packets sent since a mark using sentSince. The lock test holds the lock key
 * only around a single click, then checks the server menu's lock state and what merge does to the
 * stacks.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestKeyMappings;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.SearchChestPacket;
import com.brilatia.superchest.network.SearchResultsPacket;
import com.brilatia.superchest.network.ToggleLockSlotPacket;
import com.brilatia.superchest.registry.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** J9 and J10: searching the chest from its screen, locking slots and marking favourites. */
class SearchAndLockTest {
    // The chest screen is 325 x 368, centred in the 640 x 400 window.
    static final int LEFT = (Minecraft.WIDTH - 325) / 2;
    /**
     * In the 640 x 400 window, LEFT is 315 / 2 = 157 after integer division, TOP is 16 and
     * BUTTONS_X is 442.
     */
    static final int TOP = (Minecraft.HEIGHT - 368) / 2;
    static final int BUTTONS_X = LEFT + 285;
    private static final int MATCH_BORDER = 0xFFFFFFA0;
    private static final int FAVORITE_BORDER = 0xFFFFD24A;
    private static final int LOCKED_BORDER = 0xFF7CC7FF;

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final Minecraft minecraft = game.play(alice);
    private final SuperChestBlockEntity chest;

    SearchAndLockTest() {
        alice.m_6034_(1, 64, 0);
        chest = game.placeChest(alice, pos);
    }

    /** Centre of the visible chest slot at this column and row of the 12 x 12 window. */
    static int slotX(int column) {
        // Columns start 40 right of LEFT and are 18 apart, and the +8 aims at the middle of the
        // slot, so column 5 is at 205 + 90 = 295.
        return LEFT + 40 + column * 18 + 8;
    }

    static int slotY(int row) {
        // Rows start 44 below TOP, so row 0 is at 68 and each following row is 18 lower.
        return TOP + 44 + row * 18 + 8;
    }

    /** The left-hand button column: sort modes from y 44, utility buttons (previous, next, merge, ...) from y 118. */
    static int utilityButtonY(int index) {
        // Buttons are 17 apart: index 0 is at y 141, and merge, index 2, is at 175.
        return TOP + 118 + index * 17 + 7;
    }

    private static long outlined(GuiGraphics graphics, int color) {
        // Counts recorded fills whose colour entry fill[4] matches, dividing by four per outlined
        // slot, so eight matching fills mean two slots.
        return graphics.fills().stream().filter(fill -> fill[4] == color).count() / 4;
    }

    private List<Object> sentSince(int mark) {
        // Copying the sub-list keeps the result fixed when later sends grow the channel's list.
        List<Object> sent = ModNetworking.CHANNEL.getSent();
        return List.copyOf(sent.subList(mark, sent.size()));
    }

    @Test
    void searchHighlightsMatchesJumpsToThemAndCyclesThroughThem() {
        // With 12 columns, slots 130, 250 and 400 sit in rows 10, 20 and 33; slot 3 holds a
        // different item that must not match.
        chest.m_6836_(130, new ItemStack(Game.STONE, 5));
        chest.m_6836_(250, new ItemStack(Game.STONE, 7));
        chest.m_6836_(400, new ItemStack(Game.STONE, 9));
        chest.m_6836_(3, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()));
        game.use(alice, pos);
        SuperChestScreen screen = assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
        SuperChestMenu menu = screen.m_6262_();

        int mark = ModNetworking.CHANNEL.getSent().size();
        screen.m_6375_(LEFT + 50, TOP + 27, 0);
        Game.type(screen, "stone");
        screen.m_7933_(257, 0, 0);

        // The client sends the query and the server replies with the matching slots in order. The
        // window jumps to row 10, where rows 10 to 21 show slots 120 to 263, so slots 130 and 250
        // are outlined.
        assertEquals(List.of(new SearchChestPacket("stone"), new SearchResultsPacket("stone", List.of(130, 250, 400))), sentSince(mark));
        assertEquals(10, menu.getScrollRow());
        GuiGraphics graphics = minecraft.render(0, 0);
        assertEquals(2, outlined(graphics, MATCH_BORDER));
        assertTrue(graphics.texts().stream().anyMatch(text -> text.text().equals("3 found")));

        // Next goes from row 10 to 20 to 33 and wraps back to 10; previous from 10 wraps to 33.
        screen.m_6375_(BUTTONS_X, utilityButtonY(1), 0);
        assertEquals(20, menu.getScrollRow());
        screen.m_6375_(BUTTONS_X, utilityButtonY(1), 0);
        assertEquals(33, menu.getScrollRow());
        screen.m_6375_(BUTTONS_X, utilityButtonY(1), 0);
        assertEquals(10, menu.getScrollRow());
        screen.m_6375_(BUTTONS_X, utilityButtonY(0), 0);
        assertEquals(33, menu.getScrollRow());

        // A late reply to an older query is dropped.
        ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> alice), new SearchResultsPacket("ston", List.of(3)));
        assertEquals(33, menu.getScrollRow());
        // At row 33 only slot 400 is in view, so one outline stays and the dropped reply adds
        // none.
        assertEquals(1, outlined(minecraft.render(0, 0), MATCH_BORDER));

        // A blank query, sent with the search button, matches nothing and shows no search.
        screen.m_6375_(LEFT + 50, TOP + 27, 0);
        "stone".chars().forEach(c -> screen.m_7933_(259, 0, 0));
        // The box is emptied one key at a time and a single space is typed; the search button at
        // LEFT + 216 + 5, TOP + 22 + 5 then sends it, and the reply lists no slots.
        screen.m_5534_(' ', 0);
        mark = ModNetworking.CHANNEL.getSent().size();
        screen.m_6375_(LEFT + 216 + 5, TOP + 22 + 5, 0);
        assertEquals(List.of(new SearchChestPacket(" "), new SearchResultsPacket(" ", List.of())), sentSince(mark));
        graphics = minecraft.render(0, 0);
        assertEquals(0, outlined(graphics, MATCH_BORDER));
        assertTrue(graphics.texts().stream().noneMatch(text -> text.text().endsWith(" found")));
    }

    @Test
    void lockKeyWithAClickLocksASlotAgainstMergeAndMiddleClickMarksAFavourite() {
        // Slots 0 and 1 hold two stacks of 10 stone that merge would join; slots 5 and 7 hold
        // stacks of another item for the favourite outline.
        chest.m_6836_(0, new ItemStack(Game.STONE, 10));
        chest.m_6836_(1, new ItemStack(Game.STONE, 10));
        chest.m_6836_(5, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get(), 2));
        chest.m_6836_(7, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get(), 3));
        game.use(alice, pos);
        SuperChestScreen screen = assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
        SuperChestMenu server = assertInstanceOf(SuperChestMenu.class, alice.f_36096_);
        KeyMapping lock = SuperChestKeyMappings.LOCK_SLOT;

        // Middle click marks the item under the mouse on this client only; every stack of it is outlined.
        int mark = ModNetworking.CHANNEL.getSent().size();
        // Rendering with the mouse over slot 5 makes it the hovered slot for the click that
        // follows; button 2 marks it, and both stacks of that item, in slots 5 and 7, are
        // outlined.
        minecraft.render(slotX(5), slotY(0));
        screen.m_6375_(slotX(5), slotY(0), 2);
        assertEquals(2, outlined(minecraft.render(slotX(5), slotY(0)), FAVORITE_BORDER));
        screen.m_6375_(slotX(5), slotY(0), 2);
        assertEquals(0, outlined(minecraft.render(0, 0), FAVORITE_BORDER));
        assertEquals(List.of(), sentSince(mark));
        assertEquals(2, chest.m_8020_(5).m_41613_());

        mark = ModNetworking.CHANNEL.getSent().size();
        // KeyMapping state is static, so the finally releases the lock key even if the click
        // throws; otherwise later clicks would still see the key as down.
        KeyMapping.set(lock.getKey(), true);
        try {
            minecraft.render(slotX(1), slotY(0));
            screen.m_6375_(slotX(1), slotY(0), 0);
        } finally {
            KeyMapping.set(lock.getKey(), false);
        }
        // The held key turns the click into one lock-toggle packet for slot 1, and the server menu
        // records the lock.
        assertEquals(List.of(new ToggleLockSlotPacket(1)), sentSince(mark));
        assertTrue(server.isSlotLocked(1));
        assertEquals(1, outlined(minecraft.render(0, 0), LOCKED_BORDER));
        screen.m_6375_(BUTTONS_X, utilityButtonY(2), 0);
        // Merge leaves both stacks at 10 while slot 1 is locked.
        assertEquals(10, chest.m_8020_(0).m_41613_());
        assertEquals(10, chest.m_8020_(1).m_41613_());

        KeyMapping.set(lock.getKey(), true);
        try {
            minecraft.render(slotX(1), slotY(0));
            screen.m_6375_(slotX(1), slotY(0), 0);
        } finally {
            KeyMapping.set(lock.getKey(), false);
        }
        // A second click with the key held unlocks slot 1, so merge now moves all 20 into slot 0
        // and empties slot 1.
        assertFalse(server.isSlotLocked(1));
        screen.m_6375_(BUTTONS_X, utilityButtonY(2), 0);
        assertEquals(20, chest.m_8020_(0).m_41613_());
        assertTrue(chest.m_8020_(1).m_41619_());
    }
}
