/*
 * Drives left, right and shift clicks between player inventory ids 200 and 201 and chest slot 0.
 * It then saves the chest and loads the tag into a new block entity, to compare upgrades, stored
 * counts, furnace items, owner, permissions and password. The second test opens a menu on a plain
 * 100-slot container and checks that clicks on ids past its last slot move nothing.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.item.SuperChestUpgradeItem;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

/** J5: clicks on the chest grid store and take virtual counts, and the chest survives save and load. */
class StoreAndTakeTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final ServerPlayer bob = game.join("Bob");
    private final BlockPos pos = new BlockPos(0, 64, 0);

    @Test
    void clicksStoreAndTakeAndSaveAndLoadKeepEverything() {
        Minecraft minecraft = game.play(alice);
        alice.m_6034_(0.5, 64, 2.5);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
        game.use(alice, pos);
        // The server block entity and the client menu are read after the use, so the use must open
        // the menu first.
        SuperChestBlockEntity chest = (SuperChestBlockEntity) game.level.m_7702_(pos);
        SuperChestMenu client = (SuperChestMenu) minecraft.player.f_36096_;
        Inventory inventory = alice.m_150109_();
        inventory.m_6836_(0, new ItemStack(Game.STONE, 40));
        inventory.m_6836_(1, new ItemStack(Game.STONE, 1));

        // A left click picks up the 40 from id 200 and drops them on chest slot 0. The single
        // stone from id 201 then goes in by right click, making 41 on the server and in the client
        // slot.
        game.click(minecraft, 200, 0);
        game.click(minecraft, 0, 0);
        game.click(minecraft, 201, 0);
        game.click(minecraft, 0, 1);
        assertEquals(41, chest.getStoredCount(0));
        assertEquals(41, client.m_38853_(0).m_7993_().m_41613_());
        // A right click on the stored 41 takes half rounded up, 21, and leaves 20.
        game.click(minecraft, 0, 1);
        assertEquals(21, alice.f_36096_.m_142621_().m_41613_());
        // The 21 go into the now empty inventory slot 0, and a left click takes the other 20. The
        // click on id 201 then puts those 20 into inventory slot 1.
        game.click(minecraft, 200, 0);
        game.click(minecraft, 0, 0);
        assertEquals(20, alice.f_36096_.m_142621_().m_41613_());
        assertEquals(0, chest.getStoredCount(0));
        game.click(minecraft, 201, 0);

        // Shift-clicking sends the 21 from inventory slot 0 into the chest. Shift-clicking chest
        // slot 0 sends them back, where they join the 20 in inventory slot 1 to make 41.
        game.shiftClick(minecraft, 200);
        assertEquals(21, chest.getStoredCount(0));
        assertTrue(inventory.m_8020_(0).m_41619_());
        game.shiftClick(minecraft, 0);
        assertEquals(0, chest.getStoredCount(0));
        assertEquals(41, inventory.m_8020_(1).m_41613_());

        // Sets one of each saved part: the stack upgrade, an oversized slot, a furnace item, a
        // permission entry for the second player and a password.
        chest.getUpgradeContainer().m_6836_(0, new ItemStack(ModItems.STACK_UPGRADE.get()));
        chest.addToStoredSlot(7, new ItemStack(Game.STONE, 3000));
        chest.getFurnaceContainer().m_6836_(1, new ItemStack(Game.STONE, 5));
        chest.setPermission(bob.m_20148_(), "Bob", true, false);
        chest.setPassword("sesame");
        // A new block entity at the same position and block state loads the saved tag.
        SuperChestBlockEntity loaded = new SuperChestBlockEntity(pos, chest.m_58900_());
        loaded.m_142466_(chest.saveWithoutMetadata());

        // The stored count survives as 3000, while the slot itself still reports one stack of 64.
        assertEquals(3000, loaded.getStoredCount(7));
        assertEquals(64, loaded.m_8020_(7).m_41613_());
        assertTrue(loaded.hasUpgrade(SuperChestUpgradeItem.Type.STACK));
        assertEquals(5, loaded.getFurnaceContainer().m_8020_(1).m_41613_());
        assertTrue(loaded.isOwner(alice));
        assertEquals(chest.getPermissionEntries(), loaded.getPermissionEntries());
        assertTrue(loaded.verifyPassword("sesame"));
    }

    @Test
    void aClickPastTheEndOfAShortLastRowChangesNothing() {
        Minecraft minecraft = game.play(alice);
        SimpleContainer hundredSlots = new SimpleContainer(100);
        // Opens the menu over a plain 100-slot container. The buffer carries the slot count and
        // the position for the client to build its menu.
        NetworkHooks.openScreen(alice, new SimpleMenuProvider((id, inventory, player) -> new SuperChestMenu(id, inventory, hundredSlots,
                ContainerLevelAccess.m_39289_(game.level, pos)), Component.m_237113_("100")), buffer -> {
                    buffer.m_130130_(hundredSlots.m_6643_());
                    buffer.m_130064_(pos);
                });
        alice.m_150109_().m_6836_(0, new ItemStack(Game.STONE, 40));
        game.click(minecraft, 200, 0);

        // Ids 100, 143 and 120 lie past the container's last slot, 99. None of these clicks may
        // take the 40 stone held on the cursor.
        game.click(minecraft, 100, 0);
        game.click(minecraft, 143, 1);
        game.shiftClick(minecraft, 120);

        assertEquals(40, alice.f_36096_.m_142621_().m_41613_());
        assertTrue(hundredSlots.m_7983_());
    }
}
