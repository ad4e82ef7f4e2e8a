/*
 * Checks the owner's permissions screen and how the stored rules limit other players. Alice opens
 * the panel through utility button index 3 on the chest screen. Each click at offsets from LEFT
 * and TOP must change both the block entity and the snapshot in Alice's open menu, so the panel
 * redraws from server state. The other tests send update packets as a non-owner, or grant Bob read
 * and then write, and inspect what his clicks, packets and break attempts leave in the chest.
 */
package com.brilatia.superchest;

import static com.brilatia.superchest.SearchAndLockTest.BUTTONS_X;
import static com.brilatia.superchest.SearchAndLockTest.slotX;
import static com.brilatia.superchest.SearchAndLockTest.slotY;
import static com.brilatia.superchest.SearchAndLockTest.utilityButtonY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity.AccessListMode;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity.PermissionEntry;
import com.brilatia.superchest.client.SuperChestPermissionsScreen;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.SetAnvilRenamePacket;
import com.brilatia.superchest.network.UpdateChestPermissionsPacket;
import com.brilatia.superchest.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J17 and J18: the owner's permissions screen, and what the rules let other players do. */
class PermissionsTest {
    // The permissions panel is 300 x 222, centred in the 640 x 400 window.
    private static final int LEFT = (Minecraft.WIDTH - 300) / 2;
    /**
     * For the 640 x 400 window, LEFT is (640 - 300) / 2 = 170 and TOP is (400 - 222) / 2 = 89.
     */
    private static final int TOP = (Minecraft.HEIGHT - 222) / 2;

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final ServerPlayer bob = game.join("Bob");
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final SuperChestBlockEntity chest;

    /**
     * Both players stand one block from the chest, so every use in these tests is made from beside
     * it.
     */
    PermissionsTest() {
        alice.m_6034_(1, 64, 0);
        bob.m_6034_(-1, 64, 0);
        chest = game.placeChest(alice, pos);
    }

    @Test
    void ownerEditsAccessOnThePermissionsScreenAndEveryChangeComesBackToTheScreen() {
        // Carol is registered with the server only as a game profile and never joins, yet the test
        // expects her to be added by name.
        GameProfile carol = new GameProfile(UUID.randomUUID(), "Carol");
        game.server.m_129927_().m_10991_(carol);
        Minecraft minecraft = game.play(alice);
        game.use(alice, pos);
        SuperChestMenu menu = ((SuperChestScreen) minecraft.f_91080_).m_6262_();
        minecraft.f_91080_.m_6375_(BUTTONS_X, utilityButtonY(3), 0);
        SuperChestPermissionsScreen screen = assertInstanceOf(SuperChestPermissionsScreen.class, minecraft.f_91080_);

        // The click at y 35 flips the default public access to private, on the chest and in the
        // menu snapshot, and the redrawn panel shows "Private".
        screen.m_6375_(LEFT + 20, TOP + 35, 0);
        assertFalse(chest.isPublicAccess());
        assertFalse(menu.getPermissionSnapshot().publicAccess());
        assertTrue(minecraft.render(0, 0).texts().stream().anyMatch(text -> text.text().equals("Private")));

        // The first name is added with the button at x 190 and the second by a key press in the
        // box. Both land with read and write set, and "bob" is stored under the name "Bob".
        screen.m_6375_(LEFT + 20, TOP + 80, 0);
        Game.type(screen, "bob");
        screen.m_6375_(LEFT + 190, TOP + 77, 0);
        screen.m_6375_(LEFT + 20, TOP + 80, 0);
        Game.type(screen, "carol");
        screen.m_7933_(257, 0, 0);
        List<PermissionEntry> added = List.of(new PermissionEntry(bob.m_20148_(), "Bob", true, true),
                new PermissionEntry(carol.getId(), "Carol", true, true));
        assertEquals(added, chest.getPermissionEntries());
        assertEquals(added, menu.getPermissionSnapshot().entries());

        // Entry rows start at y 112: read, write and remove toggles at x 196, 224 and 252.
        screen.m_6375_(LEFT + 200, TOP + 116, 0);
        screen.m_6375_(LEFT + 228, TOP + 116, 0);
        assertEquals(new PermissionEntry(bob.m_20148_(), "Bob", false, false), menu.getPermissionSnapshot().entries().get(0));
        screen.m_6375_(LEFT + 256, TOP + 116 + 18, 0);
        assertEquals(List.of(new PermissionEntry(bob.m_20148_(), "Bob", false, false)), chest.getPermissionEntries());
        // The y 35 row also holds the list-mode toggle at x 100, which switches to blacklist, and
        // at x 250 a control that returns to the chest screen with the same menu object.
        screen.m_6375_(LEFT + 100, TOP + 35, 0);
        assertEquals(AccessListMode.BLACKLIST, menu.getPermissionSnapshot().listMode());

        assertEquals(AccessListMode.BLACKLIST, chest.getAccessListMode());
        screen.m_6375_(LEFT + 250, TOP + 35, 0);
        assertSame(menu, assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_).m_6262_());
    }

    @Test
    void unknownOwnAndBlankNamesAddNobodyAndAPlayerWhoIsNotTheOwnerChangesNothing() {
        Minecraft minecraft = game.play(alice);
        game.use(alice, pos);
        minecraft.f_91080_.m_6375_(BUTTONS_X, utilityButtonY(3), 0);
        Screen screen = minecraft.f_91080_;
        // "Nobody" matches no known profile and "Alice" is the owner, so neither submission may
        // add an entry.
        for (String name : List.of("Nobody", "Alice")) {
            screen.m_6375_(LEFT + 20, TOP + 80, 0);
            Game.type(screen, name);
            screen.m_7933_(257, 0, 0);
        }
        // A name made only of spaces is stopped on the client: pressing add sends no packet, so
        // the channel size is unchanged.
        int mark = ModNetworking.CHANNEL.getSent().size();
        screen.m_6375_(LEFT + 20, TOP + 80, 0);
        Game.type(screen, "   ");
        screen.m_6375_(LEFT + 190, TOP + 77, 0);
        assertEquals(mark, ModNetworking.CHANNEL.getSent().size());
        assertEquals(List.of(), chest.getPermissionEntries());

        // Bob can open the public chest but is not its owner, so his toggle and add packets change
        // nothing: the chest stays public and the list stays empty.
        game.play(bob);
        game.use(bob, pos);
        ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.togglePublic());
        ModNetworking.CHANNEL.sendToServer(UpdateChestPermissionsPacket.addPlayer("Bob"));
        assertTrue(chest.isPublicAccess());
        assertEquals(List.of(), chest.getPermissionEntries());
    }

    @Test
    void onlyReadersOpenAndOnlyWritersChangeTheChestOrBreakIt() {
        // A super chest in slot 0 and stone stacks of 3 and 2 in slots 2 and 4 form a layout that
        // sorting or merging would change, so any change made by Bob would show.
        chest.m_6836_(0, new ItemStack(ModItems.SUPER_CHEST_ITEM.get(), 1));
        chest.m_6836_(2, new ItemStack(Game.STONE, 3));
        chest.m_6836_(4, new ItemStack(Game.STONE, 2));
        chest.setPublicAccess(false);
        Minecraft minecraft = game.play(bob);
        game.use(bob, pos);
        // The chest is private and holds no entry for Bob, so his use opens nothing and only
        // brings the read-denied notice.
        assertNull(bob.f_36096_);
        assertNull(minecraft.f_91080_);
        assertTrue(Game.told(bob, "screen.superchest.permissions.denied.read") > 0);

        // Read without write lets Bob open the chest. The anvil upgrade in upgrade slot 2 gives
        // him an anvil panel, and the crafting upgrade in his inventory slot 9 gives him something
        // to carry.
        chest.setPermission(bob.m_20148_(), "Bob", true, false);
        chest.getUpgradeContainer().m_6836_(2, new ItemStack(ModItems.ANVIL_UPGRADE.get()));
        bob.m_150109_().m_6836_(9, new ItemStack(ModItems.CRAFTING_UPGRADE.get()));
        game.use(bob, pos);
        SuperChestScreen screen = assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
        SuperChestMenu server = assertInstanceOf(SuperChestMenu.class, bob.f_36096_);
        // These are offsets from the chest screen layout: 157 + 75 = 232 and 16 + 292 = 308 is the
        // first inventory slot, and 18 pixels to the right is slot 10.
        int inventoryX = SearchAndLockTest.LEFT + 67 + 8;
        int inventoryY = SearchAndLockTest.TOP + 284 + 8;
        minecraft.render(inventoryX, inventoryY);
        screen.m_6375_(inventoryX, inventoryY, 0);
        assertEquals(ModItems.CRAFTING_UPGRADE.get(), server.m_142621_().m_41720_());
        // Chest, upgrade and panel slots (the crafting grid starts at 148) refuse the carried upgrade.
        minecraft.render(slotX(5), slotY(0));
        screen.m_6375_(slotX(5), slotY(0), 0);
        // Clicks sent straight through the game mode try chest slot 0, slot 144 (just past the 12
        // x 12 = 144 window slots, where upgrade slots begin) and 148, where the crafting grid
        // starts. None of them may place the carried upgrade.
        for (int slot : new int[] {0, 144, 148}) {
            minecraft.f_91072_.m_171799_(server.f_38840_, slot, 0, ClickType.PICKUP, minecraft.player);
        }
        // TOP + 44 + 7 is the first sort-mode button and utilityButtonY(2) is merge. Together with
        // the rename packet these are Bob's attempts to rearrange the chest or rename an item, all
        // refused without write.
        screen.m_6375_(BUTTONS_X, SearchAndLockTest.TOP + 44 + 7, 0);
        screen.m_6375_(BUTTONS_X, utilityButtonY(2), 0);
        ModNetworking.CHANNEL.sendToServer(new SetAnvilRenamePacket("Mine"));
        // Sort and merge would have packed the two stone stacks into one at slot 1.
        assertEquals(ModItems.SUPER_CHEST_ITEM.get(), chest.m_8020_(0).m_41720_());
        assertEquals(3, chest.m_8020_(2).m_41613_());
        assertEquals(2, chest.m_8020_(4).m_41613_());
        assertTrue(chest.m_8020_(5).m_41619_());
        assertTrue(chest.getUpgradeContainer().m_8020_(0).m_41619_());
        // The server menu keeps an empty anvil name after the rejected "Mine".
        assertEquals("", server.getAnvilItemName());
        // Bob's own inventory still works.
        minecraft.render(inventoryX + 18, inventoryY);
        screen.m_6375_(inventoryX + 18, inventoryY, 0);
        // Bob's own slot 10 accepts the carried upgrade and leaves nothing on the cursor.
        assertTrue(server.m_142621_().m_41619_());
        assertEquals(ModItems.CRAFTING_UPGRADE.get(), bob.m_150109_().m_8020_(10).m_41720_());
        // The anvil panel shows Bob no rename box, and typing where it would be sends no rename.
        Game.pressButton(minecraft, server.anvilButtonId());
        assertTrue(screen.m_6262_().isAnvilPanelOpen());
        assertTrue(minecraft.render(0, 0).texts().stream().noneMatch(text -> text.text().equals("Rename")));
        int sent = ModNetworking.CHANNEL.getSent().size();
        // LEFT + 337, TOP + 71 is where the rename box would sit for a writer; typing there sends
        // no packet and leaves the name empty.
        screen.m_6375_(SearchAndLockTest.LEFT + 337, SearchAndLockTest.TOP + 71, 0);
        Game.type(screen, "Loot");
        assertEquals(sent, ModNetworking.CHANNEL.getSent().size());
        assertEquals("", screen.m_6262_().getAnvilItemName());

        // A zero destroy speed and a failed destroy leave the same block entity in place and bring
        // the break-denied notice.
        assertEquals(0.0F, bob.gameMode.getDestroySpeed(pos));
        assertFalse(bob.gameMode.destroyBlock(pos));
        assertSame(chest, game.level.m_7702_(pos));
        assertTrue(Game.told(bob, "screen.superchest.permissions.denied.break") > 0);
        // Once Alice grants write, Bob's reopened anvil panel shows the rename box.
        chest.setPermission(bob.m_20148_(), "Bob", true, true);
        // Reopening after the grant rebuilds the panel, now with the rename box.
        game.use(bob, pos);
        Game.pressButton(minecraft, server.anvilButtonId());
        assertTrue(minecraft.render(0, 0).texts().stream().anyMatch(text -> text.text().equals("Rename")));
        assertTrue(alice.gameMode.getDestroySpeed(pos) > 0.0F);
        // Alice, the owner, can still break the chest, which removes its block entity.
        assertTrue(alice.gameMode.destroyBlock(pos));
        assertNull(game.level.m_7702_(pos));
    }
}
