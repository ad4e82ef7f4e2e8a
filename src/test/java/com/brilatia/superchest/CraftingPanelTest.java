/*
 * Fits a placed super chest with the crafting upgrade through Game.openPanel, registers a recipe
 * turning one log into four planks, and then drives the panel with client clicks while reading
 * results from the client's menu and the server player's inventory. Slot indices are found from
 * the server-side menu by layout position and then used for client clicks, so the test relies on
 * both menus laying out their slots alike.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import org.junit.jupiter.api.Test;

/** J11: the crafting panel of a chest with the crafting upgrade. */
class CraftingPanelTest {
    /**
     * If another test class has already registered oak_log or oak_planks, vanillaItemOnce hands
     * back that item, so loading these constants never registers a name twice.
     */
    private static final Item LOG = Game.vanillaItemOnce("oak_log", () -> new Item(new Item.Properties()));
    private static final Item PLANKS = Game.vanillaItemOnce("oak_planks", () -> new Item(new Item.Properties()));

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");

    @Test
    void theGridShowsTheResultTakingItUsesTheInputsAndClosingHandsTheRestBack() {
        // The recipe must be present before any log reaches the grid, because the result slot is
        // checked straight after the log goes in.
        game.server.getRecipeManager().add(new CraftingRecipe(List.of(LOG), new ItemStack(PLANKS, 4)));
        Minecraft minecraft = game.play(alice);
        SuperChestMenu menu = game.openPanel(minecraft, alice, new BlockPos(0, 0, 0), ModItems.CRAFTING_UPGRADE.get(), SuperChestMenu::craftingButtonId);
        int result = Game.slotAt(menu, SuperChestMenu.CRAFT_RESULT_LEFT, SuperChestMenu.CRAFT_RESULT_TOP);

        // Three logs go into the top-left grid cell; one craft uses one log, leaving two in the
        // grid.
        Game.putInto(minecraft, alice, new ItemStack(LOG, 3), Game.slotAt(menu, SuperChestMenu.CRAFT_GRID_LEFT, SuperChestMenu.CRAFT_GRID_TOP));
        SuperChestMenu client = (SuperChestMenu) minecraft.player.f_36096_;
        assertTrue(client.isCraftingPanelOpen());
        assertTrue(client.m_38853_(result).m_7993_().m_150930_(PLANKS));

        // The first click picks the four planks off the result slot onto the cursor; the second
        // drops them into the menu slot that shows inventory slot 0.
        Game.clickSlot(minecraft, result);
        Game.clickSlot(minecraft, Game.inventorySlot(menu, 0));
        // Closing the screen must return the two logs still in the grid to the player, which the
        // log count below checks.
        minecraft.f_91080_.m_7379_();

        Inventory inventory = alice.m_150109_();
        assertTrue(inventory.m_8020_(0).m_150930_(PLANKS));
        assertEquals(4, inventory.m_8020_(0).m_41613_());
        // 3 logs put in minus 1 used by the craft leaves 2, counted over the whole inventory
        // because the returned logs may land in any slot.
        assertEquals(2, count(inventory, LOG));
    }

    static int count(Inventory inventory, Item item) {
        int count = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(item)) {
                count += inventory.m_8020_(slot).m_41613_();
            }
        }
        return count;
    }
}
