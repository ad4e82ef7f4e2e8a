/*
 * Places two super chests side by side at x 0 and x 1, opens the pair from each half, and checks
 * that both halves show the same 1080-slot storage, with its first 540 slots held by one chest and
 * the last 540 by the other.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J4: two super chests side by side join into one storage of 1080 slots. */
class DoubleChestTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");

    @Test
    void eitherHalfOpensTheSame1080Slots() {
        Minecraft minecraft = game.play(alice);
        alice.m_6034_(1, 64, 2);
        BlockPos right = new BlockPos(0, 64, 0);
        BlockPos left = new BlockPos(1, 64, 0);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), right);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), left);

        game.use(alice, right);
        SuperChestMenu client = (SuperChestMenu) minecraft.player.f_36096_;
        // 1080 slots in rows of 12 make 90 rows; 12 rows are visible, so the last scroll row is
        // 78.
        assertEquals(1080 / 12 - 12, client.getMaxScrollRow());
        alice.m_150109_().m_36054_(new ItemStack(Game.STONE, 40));
        game.click(minecraft, 200, 0);
        game.click(minecraft, 0, 1);
        Game.pressButton(minecraft, client.toButtonId(client.getMaxScrollRow()));
        // At scroll row 78 the last visible slot, 143, maps to storage slot 78 × 12 + 143 = 1079;
        // the right chest holds slots 540 to 1079, so it stores the 39 stones at its own slot 539,
        // while the single stone left by the right-click at slot 0 lives in the left chest.
        game.click(minecraft, 143, 0);
        minecraft.f_91080_.m_7379_();

        game.use(alice, left);
        client = (SuperChestMenu) minecraft.player.f_36096_;
        assertEquals(1080 / 12 - 12, client.getMaxScrollRow());
        assertEquals(1, client.m_38853_(0).m_7993_().m_41613_());
        assertEquals(1, ((SuperChestBlockEntity) game.level.m_7702_(left)).getStoredCount(0));
        assertEquals(39, ((SuperChestBlockEntity) game.level.m_7702_(right)).getStoredCount(539));
    }
}
