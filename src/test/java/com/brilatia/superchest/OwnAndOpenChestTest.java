/*
 * Drives a simulated two-player game to check who owns a chest and how it opens. Each test
 * instance builds a fresh Game with Alice and Bob joined. Ownership comes from a crafted event
 * posted on the Forge bus before the chest is placed. Opening goes through Game.use, after which
 * the server player's menu and the client's menu and screen are compared.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** J2 and J3: owning a chest by crafting or placing it, and opening it. */
class OwnAndOpenChestTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final ServerPlayer bob = game.join("Bob");

    @Test
    void craftedChestBelongsToItsCrafterAndAnUncraftedOneToItsPlacer() {
        ItemStack crafted = new ItemStack(ModItems.SUPER_CHEST_ITEM.get());
        // Posting the crafted event with Alice marks this stack as hers, so Bob placing it later
        // still leaves Alice as owner.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(alice, crafted));
        BlockPos first = new BlockPos(0, 64, 0);
        game.place(bob, crafted, first);
        BlockPos second = new BlockPos(4, 64, 0);
        // A fresh stack never passed through the crafted event, so its owner falls back to the
        // placer, Bob.
        game.place(bob, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), second);

        assertTrue(((SuperChestBlockEntity) game.level.m_7702_(first)).isOwner(alice));
        assertTrue(((SuperChestBlockEntity) game.level.m_7702_(second)).isOwner(bob));
    }

    @Test
    void rightClickOpensTheMenuAndScreenUnlessTheLidIsBlocked() {
        Minecraft minecraft = game.play(alice);
        BlockPos pos = new BlockPos(0, 64, 0);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
        game.use(alice, pos);

        SuperChestMenu server = assertInstanceOf(SuperChestMenu.class, alice.f_36096_);
        SuperChestMenu client = assertInstanceOf(SuperChestMenu.class, minecraft.player.f_36096_);
        assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
        // The client menu must report the same maximum scroll row as the server, 33, so both sides
        // scroll the same window.
        assertEquals(33, server.getMaxScrollRow());
        assertEquals(server.getMaxScrollRow(), client.getMaxScrollRow());
        // The snapshot sent to the client names Alice as owner and marks the viewer as the owner.
        assertEquals("Alice", client.getPermissionSnapshot().ownerName());
        assertTrue(client.getPermissionSnapshot().owner());

        // The screen is closed before the second use so the null checks below show the blocked
        // attempt rather than a leftover screen.
        minecraft.f_91080_.m_7379_();
        // Stone set against the chest blocks the lid, so the same use now opens neither a server
        // menu nor a client screen.
        game.level.m_7731_(pos.m_7494_(), Game.STONE_BLOCK.m_49966_(), 3);
        game.use(alice, pos);
        assertNull(alice.f_36096_);
        assertNull(minecraft.f_91080_);
    }
}
