/*
 * Checks that the stack upgrade lets one chest slot hold counts far above 64, and what happens to
 * that excess when the upgrade leaves the chest. Each test starts from the constructor's state:
 * the chest is open and the upgrade sits in the player's inventory slot 0. The menu shows that
 * slot as id 200, while id 144 takes the upgrade. Clicks go through the client's Minecraft, and
 * the results are read from the server chest, its menu and the level's drops.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.menu.SuperEnderChestContainer;
import com.brilatia.superchest.registry.ModItems;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J6: with the stack upgrade a slot holds far more than a stack; taking it out spreads and drops the excess. */
class StackUpgradeTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final Minecraft minecraft = game.play(alice);
    private final Inventory inventory = alice.m_150109_();
    /**
     * Set in the constructor. JUnit makes a new instance for each test, so each test gets a fresh
     * game and chest.
     */
    private final SuperChestBlockEntity chest;

    /** Alice stands by her open chest with the stack upgrade in her first hotbar slot. */
    StackUpgradeTest() {
        alice.m_6034_(0.5, 64, 2.5);
        BlockPos pos = new BlockPos(0, 64, 0);
        chest = game.placeChest(alice, pos);
        game.use(alice, pos);
        inventory.m_6836_(0, new ItemStack(ModItems.STACK_UPGRADE.get()));
    }

    @Test
    void oneSlotHolds3000StoneUntilTheUpgradeIsTakenOut() {
        // Picks the upgrade up from id 200 and puts it into id 144.
        game.click(minecraft, 200, 0);
        game.click(minecraft, 144, 0);
        // Runs 47 rounds: 46 full stacks of 64 and a last one of 56, 3000 in all. Each is put into
        // inventory slot 0, picked up from id 200 and dropped on chest slot 0.
        for (int left = 3000; left > 0; left -= 64) {
            inventory.m_6836_(0, new ItemStack(Game.STONE, Math.min(64, left)));
            game.click(minecraft, 200, 0);
            game.click(minecraft, 0, 0);
        }
        assertEquals(3000, chest.getStoredCount(0));
        // The menu slot shows only 64 of the 3000, and a click takes just those 64. The next click
        // puts them back, so the count is 3000 again.
        assertEquals(64, alice.f_36096_.m_38853_(0).m_7993_().m_41613_());
        game.click(minecraft, 0, 0);
        assertEquals(64, alice.f_36096_.m_142621_().m_41613_());
        game.click(minecraft, 0, 0);
        assertEquals(3000, chest.getStoredCount(0));

        // Fills slots 1 to 535 with full stacks, so only 536 to 539 stay free when the upgrade
        // leaves.
        for (int slot = 1; slot < 536; slot++) {
            chest.m_6836_(slot, new ItemStack(Game.STONE, 64));
        }
        // Taking the upgrade out cuts slot 0 to 64 and spreads the excess: the 4 free slots take 4
        // × 64 = 256, and the remaining 3000 − 64 − 256 = 2680 drop in the level as stone stacks
        // of at most 64.
        game.click(minecraft, 144, 0);

        assertEquals(ModItems.STACK_UPGRADE.get(), alice.f_36096_.m_142621_().m_41720_());
        for (int slot : new int[] {0, 536, 539}) {
            assertEquals(64, chest.getStoredCount(slot));
        }
        assertEquals(3000 - 64 - 4 * 64, game.level.drops.stream().mapToInt(ItemStack::m_41613_).sum());
        assertTrue(game.level.drops.stream().allMatch(stack -> stack.m_41720_() == Game.STONE && stack.m_41613_() <= 64));
    }

    @Test
    void shiftClickingTheUpgradeOutGivesItToThePlayerAndFlattensTheChest() {
        // Shift-clicking id 200 moves the upgrade into the chest, so slot 0 can then take 3000.
        game.shiftClick(minecraft, 200);
        chest.addToStoredSlot(0, new ItemStack(Game.STONE, 3000));

        // With the chest otherwise empty, all 3000 fit across the 540 slots, so the total is kept,
        // and the upgrade lands in inventory slot 8.
        game.shiftClick(minecraft, 144);

        assertTrue(chest.getUpgradeContainer().m_7983_());
        assertEquals(ModItems.STACK_UPGRADE.get(), inventory.m_8020_(8).m_41720_());
        assertEquals(64, chest.getStoredCount(0));
        assertEquals(3000, IntStream.range(0, 540).map(chest::getStoredCount).sum());
    }

    @Test
    void oneStackLeavesAnOversizedSlotAndTheRestStays() {
        game.shiftClick(minecraft, 200);
        chest.addToStoredSlot(0, new ItemStack(Game.STONE, 3000));
        // Taking from an oversized slot yields one stack of 64 and leaves 2936 stored.
        assertEquals(64, chest.m_8016_(0).m_41613_());
        assertEquals(2936, chest.getStoredCount(0));

        // The ender chest store built for the player and this chest keeps the same rule: 300 less
        // 64 leaves 236.
        SuperEnderChestContainer store = new SuperEnderChestContainer(alice, chest);
        store.addToStoredSlot(0, new ItemStack(Game.STONE, 300));
        assertEquals(64, store.m_8016_(0).m_41613_());
        assertEquals(236, store.getStoredCount(0));

        // After normalizeOversizedStacks, the two slots must still hold 151 between them, the
        // total of the 150 stack and the 1 stack.
        SimpleContainer full = new SimpleContainer(new ItemStack(Game.STONE, 150), new ItemStack(Game.STONE, 1));
        SuperChestMenu.normalizeOversizedStacks(full);
        assertEquals(151, full.m_8020_(0).m_41613_() + full.m_8020_(1).m_41613_());
    }
}
