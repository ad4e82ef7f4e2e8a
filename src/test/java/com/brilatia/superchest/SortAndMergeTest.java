/*
 * Drives the chest's sort and merge buttons from the client and checks the server chest's stored
 * counts afterwards. The first test fills six slots, locks slot 2 by packet and merges, then runs
 * each sort mode through assertSorted, which reads chest slots 0 to 5 and the client's first slot.
 * The second test presses every button on an empty chest. openChest must run first in each test,
 * because it fills the minecraft and chest fields that the later steps use.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.menu.SuperChestMenu.SortMode;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.ToggleLockSlotPacket;
import com.brilatia.superchest.registry.ModItems;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J8: sorting by count, id, mod and name, and merging, with a locked slot left in place. */
class SortAndMergeTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final BlockPos pos = new BlockPos(0, 64, 0);
    /**
     * Filled by openChest, like chest. They stay null until a test calls it.
     */
    private Minecraft minecraft;
    private SuperChestBlockEntity chest;
    private SuperChestMenu client;

    /**
     * Starts the client for the player and stands the player at 0.5, 64, 2.5 before the chest is
     * placed at pos, so the later use happens from that spot.
     */
    private void openChest() {
        minecraft = game.play(alice);
        alice.m_6034_(0.5, 64, 2.5);
        chest = game.placeChest(alice, pos);
    }

    @Test
    void eachSortModeOrdersTheStacksAndMergeJoinsThemAroundALockedSlot() {
        openChest();
        chest.m_6836_(2, new ItemStack(ModItems.SUPER_CHEST_ITEM.get(), 4));
        chest.m_6836_(3, new ItemStack(ModItems.SUPER_CHEST_ITEM.get(), 3));
        chest.m_6836_(10, new ItemStack(Game.STONE, 50).m_41714_(Component.m_237113_("Zebra")));
        chest.m_6836_(20, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get(), 20));
        chest.m_6836_(30, new ItemStack(Game.STONE, 7));
        chest.m_6836_(40, new ItemStack(ModItems.SUPER_CHEST_ITEM.get(), 2));
        // The chest is filled before the use opens the menu, so the client menu read next starts
        // with all six stacks.
        game.use(alice, pos);
        client = (SuperChestMenu) minecraft.player.f_36096_;
        // Locks chest slot 2, which holds 4 chests. Merge and every sort below must leave that
        // stack where it is.
        ModNetworking.CHANNEL.sendToServer(new ToggleLockSlotPacket(2));

        // Merge joins like stacks: slot 40's 2 chests go onto slot 3's 3 to make 5, while the
        // locked slot 2 keeps its own 4.
        Game.pressButton(minecraft, client.mergeButtonId());
        assertEquals(5, chest.getStoredCount(3));
        assertEquals(0, chest.getStoredCount(40));
        // Counts 50 named Zebra stone, 20 ender chests, 7 stone and 5 chests: each tells its stack.
        assertSorted(SortMode.COUNT, 50, 20, 7, 5);
        // ID and MOD give the same order here: both stone stacks first with the 50 ahead of the 7,
        // then 5 chests, then 20 ender chests.
        assertSorted(SortMode.ID, 50, 7, 5, 20);
        // By name, the stack named Zebra comes last.
        assertSorted(SortMode.NAME, 7, 5, 20, 50);
        assertSorted(SortMode.MOD, 50, 7, 5, 20);
    }

    /**
     * Sorted stacks fill slots 0, 1, 3 and 4 around the locked slot 2, which must still hold the
     * super chest item with 4 stored, and slot 5 ends empty. For COUNT the expected list is 50,
     * 20, 4, 7, 5, 0. The last check reads the client menu's slot 0, so the sort must have reached
     * the client too.
     */
    private void assertSorted(SortMode mode, int... counts) {
        Game.pressButton(minecraft, client.toSortButtonId(mode));
        assertEquals(List.of(counts[0], counts[1], 4, counts[2], counts[3], 0),
                IntStream.range(0, 6).mapToObj(chest::getStoredCount).toList(), mode.name());
        assertEquals(ModItems.SUPER_CHEST_ITEM.get(), chest.m_8020_(2).m_41720_());
        assertEquals(counts[0], client.m_38853_(0).m_7993_().m_41613_());
    }

    @Test
    void sortingAnEmptyChestChangesNothing() {
        openChest();
        game.use(alice, pos);
        client = (SuperChestMenu) minecraft.player.f_36096_;
        // Every sort mode, then merge, on an empty chest. The chest must stay empty and the
        // client's scroll row must stay at 0.
        for (SortMode mode : SortMode.values()) {
            Game.pressButton(minecraft, client.toSortButtonId(mode));
        }
        Game.pressButton(minecraft, client.mergeButtonId());
        assertTrue(chest.m_7983_());
        assertEquals(0, client.getScrollRow());
    }
}
