/*
 * Checks that the super ender chest keeps one store per player, not per block, and follows the
 * player across respawn, that a count raised by the stack upgrade survives being opened from an
 * ender chest without one, and that the trapped super chest's redstone output follows how many
 * players view it. Each test builds a fresh Game, so sounds, neighbour updates and stores start
 * empty. The trapped-chest tests switch the client between players with game.play before each
 * player opens or closes, since closing acts on whichever player the client currently plays.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.menu.SuperChestMenu.SortMode;
import com.brilatia.superchest.menu.SuperEnderChestContainer;
import com.brilatia.superchest.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J21 the super ender chest and J22 the trapped super chest. */
class EnderAndTrappedChestTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final ServerPlayer bob = game.join("Bob");
    private final BlockPos pos = new BlockPos(0, 64, 0);

    @Test
    void superEnderChestKeepsEachPlayersOwnStoreAcrossRespawn() {
        game.place(alice, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), pos);
        alice.m_6034_(0.5, 64, 2.5);
        bob.m_6034_(2.5, 64, 0.5);
        // The ender chest's block state must give off light level 7.
        assertEquals(7, game.level.m_8055_(pos).getLightEmission());

        Minecraft minecraft = game.play(alice);
        game.use(alice, pos);
        // 33 matches a 540-slot store by the same rule that gives the double chest 78: 540 / 12 -
        // 12.
        assertEquals(33, ((SuperChestMenu) minecraft.player.f_36096_).getMaxScrollRow());
        Game.putInto(minecraft, alice, new ItemStack(Game.STONE, 5), 0);
        minecraft.f_91080_.m_7379_();
        // Opening the chest must count once in the player's statistics and must anger nearby
        // piglins.
        assertEquals(1, alice.stats.get(Stats.f_12963_));
        assertTrue(PiglinAi.ANGERED_BY.contains(alice));

        minecraft = game.play(bob);
        game.use(bob, pos);
        // Bob opens the same block but sees an empty first slot, because Alice's five stones
        // belong to her own store.
        assertTrue(bob.f_36096_.m_38853_(0).m_7993_().m_41619_());
        Game.putInto(minecraft, bob, new ItemStack(Game.STONE, 2), 0);
        minecraft.f_91080_.m_7379_();

        // Respawning yields a new player object, yet it still sees the five stones, so the store
        // is kept across respawn.
        ServerPlayer reborn = game.server.respawn(alice);
        reborn.m_6034_(0.5, 64, 2.5);
        minecraft = game.play(reborn);
        game.use(reborn, pos);
        assertEquals(5, reborn.f_36096_.m_38853_(0).m_7993_().m_41613_());
        minecraft.f_91080_.m_7379_();

        // With a solid block directly above, using the chest opens neither a server menu nor a
        // client screen.
        game.level.m_7731_(pos.m_7494_(), Game.STONE_BLOCK.m_49966_(), 3);
        game.use(reborn, pos);
        assertNull(reborn.f_36096_);
        assertNull(minecraft.f_91080_);
    }

    @Test
    void aStoreFilledThroughTheStackUpgradeKeepsItsCountsWhenOpenedFromAChestWithout() {
        BlockPos upgraded = new BlockPos(4, 64, 0);
        game.place(alice, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), pos);
        game.place(alice, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), upgraded);
        SuperChestBlockEntity withUpgrade = (SuperChestBlockEntity) game.level.m_7702_(upgraded);
        withUpgrade.getUpgradeContainer().m_6836_(0, new ItemStack(ModItems.STACK_UPGRADE.get()));
        // The 1000 stones go in through the container built with the upgraded chest, so they are
        // stored above a normal stack size.
        new SuperEnderChestContainer(alice, withUpgrade).addToStoredSlot(1, new ItemStack(Game.STONE, 1000));

        Minecraft minecraft = game.play(alice);
        alice.m_6034_(0.5, 64, 2.5);
        game.use(alice, pos);
        // Opened from the chest without the upgrade, clicking the slot picks up only 64 of the
        // 1000.
        Game.clickSlot(minecraft, 1);
        assertEquals(64, alice.f_36096_.m_142621_().m_41613_());
        Game.pressButton(minecraft, ((SuperChestMenu) minecraft.player.f_36096_).toSortButtonId(SortMode.COUNT));
        // Filling all 36 inventory slots leaves the shift-click below no room, so it must move
        // nothing.
        for (int slot = 0; slot < 36; slot++) {
            alice.m_150109_().m_6836_(slot, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()));
        }
        game.shiftClick(minecraft, 0);
        // 1000 - 64 = 936 remain; sorting by count moved them from slot 1 to slot 0, and the
        // failed shift-click left the count unchanged.
        assertEquals(936, new SuperEnderChestContainer(alice, withUpgrade).getStoredCount(0));
    }

    @Test
    void trappedChestSignalsItsViewersDownwardOnlyAndTellsItsNeighbours() {
        game.place(alice, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get()), pos);
        Minecraft minecraft = game.play(alice);
        game.use(alice, pos);
        // With one viewer the weak signal is 1, and among the strong signals only the UP entry is
        // non-zero.
        assertEquals(List.of(1, 0, 1, 0, 0, 0, 0), signals());
        assertNeighboursTold();

        minecraft = game.play(bob);
        game.use(bob, pos);
        assertEquals(List.of(2, 0, 2, 0, 0, 0, 0), signals());
        assertNeighboursTold();

        // Here the client still plays Bob, so this closes his view and the count falls back to 1.
        minecraft.f_91080_.m_7379_();
        assertEquals(List.of(1, 0, 1, 0, 0, 0, 0), signals());
        assertNeighboursTold();
        // The client switches back to Alice before closing her view, which brings every signal to
        // 0.
        game.play(alice).closeContainer();
        assertEquals(List.of(0, 0, 0, 0, 0, 0, 0), signals());
        assertNeighboursTold();
    }

    @Test
    void trappedChestSignalStopsAtFifteen() {
        game.place(alice, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get()), pos);
        // Sixteen separate players open the chest, one more than the signal can show.
        for (int viewer = 0; viewer < 16; viewer++) {
            game.use(game.join("Viewer" + viewer), pos);
        }
        assertEquals(15, signals().get(0));
    }

    /** The weak signal, then the strong signal per direction: down, up, north, south, west, east. */
    private List<Integer> signals() {
        // The weak signal is read once, facing NORTH, and then the strong signal for each
        // Direction value in enum order.
        BlockState state = game.level.m_8055_(pos);
        List<Integer> signals = new ArrayList<>();
        signals.add(state.m_60734_().m_6378_(state, game.level, pos, Direction.NORTH));
        for (Direction direction : Direction.values()) {
            signals.add(state.m_60734_().m_6376_(state, game.level, pos, direction));
        }
        return signals;
    }

    private void assertNeighboursTold() {
        // Both the chest and the block below it must have been told of the change; clearing the
        // record makes the next check see only fresh updates.
        assertTrue(game.level.neighbourUpdates.containsAll(List.of(pos, pos.m_7495_())), game.level.neighbourUpdates::toString);
        game.level.neighbourUpdates.clear();
    }
}
