/*
 * Tests the wireless connector end to end. bind binds a fresh connector with a sneaking use on a
 * chest. A use in hand, or key G on the client, then opens that chest's menu on the server, which
 * views checks against the overworld chest. The tests cover distance and a second dimension, and
 * the order in which key G searches the main hand, offhand, inventory and a Curios slot. They also
 * cover the chest's access rules when opened remotely, and the messages read through lastMessage
 * for an unbound connector, an unloaded dimension and a removed chest.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestPasswordScreen;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

/** J20: the wireless connector binds to a chest and opens it from anywhere, by use or by key G. */
class WirelessConnectorTest {
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final BlockPos home = new BlockPos(0, 64, 0);

    @Test
    void connectorBindsToAChestAndOpensItFromFarAwayAndFromAnotherDimension() {
        Minecraft minecraft = game.play(alice);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), home);
        // The connector stays in the main hand after binding.
        ItemStack connector = bind(alice, home);
        assertEquals("Connector bound to the chest at 0, 64, 0", lastMessage(alice));
        List<Component> tooltip = new ArrayList<>();
        connector.m_41720_().m_7373_(connector, minecraft.level, tooltip, TooltipFlag.NORMAL);
        assertEquals("Bound to minecraft:overworld at 0, 64, 0", tooltip.get(0).getString());

        // Far from the chest, the use must still open its menu.
        alice.m_6034_(5000, 64, -5000);
        alice.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertTrue(views(alice, home));
        assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
        minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);

        // In the nether, with an empty main hand and the connector at inventory index 20, key G
        // and one client tick open the overworld chest.
        ServerLevel nether = game.server.addLevel(Level.NETHER);
        alice.setLevel(nether);
        alice.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        alice.m_150109_().f_35974_.set(20, connector);
        minecraft.pressKey(GLFW.GLFW_KEY_G);
        minecraft.tick();
        assertTrue(views(alice, home));
        assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);
    }

    @Test
    void keyTakesTheMainHandThenTheOffhandThenTheInventoryThenACuriosSlot() {
        Minecraft minecraft = game.play(alice);
        // Each chest gets its own connector, so the chest that opens shows which place key G took.
        List<BlockPos> chests = List.of(home, new BlockPos(10, 64, 0), new BlockPos(20, 64, 0), new BlockPos(30, 64, 0));
        List<ItemStack> connectors = new ArrayList<>();
        for (BlockPos pos : chests) {
            game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
            connectors.add(bind(alice, pos));
        }
        // The main hand, offhand, inventory index 30 and Curios slot 2 each hold a different
        // connector, and takeAway empties them in that same order.
        CuriosApi.EquippedCurios curios = CuriosApi.getCuriosInventory(alice).orElseThrow().getEquippedCurios();
        alice.m_21008_(InteractionHand.MAIN_HAND, connectors.get(0));
        alice.m_21008_(InteractionHand.OFF_HAND, connectors.get(1));
        alice.m_150109_().f_35974_.set(30, connectors.get(2));
        curios.setStackInSlot(2, connectors.get(3));
        List<Runnable> takeAway = List.of(() -> alice.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_),
                () -> alice.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_),
                () -> alice.m_150109_().f_35974_.set(30, ItemStack.f_41583_),
                () -> ModList.get().setLoaded("curios", false));
        // Curios counts as loaded only inside this test. The finally block resets the flag on the
        // shared ModList even when an assertion fails.
        ModList.get().setLoaded("curios", true);
        try {
            // Each round must open the chest of the first place that still holds a connector, then
            // close the screen and empty that place.
            for (int found = 0; found < chests.size(); found++) {
                minecraft.pressKey(GLFW.GLFW_KEY_G);
                minecraft.tick();
                assertTrue(views(alice, chests.get(found)));
                minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);
                takeAway.get(found).run();
            }
            // With no connector left anywhere, key G opens no menu.
            minecraft.pressKey(GLFW.GLFW_KEY_G);
            minecraft.tick();
            assertNull(alice.f_36096_);
        } finally {
            ModList.get().setLoaded("curios", false);
        }
    }

    @Test
    void remoteOpeningKeepsTheChestsLockPermissionsAndPassword() {
        // The first player places the chest while the second binds and uses the connector, so the
        // user is not the chest's owner.
        ServerPlayer bob = game.join("Bob");
        Minecraft minecraft = game.play(bob);
        SuperChestBlockEntity chest = game.placeChest(alice, home);
        bind(bob, home);

        // Without public access, the remote use is refused with a message and no menu.
        chest.setPublicAccess(false);
        bob.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertEquals("You may not open this chest", lastMessage(bob));
        assertNull(bob.f_36096_);

        // With a password lock, the client shows the password screen and the server opens no menu.
        chest.setPublicAccess(true);
        chest.getUpgradeContainer().m_6836_(0, new ItemStack(ModItems.PASSWORD_LOCK_UPGRADE.get()));
        chest.setPassword("hunter2");
        bob.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(SuperChestPasswordScreen.class, minecraft.f_91080_);
        assertNull(bob.f_36096_);
        minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);

        // With the block at home.m_7494_() set to stone, the use fails with the locked-container
        // message and opens neither a menu nor a screen.
        game.level.m_7731_(home.m_7494_(), Game.STONE_BLOCK.m_49966_(), 3);
        bob.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertEquals("container.isLocked", lastMessage(bob));
        assertNull(bob.f_36096_);
        assertNull(minecraft.f_91080_);
    }

    @Test
    void unboundConnectorMissingDimensionAndBrokenChestEachSaySo() {
        Minecraft minecraft = game.play(alice);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WIRELESS_CONNECTOR.get()));
        alice.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertEquals("This connector is not bound to a chest", lastMessage(alice));
        assertNull(alice.f_36096_);
        assertNull(minecraft.f_91080_);

        // The chest is placed and bound in this game's nether.
        ServerLevel nether = game.server.addLevel(Level.NETHER);
        alice.setLevel(nether);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), home);
        ItemStack connector = bind(alice, home);
        // A separate game has no nether added, so the connector's dimension is not loaded there.
        ServerPlayer aliceElsewhere = new Game().join("Alice");
        aliceElsewhere.m_21008_(InteractionHand.MAIN_HAND, connector);
        aliceElsewhere.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertEquals("The bound chest's dimension is not loaded", lastMessage(aliceElsewhere));

        // After the chest is destroyed, the binding points to nothing.
        alice.gameMode.destroyBlock(home);
        alice.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertEquals("The bound chest is gone", lastMessage(alice));
        assertNull(alice.f_36096_);
    }

    /** The player sneaks and right-clicks the chest with a new connector, which stays in hand. */
    private static ItemStack bind(ServerPlayer player, BlockPos pos) {
        ItemStack connector = new ItemStack(ModItems.WIRELESS_CONNECTOR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, connector);
        // The use is made while sneaking, and sneaking is cleared right after, so later uses in
        // the test are not sneaking.
        player.setSneaking(true);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.NORTH);
        player.setSneaking(false);
        return connector;
    }

    /** The player's open menu is a super chest menu on the chest at pos of the overworld. */
    private boolean views(ServerPlayer player, BlockPos pos) {
        // False when no super chest menu is open. The chest is always looked up in game.level,
        // even for connectors used from another dimension.
        return player.f_36096_ instanceof SuperChestMenu menu && menu.isViewing((SuperChestBlockEntity) game.level.m_7702_(pos));
    }

    private static String lastMessage(ServerPlayer player) {
        // Reads the newest message the player received.
        return player.messages.get(player.messages.size() - 1).getString();
    }
}
