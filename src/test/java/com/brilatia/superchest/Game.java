package com.brilatia.superchest;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.lwjgl.glfw.GLFW;

/**
 * One game for a test: the mod loaded once through the launcher, a new server with its overworld,
 * players who join it, and the client playing as one of them. Vanilla content a test needs is
 * added here, as the game's data would.
 */
final class Game {
    static final Block STONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_());
    static final Item STONE = new Item(new Item.Properties());

    static {
        Launcher.load(Dist.CLIENT);
        ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation("stone"), STONE_BLOCK);
        vanillaItem("stone", STONE);
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.m_129783_();

    static <T extends Item> T vanillaItem(String name, T item) {
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
        return item;
    }

    ServerPlayer join(String name) {
        return server.join(name, level);
    }

    /** The client plays as this player from now on. */
    Minecraft play(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.connect(player);
        return minecraft;
    }

    /** The player holds the stack and right-clicks the top of the block below pos. */
    void place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos.m_7495_(), Direction.UP);
    }

    /** The player places a super chest at pos; its block entity. */
    SuperChestBlockEntity placeChest(ServerPlayer player, BlockPos pos) {
        place(player, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
        return (SuperChestBlockEntity) level.m_7702_(pos);
    }

    /** The player types the text into the screen, a character at a time. */
    static void type(Screen screen, String text) {
        text.chars().forEach(c -> screen.m_5534_((char) c, 0));
    }

    /** How often the player was shown the message with this key. */
    static long told(Player player, String key) {
        return player.messages.stream().map(Component::getKey).filter(key::equals).count();
    }

    /** The player right-clicks the block with an empty hand. */
    void use(ServerPlayer player, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.NORTH);
    }

    /** The vanilla item of that name: the one a test registered before, else this one, registered now. */
    @SuppressWarnings("unchecked")
    static <T extends Item> T vanillaItemOnce(String name, Supplier<T> item) {
        Item known = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        return known != null ? (T) known : vanillaItem(name, item.get());
    }

    /** The client left-clicks a slot of its open menu. */
    static void clickSlot(Minecraft minecraft, int slot) {
        minecraft.f_91072_.m_171799_(minecraft.player.f_36096_.f_38840_, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    /** The client presses a button of its open menu, as its screen does. */
    static void pressButton(Minecraft minecraft, int buttonId) {
        minecraft.f_91072_.m_105208_(minecraft.player.f_36096_.f_38840_, buttonId);
    }

    /** The menu slot showing this slot of the player's own inventory. */
    static int inventorySlot(AbstractContainerMenu menu, int inventorySlot) {
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ instanceof Inventory && slot.getSlotIndex() == inventorySlot) {
                return slot.index;
            }
        }
        throw new IllegalArgumentException("No menu slot for inventory slot " + inventorySlot);
    }

    /** The player carries the stack from a slot of their inventory and drops it all into a slot of the open menu. */
    static void putInto(Minecraft minecraft, ServerPlayer player, ItemStack stack, int slot) {
        player.m_150109_().m_6836_(35, stack);
        clickSlot(minecraft, inventorySlot(player.f_36096_, 35));
        clickSlot(minecraft, slot);
    }

    /**
     * The player walks up to pos, places a super chest there, opens it, puts the upgrade into the
     * first upgrade slot and presses the panel's button; gives the player's server-side menu.
     */
    SuperChestMenu openPanel(Minecraft minecraft, ServerPlayer player, BlockPos pos, Item upgrade,
            ToIntFunction<SuperChestMenu> button) {
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5);
        place(player, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
        use(player, pos);
        SuperChestMenu menu = (SuperChestMenu) player.f_36096_;
        putInto(minecraft, player, new ItemStack(upgrade), SuperChestMenu.COLUMNS * SuperChestMenu.VISIBLE_ROWS);
        pressButton(minecraft, button.applyAsInt(menu));
        return menu;
    }

    /** The player clicks a slot of the open menu screen with the mouse button (0 left, 1 right). */
    void click(Minecraft minecraft, int slot, int button) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) minecraft.f_91080_;
        Slot target = screen.m_6262_().m_38853_(slot);
        screen.m_6375_(screen.getGuiLeft() + target.f_40220_ + 8, screen.getGuiTop() + target.f_40221_ + 8, button);
    }

    /** The shown menu slot at x, y of the menu's window (the menu's own layout constants). */
    static int slotAt(AbstractContainerMenu menu, int x, int y) {
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40220_ == x && slot.f_40221_ == y && slot.m_6659_()) {
                return slot.index;
            }
        }
        throw new IllegalArgumentException("No menu slot at " + x + ", " + y);
    }

    /** The player clicks a slot of the open menu screen while holding shift. */
    void shiftClick(Minecraft minecraft, int slot) {
        InputConstants.Key shift = InputConstants.Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_LEFT_SHIFT);
        InputConstants.setHeld(shift, true);
        try {
            click(minecraft, slot, 0);
        } finally {
            InputConstants.setHeld(shift, false);
        }
    }
}
