/*
 * Fits a super chest with a furnace or blast furnace upgrade through Game.openPanel, adds cooking
 * recipes, fills input and fuel slots by client clicks, and advances the server one tick at a time
 * to check when the result appears and when fuel is used. Slots are located by the panel's layout
 * constants, not by fixed indices.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;

/** J12: the furnace, blast furnace and smoker panels cook on server ticks. */
class FurnacePanelTest {
    private static final Item RAW_IRON = Game.vanillaItemOnce("raw_iron", () -> new Item(new Item.Properties()));
    private static final Item IRON_INGOT = Game.vanillaItemOnce("iron_ingot", () -> new Item(new Item.Properties()));
    private static final Item BEEF = Game.vanillaItemOnce("beef", () -> new Item(new Item.Properties()));
    private static final Item COOKED_BEEF = Game.vanillaItemOnce("cooked_beef", () -> new Item(new Item.Properties()));
    /**
     * Coal is given a burn time of 1600 so that the furnace has a fuel item to burn.
     */
    private static final Item COAL = Game.vanillaItemOnce("coal", () -> new Item(new Item.Properties().burnTime(1600)));

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");

    @Test
    void rawIronAndCoalGiveAnIngotAfter200Ticks() {
        game.server.getRecipeManager().add(new AbstractCookingRecipe(RecipeType.f_44108_, RAW_IRON, new ItemStack(IRON_INGOT)));
        Minecraft minecraft = game.play(alice);
        SuperChestMenu menu = game.openPanel(minecraft, alice, new BlockPos(0, 0, 0), ModItems.FURNACE_UPGRADE.get(), SuperChestMenu::furnaceButtonId);
        Game.putInto(minecraft, alice, new ItemStack(RAW_IRON, 2), input(menu));
        Game.putInto(minecraft, alice, new ItemStack(COAL, 2), fuel(menu));

        // After 199 ticks nothing is cooked yet but the fuel count has already dropped from 2 to
        // 1, so lighting takes a coal at the start; the 200th tick finishes the first ingot.
        tick(199);
        SuperChestMenu client = (SuperChestMenu) minecraft.player.f_36096_;
        assertTrue(client.m_38853_(result(menu)).m_7993_().m_41619_());
        assertEquals(1, client.m_38853_(fuel(menu)).m_7993_().m_41613_());
        tick(1);
        assertTrue(client.m_38853_(result(menu)).m_7993_().m_150930_(IRON_INGOT));
        // Only one of the two raw iron was used by the single finished cook.
        assertEquals(1, client.m_38853_(input(menu)).m_7993_().m_41613_());

        // Taking the result by a client click must put the ingot on the server player's cursor.
        Game.clickSlot(minecraft, result(menu));
        assertTrue(alice.f_36096_.m_142621_().m_150930_(IRON_INGOT));
    }

    @Test
    void aBlastFurnaceCooksOnlyBlastingRecipesAndBurnsNoFuelForOtherItems() {
        game.server.getRecipeManager().add(new AbstractCookingRecipe(RecipeType.f_44109_, RAW_IRON, new ItemStack(IRON_INGOT)));
        game.server.getRecipeManager().add(new AbstractCookingRecipe(RecipeType.f_44110_, BEEF, new ItemStack(COOKED_BEEF)));
        Minecraft minecraft = game.play(alice);
        SuperChestMenu menu = game.openPanel(minecraft, alice, new BlockPos(0, 0, 0), ModItems.BLAST_FURNACE_UPGRADE.get(), SuperChestMenu::blastFurnaceButtonId);
        Game.putInto(minecraft, alice, new ItemStack(BEEF), input(menu));
        Game.putInto(minecraft, alice, new ItemStack(COAL), fuel(menu));

        // Beef matches no recipe this panel cooks, so after 200 ticks the result stays empty and
        // the single coal is still there, unburnt.
        tick(200);
        assertTrue(menu.m_38853_(result(menu)).m_7993_().m_41619_());
        assertEquals(1, menu.m_38853_(fuel(menu)).m_7993_().m_41613_());

        // Once raw iron goes in, 200 ticks cook it and use up the one coal, leaving the fuel slot
        // empty.
        Game.putInto(minecraft, alice, new ItemStack(RAW_IRON), input(menu));
        tick(200);
        assertTrue(menu.m_38853_(result(menu)).m_7993_().m_150930_(IRON_INGOT));
        assertTrue(menu.m_38853_(fuel(menu)).m_7993_().m_41619_());
    }

    /**
     * Each call runs whole server ticks, so cooking progresses exactly as many steps as asked.
     */
    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            game.server.tick();
        }
    }

    /**
     * The three slot helpers look up the panel's slots by their window coordinates on the
     * server-side menu.
     */
    private static int input(SuperChestMenu menu) {
        return Game.slotAt(menu, SuperChestMenu.FURNACE_LEFT, SuperChestMenu.FURNACE_INPUT_TOP);
    }

    private static int fuel(SuperChestMenu menu) {
        return Game.slotAt(menu, SuperChestMenu.FURNACE_LEFT, SuperChestMenu.FURNACE_FUEL_TOP);
    }

    private static int result(SuperChestMenu menu) {
        return Game.slotAt(menu, SuperChestMenu.FURNACE_RESULT_LEFT, SuperChestMenu.FURNACE_RESULT_TOP);
    }
}
