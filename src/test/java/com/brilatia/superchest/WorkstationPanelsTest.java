/*
 * Opens each workstation panel of the chest menu through game.openPanel with its upgrade, finds
 * panel slots by their layout coordinates with Game.slotAt, and drives them with clicks and key
 * presses from the client. Vanilla items and the base banner pattern are registered statically for
 * the whole class, and recipes are added to the server before the panel opens. client re-reads the
 * client player's current menu at each call. text finds a string among those the last render drew
 * and fails when it is absent. The last test checks that panel buttons do nothing on a chest
 * without upgrades.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BannerPatternTags;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;

/** J13 to J16: the stonecutter, loom, anvil and smithing panels, and panel buttons without their upgrade. */
class WorkstationPanelsTest {
    /**
     * Static, so every test instance shares these items.
     */
    private static final Item STONE_SLAB = Game.vanillaItemOnce("stone_slab", () -> new Item(new Item.Properties()));
    private static final Item STONE_BRICKS = Game.vanillaItemOnce("stone_bricks", () -> new Item(new Item.Properties()));
    private static final BannerItem WHITE_BANNER = Game.vanillaItemOnce("white_banner",
            () -> new BannerItem(new Block(BlockBehaviour.Properties.m_284310_()), new Item.Properties().m_41487_(16)));
    private static final DyeItem RED_DYE = Game.vanillaItemOnce("red_dye", () -> new DyeItem(DyeColor.RED, new Item.Properties()));
    private static final Item TEMPLATE = Game.vanillaItemOnce("netherite_upgrade_smithing_template", () -> new Item(new Item.Properties()));
    private static final Item DIAMOND_SWORD = Game.vanillaItemOnce("diamond_sword", () -> new Item(new Item.Properties().m_41487_(1)));
    private static final Item NETHERITE_INGOT = Game.vanillaItemOnce("netherite_ingot", () -> new Item(new Item.Properties()));
    private static final Item NETHERITE_SWORD = Game.vanillaItemOnce("netherite_sword", () -> new Item(new Item.Properties().m_41487_(1)));
    private static final BlockPos POS = new BlockPos(0, 0, 0);

    static {
        // The game's data: the base pattern the loom offers without a pattern item.
        BuiltInRegistries.f_256878_.bindTag(BannerPatternTags.f_215788_,
                BuiltInRegistries.f_256878_.register(new ResourceLocation("stripe_bottom"), new BannerPattern("bs")));
    }

    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final Minecraft minecraft = game.play(alice);

    @Test
    void stonecutterListsResultsAndTakingUsesOneInputAndShowsTheNextResult() {
        // Two stonecutter recipes take stone, so 2 results are listed once stone is in the input.
        game.server.getRecipeManager().add(new StonecutterRecipe(Game.STONE, new ItemStack(STONE_SLAB, 2)));
        game.server.getRecipeManager().add(new StonecutterRecipe(Game.STONE, new ItemStack(STONE_BRICKS)));
        SuperChestMenu menu = game.openPanel(minecraft, alice, POS, ModItems.STONECUTTER_UPGRADE.get(), SuperChestMenu::stonecutterButtonId);
        int input = Game.slotAt(menu, SuperChestMenu.STONECUTTER_INPUT_LEFT, SuperChestMenu.STONECUTTER_INPUT_TOP);
        int result = Game.slotAt(menu, SuperChestMenu.STONECUTTER_RESULT_LEFT, SuperChestMenu.STONECUTTER_RESULT_TOP);
        Game.putInto(minecraft, alice, new ItemStack(Game.STONE, 2), input);
        SuperChestMenu client = client();
        assertEquals(2, client.getStonecutterRecipeResults().size());

        // Button 1 picks the second result, the bricks.
        Game.pressButton(minecraft, client.stonecutterRecipeButtonId(1));
        assertTrue(client.m_38853_(result).m_7993_().m_150930_(STONE_BRICKS));
        // Taking the result uses one of the two stone. The one left keeps bricks selected, so the
        // result slot shows bricks again.
        Game.clickSlot(minecraft, result);
        assertTrue(alice.f_36096_.m_142621_().m_150930_(STONE_BRICKS));
        assertEquals(1, client.m_38853_(input).m_7993_().m_41613_());
        assertTrue(client.m_38853_(result).m_7993_().m_150930_(STONE_BRICKS));
    }

    @Test
    void loomAddsOnePatternInTheDyesColourUnlessTheBannerHasSix() {
        SuperChestMenu menu = game.openPanel(minecraft, alice, POS, ModItems.LOOM_UPGRADE.get(), SuperChestMenu::loomButtonId);
        int bannerSlot = Game.slotAt(menu, SuperChestMenu.LOOM_BANNER_LEFT, SuperChestMenu.LOOM_TOP);
        int result = Game.slotAt(menu, SuperChestMenu.LOOM_RESULT_LEFT, SuperChestMenu.LOOM_RESULT_TOP);
        // The harmless mistake: a dye dropped on the banner slot stays on the cursor.
        Game.putInto(minecraft, alice, new ItemStack(RED_DYE, 2), bannerSlot);
        assertTrue(menu.m_38853_(bannerSlot).m_7993_().m_41619_());
        assertEquals(2, menu.m_142621_().m_41613_());
        // The dye on the cursor goes into the dye slot, then the banner goes into its own slot.
        Game.clickSlot(minecraft, Game.slotAt(menu, SuperChestMenu.LOOM_DYE_LEFT, SuperChestMenu.LOOM_TOP));
        Game.putInto(minecraft, alice, new ItemStack(WHITE_BANNER), bannerSlot);

        // The result holds exactly one pattern: the base pattern registered in the static block,
        // coloured with the red dye's id.
        ListTag patterns = BlockItem.m_186336_(client().m_38853_(result).m_7993_()).m_128437_("Patterns", 10);
        assertEquals(1, patterns.size());
        assertEquals("bs", patterns.m_128728_(0).m_128461_("Pattern"));
        assertEquals(DyeColor.RED.m_41060_(), patterns.m_128728_(0).m_128451_("Color"));
        // Taking the result empties the banner slot. The taken banner is then put into inventory
        // slot 0 to free the cursor.
        Game.clickSlot(minecraft, result);
        assertEquals(patterns.size(), BlockItem.m_186336_(alice.f_36096_.m_142621_()).m_128437_("Patterns", 10).size());
        assertTrue(client().m_38853_(bannerSlot).m_7993_().m_41619_());
        Game.clickSlot(minecraft, Game.inventorySlot(menu, 0));

        // A banner already carrying six copies of the pattern must give no result.
        ItemStack full = new ItemStack(WHITE_BANNER);
        ListTag six = new ListTag();
        for (int pattern = 0; pattern < 6; pattern++) {
            six.add(patterns.m_128728_(0).m_6426_());
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Patterns", six);
        BlockItem.m_186338_(full, BlockEntityType.f_58935_, tag);
        Game.putInto(minecraft, alice, full, bannerSlot);
        assertTrue(client().m_38853_(result).m_7993_().m_41619_());
    }

    @Test
    void anvilRenamesWithACostThatOnlyAPlayerWithEnoughLevelsPays() {
        SuperChestMenu menu = game.openPanel(minecraft, alice, POS, ModItems.ANVIL_UPGRADE.get(), SuperChestMenu::anvilButtonId);
        int result = Game.slotAt(menu, SuperChestMenu.ANVIL_RESULT_LEFT, SuperChestMenu.ANVIL_RESULT_TOP);
        Game.putInto(minecraft, alice, new ItemStack(DIAMOND_SWORD), Game.slotAt(menu, SuperChestMenu.ANVIL_LEFT_INPUT, SuperChestMenu.ANVIL_INPUT_TOP));
        // The rename box is found by its drawn label and clicked just inside its corner, then the
        // four letters are typed.
        Screen screen = minecraft.f_91080_;
        GuiGraphics.Text box = text(minecraft.render(0, 0), "Rename");
        screen.m_6375_(box.x() + 1, box.y() + 1, 0);
        for (char letter : "Edge".toCharArray()) {
            screen.m_5534_(letter, 0);
        }

        assertEquals("Edge", client().m_38853_(result).m_7993_().m_41786_().getString());
        // text fails unless a cost of 1 is drawn. Without the levels for it, taking the result
        // leaves the cursor empty.
        text(minecraft.render(0, 0), "Enchantment Cost: 1");
        Game.clickSlot(minecraft, result);
        assertTrue(alice.f_36096_.m_142621_().m_41619_());

        // With f_36078_ at 3 the take succeeds, and the field drops to 2, which is the cost of 1.
        alice.f_36078_ = 3;
        Game.clickSlot(minecraft, result);
        assertEquals("Edge", alice.f_36096_.m_142621_().m_41786_().getString());
        assertEquals(2, alice.f_36078_);
    }

    @Test
    void smithingGivesTheRecipeResultAndTakingUsesOneOfEachInput() {
        game.server.getRecipeManager().add(new SmithingRecipe(TEMPLATE, DIAMOND_SWORD, NETHERITE_INGOT, new ItemStack(NETHERITE_SWORD)));
        SuperChestMenu menu = game.openPanel(minecraft, alice, POS, ModItems.SMITHING_UPGRADE.get(), SuperChestMenu::smithingButtonId);
        int template = Game.slotAt(menu, SuperChestMenu.SMITHING_TEMPLATE_LEFT, SuperChestMenu.SMITHING_TOP);
        int base = Game.slotAt(menu, SuperChestMenu.SMITHING_BASE_LEFT, SuperChestMenu.SMITHING_TOP);
        int addition = Game.slotAt(menu, SuperChestMenu.SMITHING_ADDITION_LEFT, SuperChestMenu.SMITHING_TOP);
        int result = Game.slotAt(menu, SuperChestMenu.SMITHING_RESULT_LEFT, SuperChestMenu.SMITHING_RESULT_TOP);
        // Puts in 2 templates, 1 sword and 3 ingots.
        Game.putInto(minecraft, alice, new ItemStack(TEMPLATE, 2), template);
        Game.putInto(minecraft, alice, new ItemStack(DIAMOND_SWORD), base);
        Game.putInto(minecraft, alice, new ItemStack(NETHERITE_INGOT, 3), addition);
        assertTrue(client().m_38853_(result).m_7993_().m_150930_(NETHERITE_SWORD));

        // One of each input is used: 1 template and 2 ingots remain and the base slot empties, so
        // the result slot empties too.
        Game.clickSlot(minecraft, result);
        assertTrue(alice.f_36096_.m_142621_().m_150930_(NETHERITE_SWORD));
        assertEquals(1, client().m_38853_(template).m_7993_().m_41613_());
        assertTrue(client().m_38853_(base).m_7993_().m_41619_());
        assertEquals(2, client().m_38853_(addition).m_7993_().m_41613_());
        assertTrue(client().m_38853_(result).m_7993_().m_41619_());
    }

    @Test
    void panelButtonsWithoutTheirUpgradeChangeNothing() {
        // A plain chest with no upgrades.
        alice.m_6034_(0.5, 0, 2.5);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), POS);
        game.use(alice, POS);
        SuperChestMenu menu = (SuperChestMenu) alice.f_36096_;
        for (int button : new int[] {menu.craftingButtonId(), menu.furnaceButtonId(), menu.blastFurnaceButtonId(), menu.smokerButtonId(),
                menu.stonecutterButtonId(), menu.loomButtonId(), menu.anvilButtonId(), menu.smithingButtonId()}) {
            // Each panel button is pressed from the client. The server menu must still show the
            // storage tab, and the client must have no side panel open.
            Game.pressButton(minecraft, button);
        }
        assertTrue(menu.isStorageTabSelected());
        assertFalse(client().isSidePanelOpen());
    }

    /**
     * Read fresh at each call rather than kept, so it gives the client player's menu as it is at
     * that moment.
     */
    private SuperChestMenu client() {
        return (SuperChestMenu) minecraft.player.f_36096_;
    }

    /**
     * Returns the first drawn text equal to the string. If none matches, it fails with the string
     * and every drawn text, so each call also asserts that the text is on screen.
     */
    private static GuiGraphics.Text text(GuiGraphics graphics, String text) {
        List<GuiGraphics.Text> texts = graphics.texts();
        return texts.stream().filter(drawn -> drawn.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("Not on the screen: " + text + " in " + texts));
    }
}
