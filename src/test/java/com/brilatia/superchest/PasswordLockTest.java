/*
 * Exercises the password lock upgrade end to end in a simulated game. Alice places the chest,
 * installs the upgrade through her screen and sets a password in a dialog, while Bob gets a
 * password screen instead of the menu. The bobAsksToOpen helper checks that exactly one
 * open-password packet has left the channel since a mark and that no server menu opened. Both
 * tests share the players and chest set up in the constructor, and both aim their dialog clicks at
 * DONE_X and DONE_Y.
 */
package com.brilatia.superchest;

import static com.brilatia.superchest.SearchAndLockTest.BUTTONS_X;
import static com.brilatia.superchest.SearchAndLockTest.LEFT;
import static com.brilatia.superchest.SearchAndLockTest.TOP;
import static com.brilatia.superchest.SearchAndLockTest.utilityButtonY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestPasswordScreen;
import com.brilatia.superchest.client.SuperChestScreen;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.OpenPasswordScreenPacket;
import com.brilatia.superchest.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J19: the password lock upgrade, set by the owner from the chest screen and asked of other players. */
class PasswordLockTest {
    // The password dialog and the unlock screen are both 220 x 100, centred: Done at x 114, y 70.
    private static final int DONE_X = (Minecraft.WIDTH - 220) / 2 + 120;
    /**
     * In the 640 x 400 window, DONE_X is 210 + 120 = 330 and DONE_Y is 150 + 75 = 225, which is 6
     * and 5 pixels inside the Done button's corner at 114, 70.
     */
    private static final int DONE_Y = (Minecraft.HEIGHT - 100) / 2 + 75;

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final ServerPlayer bob = game.join("Bob");
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final SuperChestBlockEntity chest;

    /**
     * Coordinates 1 and -1 keep both players beside the chest at pos; the second test moves Bob to
     * 40 and back to test reach.
     */
    PasswordLockTest() {
        alice.m_6034_(1, 64, 0);
        bob.m_6034_(-1, 64, 0);
        chest = game.placeChest(alice, pos);
    }

    /** Bob right-clicks the chest and gets the unlock screen. */
    private Screen bobAsksToOpen() {
        Minecraft minecraft = game.play(bob);
        // Recording the channel size first lets the assertion look only at packets sent by this
        // use.
        int mark = ModNetworking.CHANNEL.getSent().size();
        game.use(bob, pos);
        // Exactly one packet must be sent: an open-password request naming this position, the
        // level's dimension id and false.
        assertEquals(List.of(new OpenPasswordScreenPacket(pos, game.level.m_46472_().m_135782_(), false)),
                ModNetworking.CHANNEL.getSent().subList(mark, ModNetworking.CHANNEL.getSent().size()));
        assertNull(bob.f_36096_);
        return assertInstanceOf(SuperChestPasswordScreen.class, minecraft.f_91080_);
    }

    @Test
    void ownerSetsAPasswordInTheDialogAndOthersOpenOnlyWithIt() {
        Minecraft minecraft = game.play(alice);
        alice.m_150109_().m_6836_(9, new ItemStack(ModItems.PASSWORD_LOCK_UPGRADE.get()));
        game.use(alice, pos);
        Screen screen = minecraft.f_91080_;
        // LEFT + 75, TOP + 292 (232, 308) is the first inventory slot on the chest screen, where
        // slot 9 shows. Rendering with the mouse there before clicking picks up the upgrade, and
        // the next pair of calls drops it into the upgrade slot at LEFT + 18, TOP + 212.
        minecraft.render(LEFT + 75, TOP + 292);
        screen.m_6375_(LEFT + 75, TOP + 292, 0);
        minecraft.render(LEFT + 18, TOP + 212);
        screen.m_6375_(LEFT + 18, TOP + 212, 0);
        assertTrue(chest.hasPasswordLockUpgrade());

        // The fifth utility button, after previous, next, merge and permissions, opens the dialog.
        screen.m_6375_(BUTTONS_X, utilityButtonY(4), 0);
        Game.type(screen, "sesame");
        screen.m_6375_(DONE_X, DONE_Y, 0);
        assertEquals(1, Game.told(alice, "screen.superchest.password.saved"));
        assertTrue(((SuperChestMenu) alice.f_36096_).getPermissionSnapshot().passwordSet());
        // The saved data carries a 64-character hash in which the typed text does not appear.
        String hash = chest.saveWithoutMetadata().m_128461_("PasswordHash");
        assertEquals(64, hash.length());
        assertFalse(hash.contains("sesame"));
        // After the dialog is closed, the owner's next use opens the chest screen directly, with
        // no password asked.
        screen.m_7933_(256, 0, 0);
        game.use(alice, pos);
        assertInstanceOf(SuperChestScreen.class, minecraft.f_91080_);

        Screen unlock = bobAsksToOpen();
        // A submission before any typing and then a submission of "open" give two incorrect
        // notices, and neither opens a menu.
        unlock.m_7933_(257, 0, 0);
        Game.type(unlock, "open");
        unlock.m_6375_(DONE_X, DONE_Y, 0);
        assertEquals(2, Game.told(bob, "screen.superchest.password.incorrect"));
        assertNull(bob.f_36096_);
        "open".chars().forEach(c -> unlock.m_7933_(259, 0, 0));
        Game.type(unlock, "sesame");
        unlock.m_6375_(DONE_X, DONE_Y, 0);
        assertInstanceOf(SuperChestMenu.class, bob.f_36096_);
        assertInstanceOf(SuperChestScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void reachAndReadAreCheckedBeforeThePasswordAndAnUnsetPasswordIsSaid() {
        // With the upgrade placed straight into the upgrade container and no password set, Bob's
        // use ends with a not-set notice instead of a screen.
        chest.getUpgradeContainer().m_6836_(0, new ItemStack(ModItems.PASSWORD_LOCK_UPGRADE.get()));
        game.play(bob);
        game.use(bob, pos);
        assertEquals(1, Game.told(bob, "screen.superchest.password.not_set"));
        assertNull(bob.f_36096_);

        chest.setPassword("sesame");
        Screen unlock = bobAsksToOpen();
        Game.type(unlock, "sesame");
        // Moving Bob 40 blocks away between typing and submitting makes the correct password fail
        // on reach.
        bob.m_6034_(40, 64, 0);
        unlock.m_7933_(257, 0, 0);
        assertNull(bob.f_36096_);
        bob.m_6034_(-1, 64, 0);
        // Back in reach but with read taken away, Bob is refused with the read notice and no
        // incorrect-password notice, so read is checked before the password.
        chest.setPublicAccess(false);
        chest.setPermission(bob.m_20148_(), "Bob", false, false);
        unlock.m_7933_(257, 0, 0);
        assertNull(bob.f_36096_);
        assertEquals(1, Game.told(bob, "screen.superchest.permissions.denied.read"));
        assertEquals(0, Game.told(bob, "screen.superchest.password.incorrect"));
    }
}
