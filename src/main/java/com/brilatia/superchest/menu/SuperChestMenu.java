/*
 * Builds the server and client menu for a large scrolling chest: a 12 by 12 window of chest slots,
 * upgrade slots, side panels for crafting, furnace, stonecutter, loom, anvil and smithing, and the
 * player inventory and hotbar. The shared ContainerData `data` holds the chest scroll row, the
 * selected tab and the selected stonecutter recipe. The windowed chest slots read the scroll row
 * through suppliers, so one value change moves the whole window. Each panel slot is active only
 * while getActivePanel matches its tab. Button ids sent to m_6366_ are decoded into scrolling,
 * sorting, merging, tab and recipe actions, and panel containers call back into m_6199_ so their
 * result slot is recomputed. Chests backed by a VirtualStackContainer keep per-slot counts above a
 * normal stack, sync them through virtualCountData, and take separate click, move, merge and sort
 * paths.
 */
package com.brilatia.superchest.menu;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.item.SuperChestUpgradeItem;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.SetChestPasswordPacket;
import com.brilatia.superchest.network.SyncChestPermissionsPacket;
import com.brilatia.superchest.network.UpdateChestPermissionsPacket;
import com.brilatia.superchest.registry.ModMenus;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntSupplier;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BannerPatternTags;
import net.minecraft.util.Mth;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BannerPatternItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class SuperChestMenu extends AbstractContainerMenu {
    public static final int SLOT_SIZE = 18;
    public static final int COLUMNS = 12;
    public static final int VISIBLE_ROWS = 12;
    /**
     * Default chest size of 45 rows of 12, so 540 slots. Only the no-argument client constructor
     * uses it.
     */
    public static final int SINGLE_CHEST_SLOTS = COLUMNS * 45;

    /**
     * Pixel positions for slot placement. The side panels overlay one shared area beside the chest
     * grid, so several panels put their result slot at the same x of 402.
     */
    public static final int SEARCH_TOP = 22;
    public static final int CHEST_LEFT = 40;
    public static final int CHEST_TOP = 44;
    public static final int PLAYER_LEFT = 67;
    public static final int PLAYER_TOP = 284;
    public static final int HOTBAR_TOP = 342;
    public static final int UPGRADE_LEFT = 10;
    public static final int UPGRADE_TOP = 204;
    public static final int SIDE_PANEL_LEFT = 324;
    public static final int SIDE_PANEL_TOP = 44;
    public static final int CRAFT_GRID_LEFT = 332;
    public static final int CRAFT_GRID_TOP = 68;
    public static final int CRAFT_RESULT_LEFT = 402;
    public static final int CRAFT_RESULT_TOP = 86;
    public static final int FURNACE_LEFT = 359;
    public static final int FURNACE_INPUT_TOP = 64;
    public static final int FURNACE_FUEL_TOP = 102;
    public static final int FURNACE_RESULT_LEFT = 402;
    public static final int FURNACE_RESULT_TOP = 83;
    public static final int STONECUTTER_INPUT_LEFT = 342;
    public static final int STONECUTTER_INPUT_TOP = 86;
    public static final int STONECUTTER_RESULT_LEFT = 402;
    public static final int STONECUTTER_RESULT_TOP = 86;
    public static final int STONECUTTER_RECIPE_LEFT = 333;
    public static final int STONECUTTER_RECIPE_TOP = 116;
    public static final int STONECUTTER_RECIPE_COLUMNS = 5;
    public static final int STONECUTTER_RECIPE_ROWS = 3;
    public static final int LOOM_BANNER_LEFT = 338;
    public static final int LOOM_DYE_LEFT = 360;
    public static final int LOOM_PATTERN_LEFT = 349;
    public static final int LOOM_TOP = 68;
    public static final int LOOM_PATTERN_TOP = 92;
    public static final int LOOM_RESULT_LEFT = 402;
    public static final int LOOM_RESULT_TOP = 86;
    public static final int ANVIL_NAME_LEFT = 332;
    public static final int ANVIL_NAME_TOP = 66;
    public static final int ANVIL_NAME_WIDTH = 88;
    public static final int ANVIL_LEFT_INPUT = 338;
    public static final int ANVIL_RIGHT_INPUT = 360;
    public static final int ANVIL_INPUT_TOP = 96;
    public static final int ANVIL_RESULT_LEFT = 402;
    public static final int ANVIL_RESULT_TOP = 96;
    public static final int SMITHING_TEMPLATE_LEFT = 332;
    public static final int SMITHING_BASE_LEFT = 354;
    public static final int SMITHING_ADDITION_LEFT = 376;
    public static final int SMITHING_TOP = 86;
    public static final int SMITHING_RESULT_LEFT = 406;
    public static final int SMITHING_RESULT_TOP = 86;
    /**
     * Button id ranges are 0..maxScrollRow for scroll rows, 90..93 for the four SortMode values,
     * 94 to 102 for single actions, 110..124 for the 15 stonecutter recipe cells and 130 for
     * permissions. m_6366_ tests scroll ids first, so these ranges stay distinct only while
     * maxScrollRow stays below 90.
     */
    private static final int SCROLL_BUTTON_BASE = 0;
    private static final int SORT_BUTTON_BASE = 90;
    private static final int MERGE_BUTTON_ID = 94;
    private static final int CRAFTING_BUTTON_ID = 95;
    private static final int FURNACE_BUTTON_ID = 96;
    private static final int STONECUTTER_BUTTON_ID = 97;
    private static final int LOOM_BUTTON_ID = 98;
    private static final int ANVIL_BUTTON_ID = 99;
    private static final int SMITHING_BUTTON_ID = 100;
    private static final int BLAST_FURNACE_BUTTON_ID = 101;
    private static final int SMOKER_BUTTON_ID = 102;
    private static final int STONECUTTER_RECIPE_BUTTON_BASE = 110;
    private static final int PERMISSIONS_BUTTON_ID = 130;
    /**
     * Tab ids stored at SELECTED_TAB_DATA_INDEX. TAB_BLAST_FURNACE and TAB_SMOKER have no slots of
     * their own; getActivePanel maps both to TAB_FURNACE.
     */
    public static final int TAB_STORAGE = 0;
    public static final int TAB_CRAFTING = 1;
    public static final int TAB_FURNACE = 2;
    public static final int TAB_STONECUTTER = 3;
    public static final int TAB_LOOM = 4;
    public static final int TAB_ANVIL = 5;
    public static final int TAB_SMITHING = 6;
    public static final int TAB_BLAST_FURNACE = 7;
    public static final int TAB_SMOKER = 8;
    /**
     * Indexes into `data`. MENU_DATA_COUNT must cover all five, and every constructor builds
     * `data` with that size.
     */
    private static final int CHEST_SCROLL_DATA_INDEX = 0;
    private static final int SELECTED_TAB_DATA_INDEX = 1;
    private static final int CRAFTING_SCROLL_DATA_INDEX = 2;
    private static final int FURNACE_SCROLL_DATA_INDEX = 3;
    private static final int STONECUTTER_RECIPE_DATA_INDEX = 4;
    public static final int MENU_DATA_COUNT = 5;

    /**
     * May be a plain container, a VirtualStackContainer, a CompoundVirtualStackContainer or a
     * CompoundContainer. The click, quick-move, merge, sort and search code branches on that type.
     */
    private final Container chestContainer;
    private final Container upgradeContainer;
    private final Container furnaceContainer;
    private final ContainerData furnaceData;
    private final CraftingContainer craftingContainer;
    private final ResultContainer craftingResult = new ResultContainer();
    private final SimpleContainer stonecutterContainer;
    private final ResultContainer stonecutterResult = new ResultContainer();
    private final SimpleContainer loomContainer;
    private final ResultContainer loomResult = new ResultContainer();
    private final Container anvilContainer;
    private final ResultContainer anvilResult;
    private final EmbeddedAnvilMenu anvilMenu;
    private final SimpleContainer smithingContainer;
    private final ResultContainer smithingResult = new ResultContainer();
    /**
     * One count per chest slot. virtualCountData reads it back when the chest is not a
     * VirtualStackContainer, and every value written into virtualCountData is stored here, clamped
     * at zero.
     */
    private final int[] syncedVirtualCounts;
    private final ContainerData virtualCountData;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    /**
     * When true, m_6875_ always passes and the chest container's open and close hooks are not
     * called.
     */
    private final boolean remoteAccess;
    /**
     * Write permission given at construction. canWrite(Player) falls back to it when the block at
     * the access position is not a SuperChestBlockEntity.
     */
    private final boolean canWrite;
    /**
     * Holds actual chest slot indices, not visible window indices. Merge and sort leave these
     * slots untouched. The set lives only in this menu instance.
     */
    private final Set<Integer> lockedSlots = new HashSet<>();
    private final int totalRows;
    private final int visibleSlots;
    private final int maxScrollRow;
    /**
     * The slot index ranges below are half-open [start, end) and must follow the order in which
     * the constructor adds slots. m_7648_ routes items by these ranges.
     */
    private final int upgradeStart;
    private final int upgradeEnd;
    private final int craftingStart;
    private final int craftingEnd;
    private final int furnaceStart;
    private final int furnaceEnd;
    private final int stonecutterStart;
    private final int stonecutterEnd;
    private final int loomStart;
    private final int loomEnd;
    private final int anvilStart;
    private final int anvilEnd;
    private final int smithingStart;
    private final int smithingEnd;
    private final int playerInvStart;
    private final int playerInvEnd;
    private final int hotbarStart;
    private final int hotbarEnd;
    /**
     * Replaced through applyPermissionSnapshot and never null. The client uses it to decide what
     * the owner and password controls allow.
     */
    private SuperChestBlockEntity.PermissionSnapshot permissionSnapshot;
    /**
     * Last name the embedded anvil accepted in setAnvilItemName.
     */
    private String anvilItemName = "";

    /**
     * Builds a menu over fresh local containers: a 540-slot chest, a 3-slot furnace and zeroed
     * data. It has no usable block access, remoteAccess false, write allowed and an empty
     * permission snapshot.
     */
    public SuperChestMenu(int containerId, Inventory playerInventory) {
        this(
                containerId,
                playerInventory,
                new SimpleContainer(SINGLE_CHEST_SLOTS),
                new SimpleContainer(SuperChestBlockEntity.UPGRADE_SLOTS),
                new SimpleContainer(3),
                new SimpleContainerData(4),
                new SimpleContainerData(MENU_DATA_COUNT),
                ContainerLevelAccess.f_39287_,
                false,
                true,
                SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    /**
     * Reads the extra buffer in a fixed order: the chest slot count, then the value handed to the
     * level-access factory, then a permission snapshot only if bytes remain. The writer must use
     * the same order. This path sets remoteAccess to true.
     */
    public SuperChestMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(
                containerId,
                playerInventory,
                new SimpleContainer(extraData.m_130242_()),
                new SimpleContainer(SuperChestBlockEntity.UPGRADE_SLOTS),
                new SimpleContainer(3),
                new SimpleContainerData(4),
                new SimpleContainerData(MENU_DATA_COUNT),
                ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), extraData.m_130135_()),
                true,
                true,
                extraData.readableBytes() > 0 ? SyncChestPermissionsPacket.readSnapshot(extraData) : SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    /**
     * Wraps a given chest with fresh upgrade, furnace and data containers and sets remoteAccess to
     * true. The overloads below that take a furnace container pass false.
     */
    public SuperChestMenu(int containerId, Inventory playerInventory, Container chestContainer, ContainerLevelAccess access) {
        this(containerId, playerInventory, chestContainer, new SimpleContainer(SuperChestBlockEntity.UPGRADE_SLOTS), new SimpleContainer(3), new SimpleContainerData(4), new SimpleContainerData(MENU_DATA_COUNT), access, true, true, SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    public SuperChestMenu(
            int containerId,
            Inventory playerInventory,
            Container chestContainer,
            Container upgradeContainer,
            ContainerLevelAccess access) {
        this(
                containerId,
                playerInventory,
                chestContainer,
                upgradeContainer,
                new SimpleContainer(3),
                new SimpleContainerData(4),
                new SimpleContainerData(MENU_DATA_COUNT),
                access,
                true,
                true,
                SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    public SuperChestMenu(
            int containerId,
            Inventory playerInventory,
            Container chestContainer,
            Container upgradeContainer,
            Container furnaceContainer,
            ContainerData furnaceData,
            ContainerLevelAccess access) {
        this(
                containerId,
                playerInventory,
                chestContainer,
                upgradeContainer,
                furnaceContainer,
                furnaceData,
                new SimpleContainerData(MENU_DATA_COUNT),
                access,
                false,
                true,
                SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    public SuperChestMenu(
            int containerId,
            Inventory playerInventory,
            Container chestContainer,
            Container upgradeContainer,
            Container furnaceContainer,
            ContainerData furnaceData,
            ContainerData data,
            ContainerLevelAccess access) {
        this(
                containerId,
                playerInventory,
                chestContainer,
                upgradeContainer,
                furnaceContainer,
                furnaceData,
                data,
                access,
                false,
                true,
                SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    public SuperChestMenu(
            int containerId,
            Inventory playerInventory,
            Container chestContainer,
            Container upgradeContainer,
            Container furnaceContainer,
            ContainerData furnaceData,
            ContainerData data,
            ContainerLevelAccess access,
            boolean remoteAccess) {
        this(
                containerId,
                playerInventory,
                chestContainer,
                upgradeContainer,
                furnaceContainer,
                furnaceData,
                data,
                access,
                remoteAccess,
                true,
                SuperChestBlockEntity.PermissionSnapshot.empty());
    }

    /**
     * Every other constructor ends here.
     */
    public SuperChestMenu(
            int containerId,
            Inventory playerInventory,
            Container chestContainer,
            Container upgradeContainer,
            Container furnaceContainer,
            ContainerData furnaceData,
            ContainerData data,
            ContainerLevelAccess access,
            boolean remoteAccess,
            boolean canWrite,
            SuperChestBlockEntity.PermissionSnapshot permissionSnapshot) {
        super(ModMenus.SUPER_CHEST_MENU.get(), containerId);
        this.chestContainer = chestContainer;
        this.upgradeContainer = upgradeContainer;
        this.furnaceContainer = furnaceContainer;
        m_38886_(furnaceData, 4);
        this.furnaceData = furnaceData;
        this.craftingContainer = new SuperChestCraftingContainer(this);
        this.stonecutterContainer = new PanelSimpleContainer(this, 1);
        this.loomContainer = new PanelSimpleContainer(this, 3);
        // A separate AnvilMenu shares this menu's id, player inventory and level access. Its own
        // input and result containers become this menu's anvil panel, so the anvil's cost and
        // result logic run inside it.
        this.anvilMenu = new EmbeddedAnvilMenu(containerId, playerInventory, access);
        this.anvilContainer = this.anvilMenu.getInputContainer();
        this.anvilResult = this.anvilMenu.getResultContainer();
        this.smithingContainer = new PanelSimpleContainer(this, 3);
        // Sized once from the chest size at construction. A chest that later changes size is not
        // reflected here.
        this.syncedVirtualCounts = new int[chestContainer.m_6643_()];
        this.virtualCountData = createVirtualCountData(chestContainer);
        m_38886_(data, 5);
        this.data = data;
        this.access = access;
        this.remoteAccess = remoteAccess;
        this.canWrite = canWrite;
        this.permissionSnapshot = permissionSnapshot == null ? SuperChestBlockEntity.PermissionSnapshot.empty() : permissionSnapshot;
        // The row count comes from the slot count divided by 12, with a minimum of one row. For
        // 540 slots this gives 45 rows, so maxScrollRow is 45 - 12 = 33. A chest of 12 rows or
        // fewer gets maxScrollRow 0 and cannot scroll.
        this.totalRows = Math.max(1, Mth.m_14165_(chestContainer.m_6643_() / (double) COLUMNS));
        this.visibleSlots = COLUMNS * VISIBLE_ROWS;
        this.maxScrollRow = Math.max(0, totalRows - VISIBLE_ROWS);
        // The 144 visible chest slots take indices 0..143, so upgrades start at 144. The panel
        // ranges follow in adding order. Crafting holds 10 (result first, then the 9 grid slots).
        // The loom's 4 and smithing's 4 each end with their result, which is why the update
        // methods address loomStart + 3 and smithingStart + 3.
        this.upgradeStart = visibleSlots;
        this.upgradeEnd = upgradeStart + SuperChestBlockEntity.UPGRADE_SLOTS;
        this.craftingStart = upgradeEnd;
        this.craftingEnd = craftingStart + 10;
        this.furnaceStart = craftingEnd;
        this.furnaceEnd = furnaceStart + 3;
        this.stonecutterStart = furnaceEnd;
        this.stonecutterEnd = stonecutterStart + 2;
        this.loomStart = stonecutterEnd;
        this.loomEnd = loomStart + 4;
        this.anvilStart = loomEnd;
        this.anvilEnd = anvilStart + 3;
        this.smithingStart = anvilEnd;
        this.smithingEnd = smithingStart + 4;
        this.playerInvStart = smithingEnd;
        this.playerInvEnd = playerInvStart + 27;
        this.hotbarStart = playerInvEnd;
        this.hotbarEnd = hotbarStart + 9;

        // Oversized stacks are split only when the player's level flag is false and the chest is
        // not a VirtualStackContainer. Virtual chests keep counts above the cap on purpose.
        if (!playerInventory.f_35978_.m_9236_().f_46443_ && !(this.chestContainer instanceof VirtualStackContainer)) {
            normalizeOversizedStacks(this.chestContainer);
        }

        // Adds 144 windowed slots with visible indices 0..143 (col + row * 12). For example, col 2
        // and row 1 gives index 14 at x = 40 + 36 = 76 and y = 44 + 18 = 62. Each slot receives
        // this menu's scroll row, max stack size and stored count through suppliers.
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int slot = col + row * COLUMNS;
                int x = CHEST_LEFT + col * SLOT_SIZE;
                int y = CHEST_TOP + row * SLOT_SIZE;
                this.m_38897_(new PageSlotItemHandler(
                        chestContainer,
                        slot,
                        x,
                        y,
                        this::getScrollRow,
                        () -> playerInventory.f_35978_.m_9236_().f_46443_,
                        this::getChestMaxStackSize,
                        this::getStoredCountForSlot));
            }
        }

        // Upgrade slots form a vertical column at x 10, one every 18 pixels down from y 204.
        for (int slot = 0; slot < SuperChestBlockEntity.UPGRADE_SLOTS; slot++) {
            this.m_38897_(new UpgradeSlot(upgradeContainer, slot, UPGRADE_LEFT, UPGRADE_TOP + slot * SLOT_SIZE));
        }

        // The crafting result is added before its grid so that it takes index craftingStart, the
        // index updateCraftingResult reports the result on.
        this.m_38897_(new CraftingResultPanelSlot(
                playerInventory.f_35978_,
                this.craftingContainer,
                this.craftingResult,
                0,
                CRAFT_RESULT_LEFT,
                CRAFT_RESULT_TOP,
                this::getActivePanel));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.m_38897_(new PanelSlot(
                        this.craftingContainer,
                        col + row * 3,
                        CRAFT_GRID_LEFT + col * SLOT_SIZE,
                        CRAFT_GRID_TOP + row * SLOT_SIZE,
                        this::getActivePanel,
                        TAB_CRAFTING));
            }
        }

        // The furnace container's indices are 0 for input, 1 for fuel and 2 for output. All three
        // show on the furnace panel, which blast furnace and smoker tabs share.
        this.m_38897_(new PanelSlot(
                furnaceContainer,
                0,
                FURNACE_LEFT,
                FURNACE_INPUT_TOP,
                this::getActivePanel,
                TAB_FURNACE));
        this.m_38897_(new FurnaceFuelPanelSlot(
                furnaceContainer,
                1,
                FURNACE_LEFT,
                FURNACE_FUEL_TOP,
                this::getActivePanel));
        this.m_38897_(new FurnaceResultPanelSlot(
                playerInventory.f_35978_,
                furnaceContainer,
                2,
                FURNACE_RESULT_LEFT,
                FURNACE_RESULT_TOP,
                this::getActivePanel));

        // The stonecutter input is added before its result, so the result sits at stonecutterStart
        // + 1.
        this.m_38897_(new PanelSlot(
                this.stonecutterContainer,
                0,
                STONECUTTER_INPUT_LEFT,
                STONECUTTER_INPUT_TOP,
                this::getActivePanel,
                TAB_STONECUTTER));
        this.m_38897_(new StonecutterResultPanelSlot(
                playerInventory.f_35978_,
                this.stonecutterContainer,
                this.stonecutterResult,
                0,
                STONECUTTER_RESULT_LEFT,
                STONECUTTER_RESULT_TOP,
                this::getActivePanel));
        this.m_38897_(new LoomBannerPanelSlot(this.loomContainer, 0, LOOM_BANNER_LEFT, LOOM_TOP, this::getActivePanel));
        this.m_38897_(new LoomDyePanelSlot(this.loomContainer, 1, LOOM_DYE_LEFT, LOOM_TOP, this::getActivePanel));
        this.m_38897_(new LoomPatternPanelSlot(this.loomContainer, 2, LOOM_PATTERN_LEFT, LOOM_PATTERN_TOP, this::getActivePanel));
        this.m_38897_(new LoomResultPanelSlot(
                playerInventory.f_35978_,
                this.loomContainer,
                this.loomResult,
                0,
                LOOM_RESULT_LEFT,
                LOOM_RESULT_TOP,
                this::getActivePanel));
        // The two anvil inputs point into the embedded anvil's own input container, so anything
        // placed here drives its result computation.
        this.m_38897_(new PanelSlot(this.anvilContainer, 0, ANVIL_LEFT_INPUT, ANVIL_INPUT_TOP, this::getActivePanel, TAB_ANVIL));
        this.m_38897_(new PanelSlot(this.anvilContainer, 1, ANVIL_RIGHT_INPUT, ANVIL_INPUT_TOP, this::getActivePanel, TAB_ANVIL));
        this.m_38897_(new AnvilResultPanelSlot(
                playerInventory.f_35978_,
                this.anvilContainer,
                this.anvilResult,
                0,
                ANVIL_RESULT_LEFT,
                ANVIL_RESULT_TOP,
                this::getActivePanel));
        // Smithing inputs at container indices 0, 1 and 2. SmithingResultPanelSlot takes one item
        // from each when its result is taken.
        this.m_38897_(new PanelSlot(this.smithingContainer, 0, SMITHING_TEMPLATE_LEFT, SMITHING_TOP, this::getActivePanel, TAB_SMITHING));
        this.m_38897_(new PanelSlot(this.smithingContainer, 1, SMITHING_BASE_LEFT, SMITHING_TOP, this::getActivePanel, TAB_SMITHING));
        this.m_38897_(new PanelSlot(this.smithingContainer, 2, SMITHING_ADDITION_LEFT, SMITHING_TOP, this::getActivePanel, TAB_SMITHING));
        this.m_38897_(new SmithingResultPanelSlot(
                playerInventory.f_35978_,
                this.smithingContainer,
                this.smithingResult,
                0,
                SMITHING_RESULT_LEFT,
                SMITHING_RESULT_TOP,
                this::getActivePanel));

        // Main inventory indices 9..35 in three rows at y 284, 302 and 320, then the hotbar
        // indices 0..8 at y 342.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, PLAYER_LEFT + col * SLOT_SIZE, PLAYER_TOP + row * SLOT_SIZE));
            }
        }

        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, PLAYER_LEFT + col * SLOT_SIZE, HOTBAR_TOP));
        }

        // All three data sources are registered. virtualCountData has one value per chest slot, so
        // a 540-slot chest adds 540 values.
        this.m_38884_(this.furnaceData);
        this.m_38884_(this.data);
        this.m_38884_(this.virtualCountData);

        // Calls the chest's open hook under the same condition that guards the matching close hook
        // in m_6877_, so opens and closes stay paired.
        if (!playerInventory.f_35978_.m_9236_().f_46443_ && !this.remoteAccess) {
            this.chestContainer.m_5856_(playerInventory.f_35978_);
        }
    }

    // Exposes the per-slot stored counts so virtual stack sizes are synced to the client.
    private ContainerData createVirtualCountData(Container chestContainer) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Indexes outside the chest size read as 0 instead of failing.
                if (index < 0 || index >= chestContainer.m_6643_()) {
                    return 0;
                }
                // A virtual chest answers from its own store. Otherwise the value comes from the
                // array filled by earlier writes.
                if (chestContainer instanceof VirtualStackContainer virtualContainer) {
                    return virtualContainer.getStoredCount(index);
                }
                return syncedVirtualCounts[index];
            }

            @Override
            public void m_8050_(int index, int value) {
                if (index < 0 || index >= chestContainer.m_6643_()) {
                    return;
                }
                // The array copy is clamped at zero, while the virtual container receives the
                // value as written.
                syncedVirtualCounts[index] = Math.max(0, value);
                if (chestContainer instanceof VirtualStackContainer virtualContainer) {
                    virtualContainer.setStoredCount(index, value);
                }
            }

            @Override
            public int m_6499_() {
                return chestContainer.m_6643_();
            }
        };
    }

    public int getScrollRow() {
        // The raw value may be anything a client sent or a stale value, so it is clamped to
        // 0..maxScrollRow on every read.
        return Mth.m_14045_(this.data.m_6413_(CHEST_SCROLL_DATA_INDEX), 0, this.maxScrollRow);
    }

    public int getMaxScrollRow() {
        return this.maxScrollRow;
    }

    public float getScrollProgress() {
        // Avoids dividing by zero when the chest cannot scroll. Otherwise row 11 of 33 gives about
        // 0.333.
        if (this.maxScrollRow <= 0) {
            return 0.0F;
        }
        return (float) this.getScrollRow() / this.maxScrollRow;
    }

    public void setScrollRow(int row) {
        int clamped = Mth.m_14045_(row, 0, this.maxScrollRow);
        // Compares with the raw stored value, not the clamped getter, so an out-of-range stored
        // value gets overwritten. The write and broadcast happen only on a real change.
        if (clamped != this.data.m_6413_(CHEST_SCROLL_DATA_INDEX)) {
            this.data.m_8050_(CHEST_SCROLL_DATA_INDEX, clamped);
            this.m_38946_();
        }
    }

    public int getActivePanel() {
        int selectedTab = this.getSelectedTab();
        // Blast furnace and smoker tabs reuse the furnace panel slots, so PanelSlot instances
        // tagged TAB_FURNACE stay active for all three.
        if (selectedTab == TAB_BLAST_FURNACE || selectedTab == TAB_SMOKER) {
            return TAB_FURNACE;
        }
        return selectedTab;
    }

    public int getSelectedTab() {
        // Clamps the stored tab to 0..8, so an unknown value reads as the nearest valid tab.
        return Mth.m_14045_(this.data.m_6413_(SELECTED_TAB_DATA_INDEX), TAB_STORAGE, TAB_SMOKER);
    }

    public boolean isCraftingPanelOpen() {
        return this.getSelectedTab() == TAB_CRAFTING;
    }

    public boolean isFurnacePanelOpen() {
        int selectedTab = this.getSelectedTab();
        return selectedTab == TAB_FURNACE || selectedTab == TAB_BLAST_FURNACE || selectedTab == TAB_SMOKER;
    }

    public boolean isStonecutterPanelOpen() {
        return this.getSelectedTab() == TAB_STONECUTTER;
    }

    public boolean isLoomPanelOpen() {
        return this.getSelectedTab() == TAB_LOOM;
    }

    public boolean isAnvilPanelOpen() {
        return this.getSelectedTab() == TAB_ANVIL;
    }

    public boolean isSmithingPanelOpen() {
        return this.getSelectedTab() == TAB_SMITHING;
    }

    public boolean isSidePanelOpen() {
        return this.getSelectedTab() != TAB_STORAGE;
    }

    public boolean canWriteChest() {
        return this.canWrite;
    }

    private boolean canWrite(Player player) {
        // Asks the block entity at the access position for this player's write right. Any other
        // block, or an access with no level, falls back to the constructor's flag.
        return this.access.m_39299_((level, pos) -> {
            if (level.m_7702_(pos) instanceof SuperChestBlockEntity superChest) {
                return superChest.canWrite(player);
            }
            return this.canWrite;
        }, this.canWrite);
    }

    public boolean canManagePermissions() {
        // Reads the owner flag from the client-side snapshot. updatePermissions repeats the check
        // and also checks isOwner on the block entity before changing anything.
        return this.permissionSnapshot.owner();
    }

    public boolean canManagePassword() {
        // Password controls need ownership plus either an existing password lock or an installed
        // PASSWORD_LOCK upgrade.
        return this.permissionSnapshot.owner()
                && (this.permissionSnapshot.passwordLock() || this.hasUpgrade(SuperChestUpgradeItem.Type.PASSWORD_LOCK));
    }

    public SuperChestBlockEntity.PermissionSnapshot getPermissionSnapshot() {
        return this.permissionSnapshot;
    }

    public void applyPermissionSnapshot(SuperChestBlockEntity.PermissionSnapshot snapshot) {
        this.permissionSnapshot = snapshot == null ? SuperChestBlockEntity.PermissionSnapshot.empty() : snapshot;
    }

    public boolean isStorageTabSelected() {
        return this.getSelectedTab() == TAB_STORAGE;
    }

    private void setSelectedTab(int tab) {
        // Pressing the selected tab's button again returns to storage: with tab 1 selected, tab 1
        // gives 0. Pressing the furnace button while the smoker tab is selected switches to the
        // furnace tab, because the raw tab is compared, not the active panel.
        int nextTab = this.getSelectedTab() == tab ? TAB_STORAGE : tab;
        this.data.m_8050_(SELECTED_TAB_DATA_INDEX, nextTab);
        this.m_38946_();
    }

    @Override
    public void m_6199_(Container container) {
        // Only the five panel input containers get result recomputation here. The furnace and
        // chest containers pass through to the base handling only.
        super.m_6199_(container);
        if (container == this.craftingContainer) {
            this.updateCraftingResult();
        } else if (container == this.stonecutterContainer) {
            this.updateStonecutterResult();
        } else if (container == this.loomContainer) {
            this.updateLoomResult();
        } else if (container == this.anvilContainer) {
            // Lets the embedded anvil recompute from its inputs, then broadcasts so the result
            // reaches the client.
            this.anvilMenu.m_6640_();
            this.m_38946_();
        } else if (container == this.smithingContainer) {
            this.updateSmithingResult();
        }
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Scroll ids come first. Any id from 0 to maxScrollRow becomes a scroll request.
        int scrollRow = id - SCROLL_BUTTON_BASE;
        if (scrollRow >= 0 && scrollRow <= this.maxScrollRow) {
            this.setScrollRow(scrollRow);
            return true;
        }

        int sortIndex = id - SORT_BUTTON_BASE;
        SortMode[] modes = SortMode.values();
        if (sortIndex >= 0 && sortIndex < modes.length) {
            // Sort, and merge below, still return true when the player lacks write permission, so
            // the id counts as handled while nothing changes.
            if (this.canWrite(player)) {
                this.sortChest(modes[sortIndex]);
            }
            return true;
        }

        int stonecutterRecipeIndex = id - STONECUTTER_RECIPE_BUTTON_BASE;
        // Recipe ids 110..124 select a cell of the 5 by 3 recipe grid. selectStonecutterRecipe
        // clamps the cell to the current recipe count.
        if (stonecutterRecipeIndex >= 0 && stonecutterRecipeIndex < this.getVisibleStonecutterRecipeSlots()) {
            this.selectStonecutterRecipe(stonecutterRecipeIndex);
            return true;
        }

        if (id == MERGE_BUTTON_ID) {
            if (this.canWrite(player)) {
                this.mergeStacks();
            }
            return true;
        }

        // Accepted without a menu-side action. Permission changes arrive through
        // updatePermissions.
        if (id == PERMISSIONS_BUTTON_ID) {
            return true;
        }

        // Each tab opens only while its matching upgrade is installed. Without it the id is still
        // consumed and the tab stays put.
        if (id == CRAFTING_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.CRAFTING)) {
                this.setSelectedTab(TAB_CRAFTING);
            }
            return true;
        }

        if (id == FURNACE_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.FURNACE)) {
                this.setSelectedTab(TAB_FURNACE);
            }
            return true;
        }

        if (id == STONECUTTER_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.STONECUTTER)) {
                this.setSelectedTab(TAB_STONECUTTER);
            }
            return true;
        }

        if (id == LOOM_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.LOOM)) {
                this.setSelectedTab(TAB_LOOM);
            }
            return true;
        }

        if (id == ANVIL_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.ANVIL)) {
                this.setSelectedTab(TAB_ANVIL);
            }
            return true;
        }

        if (id == SMITHING_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.SMITHING)) {
                this.setSelectedTab(TAB_SMITHING);
            }
            return true;
        }

        if (id == BLAST_FURNACE_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.BLAST_FURNACE)) {
                this.setSelectedTab(TAB_BLAST_FURNACE);
            }
            return true;
        }

        if (id == SMOKER_BUTTON_ID) {
            if (this.hasUpgrade(SuperChestUpgradeItem.Type.SMOKER)) {
                this.setSelectedTab(TAB_SMOKER);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Remote openers skip both the container check and the block and distance check.
        if (this.remoteAccess) {
            return true;
        }
        // The block at the position must still be of the super chest family and the player must be
        // within a distance value of 64 of its centre. An access with no level passes this check.
        return this.chestContainer.m_6542_(player)
                && this.access.m_39299_((level, pos) -> SuperChestBlock.isSuperChestFamily(level.m_8055_(pos))
                        && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Players without write permission cannot click any slot below playerInvStart (chest,
        // upgrade and panel slots), but can still rearrange their own inventory and hotbar.
        if (!this.canWrite(player) && slotId >= 0 && slotId < this.playerInvStart) {
            return;
        }
        if (this.handleVirtualChestClick(slotId, button, clickType)) {
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public void m_6877_(Player player) {
        // Panel input containers go through the base class container handling for the player. The
        // four result containers listed are emptied because their contents are only derived from
        // inputs. The furnace container comes from the caller and is left alone.
        super.m_6877_(player);
        this.m_150411_(player, this.craftingContainer);
        this.m_150411_(player, this.stonecutterContainer);
        this.m_150411_(player, this.loomContainer);
        this.m_150411_(player, this.anvilContainer);
        this.m_150411_(player, this.smithingContainer);
        this.stonecutterResult.m_8016_(0);
        this.loomResult.m_8016_(0);
        this.anvilResult.m_8016_(0);
        this.smithingResult.m_8016_(0);
        // Closes the chest under the same condition used to open it in the constructor.
        if (!player.m_9236_().f_46443_ && !this.remoteAccess) {
            this.chestContainer.m_5785_(player);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        // Any player without write permission moves nothing, including from their own inventory.
        if (!this.canWrite(player)) {
            return ItemStack.f_41583_;
        }

        // A virtual chest pulls at most one virtual stack (getVirtualMaxStackSize) from the shown
        // slot. Whatever doesn't fit in the player inventory goes back through addToStoredSlot, and
        // what that refuses (a shared store filled past this opener's limit) through setStoredCount,
        // so the stored count is restored.
        if (index < this.visibleSlots && this.chestContainer instanceof VirtualStackContainer virtualContainer) {
            // The visible slot is translated to its real chest slot for the current scroll row
            // before anything is taken out.
            int actualSlot = this.getActualSlotForVisibleIndex(sourceSlot.getSlotIndex());
            ItemStack movedStack = virtualContainer.m_7407_(actualSlot, virtualContainer.getVirtualMaxStackSize(virtualContainer.m_8020_(actualSlot)));
            if (movedStack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            quickMoved = movedStack.m_41777_();
            if (!this.m_38903_(movedStack, this.playerInvStart, this.hotbarEnd, true)) {
                int refused = quickMoved.m_41613_() - virtualContainer.addToStoredSlot(actualSlot, quickMoved);
                virtualContainer.setStoredCount(actualSlot, virtualContainer.getStoredCount(actualSlot) + refused);
                return ItemStack.f_41583_;
            }
            if (!movedStack.m_41619_()) {
                int refused = movedStack.m_41613_() - virtualContainer.addToStoredSlot(actualSlot, movedStack);
                virtualContainer.setStoredCount(actualSlot, virtualContainer.getStoredCount(actualSlot) + refused);
            }
            // Marks the slot changed and broadcasts so the client sees the new stored count at
            // once.
            sourceSlot.m_6654_();
            this.m_38946_();
            return quickMoved;
        }

        ItemStack rawStack = sourceSlot.m_7993_();
        quickMoved = rawStack.m_41777_();

        if (index < this.visibleSlots) {
            if (!this.m_38903_(rawStack, this.playerInvStart, this.hotbarEnd, true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= this.upgradeStart && index < this.upgradeEnd) {
            // An installed upgrade goes to the player. It leaves through its slot, so the chest
            // sees it go and flattens its slots when the stack upgrade is taken out.
            ItemStack moving = rawStack.m_41777_();
            if (!this.m_38903_(moving, this.playerInvStart, this.hotbarEnd, true)) {
                return ItemStack.f_41583_;
            }
            sourceSlot.m_6201_(rawStack.m_41613_() - moving.m_41613_());
        } else if ((index >= this.craftingStart && index < this.craftingEnd)
                || (index >= this.furnaceStart && index < this.furnaceEnd)
                || (index >= this.stonecutterStart && index < this.stonecutterEnd)
                || (index >= this.loomStart && index < this.loomEnd)
                || (index >= this.anvilStart && index < this.anvilEnd)
                || (index >= this.smithingStart && index < this.smithingEnd)) {
            if (!this.m_38903_(rawStack, this.playerInvStart, this.hotbarEnd, true)) {
                return ItemStack.f_41583_;
            }
        } else if (isUpgrade(rawStack)
                && this.m_38903_(rawStack, this.upgradeStart, this.upgradeEnd, false)) {
            // Moved into the upgrade slots.
        } else if (this.moveItemStackToChest(rawStack)) {
            // Moved into the chest.
        } else if (index < this.playerInvEnd) {
            if (!this.m_38903_(rawStack, this.hotbarStart, this.hotbarEnd, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(rawStack, this.playerInvStart, this.playerInvEnd, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied source slot gets an explicit empty stack; a partly moved one is just marked
        // changed.
        if (rawStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        // No count change means nothing moved, so an empty stack is returned.
        if (rawStack.m_41613_() == quickMoved.m_41613_()) {
            return ItemStack.f_41583_;
        }

        // Runs the source slot's take hook. For the panel result slots in this file that hook
        // consumes the inputs and recomputes the result.
        sourceSlot.m_142406_(player, rawStack);
        return quickMoved;
    }

    public int toButtonId(int row) {
        // Out-of-range rows are clamped, so the returned id always falls inside the scroll range
        // that m_6366_ accepts.
        return SCROLL_BUTTON_BASE + Mth.m_14045_(row, 0, this.maxScrollRow);
    }

    public int toSortButtonId(SortMode mode) {
        return SORT_BUTTON_BASE + mode.ordinal();
    }

    public int mergeButtonId() {
        return MERGE_BUTTON_ID;
    }

    public int craftingButtonId() {
        return CRAFTING_BUTTON_ID;
    }

    public int furnaceButtonId() {
        return FURNACE_BUTTON_ID;
    }

    public int stonecutterButtonId() {
        return STONECUTTER_BUTTON_ID;
    }

    public int loomButtonId() {
        return LOOM_BUTTON_ID;
    }

    public int anvilButtonId() {
        return ANVIL_BUTTON_ID;
    }

    public int smithingButtonId() {
        return SMITHING_BUTTON_ID;
    }

    public int blastFurnaceButtonId() {
        return BLAST_FURNACE_BUTTON_ID;
    }

    public int smokerButtonId() {
        return SMOKER_BUTTON_ID;
    }

    public int permissionsButtonId() {
        return PERMISSIONS_BUTTON_ID;
    }

    public boolean canWriteToChest() {
        // Read from the permission snapshot, unlike canWriteChest, which returns the flag given at
        // construction.
        return this.permissionSnapshot.canWrite();
    }

    public String getAnvilItemName() {
        return this.anvilItemName;
    }

    public int getAnvilCost() {
        return this.anvilMenu.m_39028_();
    }

    public int stonecutterRecipeButtonId(int visibleRecipeIndex) {
        // Clamps the cell to 0..14, so the result lies in 110..124.
        return STONECUTTER_RECIPE_BUTTON_BASE + Mth.m_14045_(visibleRecipeIndex, 0, this.getVisibleStonecutterRecipeSlots() - 1);
    }

    public int getSelectedStonecutterRecipeIndex() {
        // Negative stored values read as 0.
        return Math.max(0, this.data.m_6413_(STONECUTTER_RECIPE_DATA_INDEX));
    }

    public int getVisibleStonecutterRecipeSlots() {
        return STONECUTTER_RECIPE_COLUMNS * STONECUTTER_RECIPE_ROWS;
    }

    public List<ItemStack> getStonecutterRecipeResults() {
        List<ItemStack> results = new ArrayList<>();
        this.access.m_39292_((level, pos) -> {
            // Lists the assembled result of each stonecutter recipe matching the current input,
            // keeping only results that pass the level-dependent check. The list is empty when the
            // access has no level.
            for (StonecutterRecipe recipe : level.m_7465_().m_44056_(RecipeType.f_44112_, this.stonecutterContainer, level)) {
                ItemStack result = recipe.m_5874_(this.stonecutterContainer, level.m_9598_());
                if (result.m_246617_(level.m_246046_())) {
                    results.add(result);
                }
            }
        });
        return results;
    }

    public void updatePermissions(ServerPlayer player, UpdateChestPermissionsPacket packet) {
        // Checks the snapshot first, then checks real ownership on the block entity below.
        if (!this.canManagePermissions()) {
            return;
        }
        this.access.m_39292_((level, pos) -> {
            if (!(level.m_7702_(pos) instanceof SuperChestBlockEntity superChest) || !superChest.isOwner(player)) {
                return;
            }
            switch (packet.action()) {
                case TOGGLE_PUBLIC -> superChest.setPublicAccess(!superChest.isPublicAccess());
                // Switches between WHITELIST and BLACKLIST. Existing entries keep their read and
                // write flags.
                case TOGGLE_LIST_MODE -> superChest.setAccessListMode(superChest.getAccessListMode() == SuperChestBlockEntity.AccessListMode.WHITELIST
                        ? SuperChestBlockEntity.AccessListMode.BLACKLIST
                        : SuperChestBlockEntity.AccessListMode.WHITELIST);
                case ADD_PLAYER -> this.addPermissionEntry(player, superChest, packet.name());
                case REMOVE_PLAYER -> superChest.removePermission(packet.uuid());
                // SET_ENTRY only changes an entry that already exists, and keeps the stored name
                // rather than one from the packet.
                case SET_ENTRY -> {
                    SuperChestBlockEntity.PermissionEntry current = findPermissionEntry(superChest, packet.uuid());
                    if (current != null) {
                        superChest.setPermission(current.uuid(), current.name(), packet.canRead(), packet.canWrite());
                    }
                }
                default -> {
                }
            }
            // Runs after every action from an owner, even an unknown one, so the sender's snapshot
            // is refreshed each time.
            this.syncPermissionSnapshot(player, superChest);
        });
    }

    public void setChestPassword(ServerPlayer player, String password) {
        // Does no owner check of its own; SetChestPasswordPacket.apply decides. The snapshot is
        // resent afterwards whatever that outcome was.
        this.access.m_39292_((level, pos) -> {
            if (level.m_7702_(pos) instanceof SuperChestBlockEntity superChest) {
                SetChestPasswordPacket.apply(player, superChest, password);
                this.syncPermissionSnapshot(player, superChest);
            }
        });
    }

    public void setAnvilItemName(Player player, String name) {
        if (!this.canWrite(player)) {
            return;
        }
        // A null name becomes an empty string. The stored name and the broadcast change only when
        // the embedded anvil accepts the name.
        String normalized = name == null ? "" : name;
        if (this.anvilMenu.m_39020_(normalized)) {
            this.anvilItemName = normalized;
            this.m_38946_();
        }
    }

    private void addPermissionEntry(ServerPlayer owner, SuperChestBlockEntity superChest, String name) {
        // A blank name, or a player without a server, adds nothing.
        if (name == null || name.isBlank() || owner.m_20194_() == null) {
            return;
        }
        String trimmedName = name.trim();
        GameProfile profile = null;
        // Looks for an online player with that name first, then falls back to the server's cached
        // profile by name.
        ServerPlayer onlinePlayer = owner.m_20194_().m_6846_().m_11255_(trimmedName);
        if (onlinePlayer != null) {
            profile = onlinePlayer.m_36316_();
        } else {
            Optional<GameProfile> cachedProfile = owner.m_20194_().m_129927_().m_10996_(trimmedName);
            if (cachedProfile.isPresent()) {
                profile = cachedProfile.get();
            }
        }
        // An unknown name, a profile with no id, or the chest owner's own id adds nothing.
        if (profile == null || profile.getId() == null || profile.getId().equals(superChest.getOwnerUuid())) {
            return;
        }
        // New entries follow the list mode. In WHITELIST mode a new player gets read and write,
        // and in BLACKLIST mode gets neither.
        boolean defaultAccess = superChest.getAccessListMode() == SuperChestBlockEntity.AccessListMode.WHITELIST;
        superChest.setPermission(profile.getId(), profile.getName(), defaultAccess, defaultAccess);
    }

    private static SuperChestBlockEntity.PermissionEntry findPermissionEntry(SuperChestBlockEntity superChest, UUID uuid) {
        // Linear search by UUID. A null UUID, or no match, gives null.
        if (uuid == null) {
            return null;
        }
        for (SuperChestBlockEntity.PermissionEntry entry : superChest.getPermissionEntries()) {
            if (entry.uuid().equals(uuid)) {
                return entry;
            }
        }
        return null;
    }

    private void syncPermissionSnapshot(ServerPlayer player, SuperChestBlockEntity superChest) {
        // Builds the snapshot for this player, applies it to this menu and sends it only to this
        // player.
        SuperChestBlockEntity.PermissionSnapshot snapshot = superChest.createPermissionSnapshot(player, superChest.canWrite(player));
        this.applyPermissionSnapshot(snapshot);
        ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncChestPermissionsPacket(snapshot));
    }

    public int getActualSlotForVisibleIndex(int visibleIndex) {
        // Adds the scroll offset with no bounds check. For example, row 3 and visible index 5 give
        // 3 * 12 + 5 = 41. Callers check the chest size themselves.
        return this.getScrollRow() * COLUMNS + visibleIndex;
    }

    public boolean isSlotLocked(int slot) {
        return this.lockedSlots.contains(slot);
    }

    public boolean hasUpgrade(SuperChestUpgradeItem.Type type) {
        // Scans every upgrade slot, and one matching upgrade is enough.
        for (int slot = 0; slot < this.upgradeContainer.m_6643_(); slot++) {
            ItemStack stack = this.upgradeContainer.m_8020_(slot);
            if (stack.m_41720_() instanceof SuperChestUpgradeItem upgradeItem && upgradeItem.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public int getStoredCountForSlot(int slot) {
        // The bound is virtualCountData's size, which equals the chest size.
        if (slot < 0 || slot >= this.virtualCountData.m_6499_()) {
            return 0;
        }
        return this.virtualCountData.m_6413_(slot);
    }

    public List<Integer> findMatchingSlots(String query) {
        String normalized = normalizeQuery(query);
        List<Integer> matches = new ArrayList<>();
        // A null or blank query matches nothing rather than everything.
        if (normalized.isEmpty()) {
            return matches;
        }

        // Scans the whole chest, not just the visible window, and returns actual slot indices. For
        // example, "stone" matches any stack whose id path contains it, such as cobblestone.
        for (int slot = 0; slot < this.chestContainer.m_6643_(); slot++) {
            ItemStack stack = this.chestContainer.m_8020_(slot);
            if (!stack.m_41619_() && matchesQuery(stack, normalized)) {
                matches.add(slot);
            }
        }
        return matches;
    }

    public boolean isViewing(Container target) {
        // True when the target is this chest itself or one part of a compound chest this menu
        // shows.
        return this.chestContainer == target
                || (this.chestContainer instanceof CompoundVirtualStackContainer virtualContainer && virtualContainer.contains(target))
                || (this.chestContainer instanceof CompoundContainer compoundContainer && compoundContainer.m_18927_(target));
    }

    // Handles plain left/right clicks on visible chest slots of a virtual-stack chest directly.
    private boolean handleVirtualChestClick(int slotId, int button, ClickType clickType) {
        if (!(this.chestContainer instanceof VirtualStackContainer virtualContainer)) {
            return false;
        }
        // Only PICKUP with button 0 or 1 on a visible chest slot is handled here. Every other
        // click, or a non-virtual chest, goes to the base class.
        if (clickType != ClickType.PICKUP || button < 0 || button > 1 || slotId < 0 || slotId >= this.visibleSlots || slotId >= this.f_38839_.size()) {
            return false;
        }

        Slot slot = this.f_38839_.get(slotId);
        int actualSlot = this.getActualSlotForVisibleIndex(slot.getSlotIndex());
        if (actualSlot < 0 || actualSlot >= this.chestContainer.m_6643_()) {
            return false;
        }

        ItemStack carried = this.m_142621_();
        if (carried.m_41619_()) {
            ItemStack stored = virtualContainer.m_8020_(actualSlot);
            int storedCount = virtualContainer.getStoredCount(actualSlot);
            if (stored.m_41619_() || storedCount <= 0) {
                // A click with an empty hand on an empty slot is still consumed, so the base class
                // never sees it.
                return true;
            }

            // Takes at most min(max stack size, 64). Button 0 takes the full amount up to that
            // cap, and button 1 takes half rounded up. For example, 7 stored gives 4 on button 1,
            // and 200 stored gives 64 on button 0.
            int maxTake = Math.min(stored.m_41741_(), 64);
            int takeCount = button == 0 ? Math.min(storedCount, maxTake) : Math.min((storedCount + 1) / 2, maxTake);
            this.m_142503_(virtualContainer.m_7407_(actualSlot, takeCount));
        } else {
            // Button 0 offers the whole carried stack and button 1 offers one item. Only the count
            // the store accepts leaves the hand.
            int insertCount = button == 0 ? carried.m_41613_() : 1;
            ItemStack insertStack = carried.m_41777_();
            insertStack.m_41764_(insertCount);
            int inserted = virtualContainer.addToStoredSlot(actualSlot, insertStack);
            if (inserted > 0) {
                carried.m_41774_(inserted);
                this.m_142503_(carried.m_41619_() ? ItemStack.f_41583_ : carried);
            }
        }

        slot.m_6654_();
        this.m_38946_();
        return true;
    }

    private boolean moveItemStackToChest(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Upgrades never go into the chest, even when the upgrade slots are full.
        if (isUpgrade(stack)) {
            return false;
        }

        // Two passes, tried in order: first top up slots already holding the same item and
        // components, then fill empty slots that accept the stack. The store decides how much
        // fits.
        if (this.chestContainer instanceof VirtualStackContainer virtualContainer) {
            boolean movedAny = false;
            for (int slot = 0; slot < this.chestContainer.m_6643_() && !stack.m_41619_(); slot++) {
                ItemStack existing = this.chestContainer.m_8020_(slot);
                if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                    int inserted = virtualContainer.addToStoredSlot(slot, stack);
                    if (inserted > 0) {
                        stack.m_41774_(inserted);
                        movedAny = true;
                    }
                }
            }
            for (int slot = 0; slot < this.chestContainer.m_6643_() && !stack.m_41619_(); slot++) {
                if (this.chestContainer.m_8020_(slot).m_41619_() && this.chestContainer.m_7013_(slot, stack)) {
                    int inserted = virtualContainer.addToStoredSlot(slot, stack);
                    if (inserted > 0) {
                        stack.m_41774_(inserted);
                        movedAny = true;
                    }
                }
            }
            if (movedAny) {
                this.chestContainer.m_6596_();
            }
            return movedAny;
        }

        boolean movedAny = false;
        for (int slot = 0; slot < this.chestContainer.m_6643_() && !stack.m_41619_(); slot++) {
            ItemStack existing = this.chestContainer.m_8020_(slot);
            if (existing.m_41619_() || !ItemStack.m_150942_(existing, stack)) {
                continue;
            }

            // For example, 50 stored in a 64 slot leaves space for 14. A 40-item stack gives 14
            // here and carries 26 on to the empty-slot pass.
            int maxSize = this.getChestMaxStackSize(existing);
            int space = maxSize - existing.m_41613_();
            if (space <= 0) {
                continue;
            }

            int moveCount = Math.min(space, stack.m_41613_());
            existing.m_41769_(moveCount);
            stack.m_41774_(moveCount);
            movedAny = true;
        }

        for (int slot = 0; slot < this.chestContainer.m_6643_() && !stack.m_41619_(); slot++) {
            if (!this.chestContainer.m_8020_(slot).m_41619_() || !this.chestContainer.m_7013_(slot, stack)) {
                continue;
            }

            // Each empty slot gets at most one capped stack split off the source.
            int moveCount = Math.min(this.getChestMaxStackSize(stack), stack.m_41613_());
            this.chestContainer.m_6836_(slot, stack.m_41620_(moveCount));
            movedAny = true;
        }

        if (movedAny) {
            this.chestContainer.m_6596_();
        }
        return movedAny;
    }

    public void toggleLockedSlot(int slot) {
        if (slot < 0 || slot >= this.chestContainer.m_6643_()) {
            return;
        }
        // Adds the slot, or removes it if it was already locked. Indices outside the chest are
        // ignored.
        if (!this.lockedSlots.add(slot)) {
            this.lockedSlots.remove(slot);
        }
        this.m_38946_();
    }

    private void mergeStacks(boolean broadcastChanges) {
        if (this.chestContainer instanceof VirtualStackContainer virtualContainer) {
            this.mergeVirtualStacks(virtualContainer, broadcastChanges);
            return;
        }

        // Each unlocked target slot is filled from later unlocked slots with the same item. For
        // example, with 64 as the cap, slots 0:30, 3:50 and 7:20 end as 0:64, 3:36 and 7 empty:
        // slot 0 takes 34 from slot 3 and stops when full, then slot 3 takes all 20 from slot 7.
        for (int target = 0; target < this.chestContainer.m_6643_(); target++) {
            if (this.lockedSlots.contains(target)) {
                continue;
            }

            ItemStack targetStack = this.chestContainer.m_8020_(target);
            // Empty or already full targets are skipped, so the inner scan only runs where there
            // is room.
            if (targetStack.m_41619_() || targetStack.m_41613_() >= this.getChestMaxStackSize(targetStack)) {
                continue;
            }

            for (int source = target + 1; source < this.chestContainer.m_6643_(); source++) {
                if (this.lockedSlots.contains(source)) {
                    continue;
                }

                ItemStack sourceStack = this.chestContainer.m_8020_(source);
                if (sourceStack.m_41619_() || !ItemStack.m_150942_(targetStack, sourceStack)) {
                    continue;
                }

                int space = this.getChestMaxStackSize(targetStack) - targetStack.m_41613_();
                if (space <= 0) {
                    break;
                }

                int moveCount = Math.min(space, sourceStack.m_41613_());
                targetStack.m_41769_(moveCount);
                sourceStack.m_41774_(moveCount);
                if (sourceStack.m_41619_()) {
                    this.chestContainer.m_6836_(source, ItemStack.f_41583_);
                }
            }
        }

        this.chestContainer.m_6596_();
        if (broadcastChanges) {
            this.m_38946_();
        }
    }

    private void mergeStacks() {
        this.mergeStacks(true);
    }

    private void sortChest(SortMode mode) {
        if (this.chestContainer instanceof VirtualStackContainer virtualContainer) {
            this.sortVirtualChest(virtualContainer, mode);
            return;
        }
        // Merges first without broadcasting, so the sort sees the fewest stacks and only one
        // broadcast is sent at the end.
        this.mergeStacks(false);

        // Copies every unlocked non-empty stack, sorts the copies, then writes them back into
        // unlocked slots in order. Locked slots keep their place and the leftover unlocked slots
        // are emptied.
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < this.chestContainer.m_6643_(); slot++) {
            if (this.lockedSlots.contains(slot)) {
                continue;
            }

            ItemStack stack = this.chestContainer.m_8020_(slot);
            if (!stack.m_41619_()) {
                stacks.add(stack.m_41777_());
            }
        }

        stacks.sort(getComparator(mode));

        int stackIndex = 0;
        for (int slot = 0; slot < this.chestContainer.m_6643_(); slot++) {
            if (this.lockedSlots.contains(slot)) {
                continue;
            }
            this.chestContainer.m_6836_(slot, stackIndex < stacks.size() ? stacks.get(stackIndex++) : ItemStack.f_41583_);
        }

        this.chestContainer.m_6596_();
        // Scrolls back to the top so the start of the sorted contents is in view.
        this.setScrollRow(0);
        this.m_38946_();
    }

    /**
     * Moves as much of each later matching slot's stored count as the store accepts into the
     * earlier target, and takes only that accepted amount off the source. Empty targets are not
     * filled.
     */
    private void mergeVirtualStacks(VirtualStackContainer virtualContainer, boolean broadcastChanges) {
        for (int target = 0; target < this.chestContainer.m_6643_(); target++) {
            if (this.lockedSlots.contains(target)) {
                continue;
            }
            ItemStack targetStack = virtualContainer.m_8020_(target);
            if (targetStack.m_41619_()) {
                continue;
            }

            for (int source = target + 1; source < this.chestContainer.m_6643_(); source++) {
                if (this.lockedSlots.contains(source)) {
                    continue;
                }
                ItemStack sourceStack = virtualContainer.m_8020_(source);
                int sourceCount = virtualContainer.getStoredCount(source);
                if (sourceStack.m_41619_() || sourceCount <= 0 || !ItemStack.m_150942_(targetStack, sourceStack)) {
                    continue;
                }

                ItemStack moving = sourceStack.m_41777_();
                moving.m_41764_(sourceCount);
                int inserted = virtualContainer.addToStoredSlot(target, moving);
                if (inserted > 0) {
                    virtualContainer.setStoredCount(source, sourceCount - inserted);
                }
            }
        }

        this.chestContainer.m_6596_();
        if (broadcastChanges) {
            this.m_38946_();
        }
    }

    /**
     * Works like sortChest but carries each slot's full stored count alongside a copy of its
     * stack.
     */
    private void sortVirtualChest(VirtualStackContainer virtualContainer, SortMode mode) {
        this.mergeVirtualStacks(virtualContainer, false);

        List<VirtualStackEntry> stacks = new ArrayList<>();
        for (int slot = 0; slot < this.chestContainer.m_6643_(); slot++) {
            if (this.lockedSlots.contains(slot)) {
                continue;
            }
            ItemStack stack = virtualContainer.m_8020_(slot);
            int count = virtualContainer.getStoredCount(slot);
            if (stack.m_41619_() || count <= 0) {
                continue;
            }
            stacks.add(new VirtualStackEntry(stack.m_41777_(), count));
        }

        stacks.sort(getVirtualComparator(mode));

        int stackIndex = 0;
        for (int slot = 0; slot < this.chestContainer.m_6643_(); slot++) {
            if (this.lockedSlots.contains(slot)) {
                continue;
            }
            if (stackIndex < stacks.size()) {
                VirtualStackEntry entry = stacks.get(stackIndex++);
                ItemStack stack = entry.stack().m_41777_();
                // The shown stack is capped at min(max stack size, 64) while the full total goes
                // into the stored count. For example, 1000 stored shows 64 and keeps 1000.
                stack.m_41764_(Math.min(entry.count(), Math.min(stack.m_41741_(), 64)));
                virtualContainer.m_6836_(slot, stack);
                virtualContainer.setStoredCount(slot, entry.count());
            } else {
                virtualContainer.m_6836_(slot, ItemStack.f_41583_);
            }
        }

        this.chestContainer.m_6596_();
        this.setScrollRow(0);
        this.m_38946_();
    }

    private static Comparator<ItemStack> getComparator(SortMode mode) {
        // Compares full ids as strings and breaks ties in every mode. Count order runs high to low
        // and display name comes last.
        Comparator<ItemStack> idComparator = Comparator.comparing(stack -> getItemId(stack).toString());
        return switch (mode) {
            case COUNT -> Comparator
                    .comparingInt(ItemStack::m_41613_)
                    .reversed()
                    .thenComparing(idComparator)
                    .thenComparing(SuperChestMenu::getDisplayName);
            case ID -> idComparator
                    .thenComparing(Comparator.comparingInt(ItemStack::m_41613_).reversed())
                    .thenComparing(SuperChestMenu::getDisplayName);
            // Groups by the id's namespace, then by its path.
            case MOD -> Comparator
                    .comparing((ItemStack stack) -> getItemId(stack).m_135827_())
                    .thenComparing(stack -> getItemId(stack).m_135815_())
                    .thenComparing(Comparator.comparingInt(ItemStack::m_41613_).reversed())
                    .thenComparing(SuperChestMenu::getDisplayName);
            case NAME -> Comparator
                    .comparing(SuperChestMenu::getDisplayName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(idComparator)
                    .thenComparing(Comparator.comparingInt(ItemStack::m_41613_).reversed());
        };
    }

    private static Comparator<VirtualStackEntry> getVirtualComparator(SortMode mode) {
        // Same orderings as getComparator, but by the stored count rather than the shown stack
        // count.
        Comparator<VirtualStackEntry> idComparator = Comparator.comparing(entry -> getItemId(entry.stack()).toString());
        return switch (mode) {
            case COUNT -> Comparator
                    .comparingInt((VirtualStackEntry entry) -> entry.count())
                    .reversed()
                    .thenComparing(idComparator)
                    .thenComparing(entry -> getDisplayName(entry.stack()));
            case ID -> idComparator
                    .thenComparing(Comparator.comparingInt((VirtualStackEntry entry) -> entry.count()).reversed())
                    .thenComparing(entry -> getDisplayName(entry.stack()));
            case MOD -> Comparator
                    .comparing((VirtualStackEntry entry) -> getItemId(entry.stack()).m_135827_())
                    .thenComparing(entry -> getItemId(entry.stack()).m_135815_())
                    .thenComparing(Comparator.comparingInt((VirtualStackEntry entry) -> entry.count()).reversed())
                    .thenComparing(entry -> getDisplayName(entry.stack()));
            case NAME -> Comparator
                    .comparing((VirtualStackEntry entry) -> getDisplayName(entry.stack()), String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(idComparator)
                    .thenComparing(Comparator.comparingInt((VirtualStackEntry entry) -> entry.count()).reversed());
        };
    }

    private static ResourceLocation getItemId(ItemStack stack) {
        // An item with no registry key sorts and searches as air.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? ResourceLocation.withDefaultNamespace("air") : id;
    }

    private static String getDisplayName(ItemStack stack) {
        return stack.m_41786_().getString();
    }

    private int getChestMaxStackSize(ItemStack stack) {
        // Virtual chests set their own per-stack limit. Others are capped at 64.
        if (this.chestContainer instanceof VirtualStackContainer virtualContainer) {
            return virtualContainer.getVirtualMaxStackSize(stack);
        }
        return getSafeMaxStackSize(stack);
    }

    private void updateCraftingResult() {
        this.access.m_39292_((level, pos) -> {
            ItemStack result = ItemStack.f_41583_;
            // Fills the result slot from the first matching crafting recipe and records that
            // recipe on the result container. With no level, nothing runs.
            Optional<CraftingRecipe> recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, this.craftingContainer, level);
            if (recipe.isPresent()) {
                ItemStack assembled = recipe.get().m_5874_(this.craftingContainer, level.m_9598_());
                if (assembled.m_246617_(level.m_246046_())) {
                    result = assembled;
                    this.craftingResult.m_6029_(recipe.get());
                }
            }

            // Written even when empty, so a stale result is cleared when the grid stops matching.
            this.craftingResult.m_6836_(0, result);
            this.m_150404_(this.craftingStart, result);
        });
    }

    private void updateStonecutterResult() {
        this.access.m_39292_((level, pos) -> {
            ItemStack result = ItemStack.f_41583_;
            List<StonecutterRecipe> recipes = level.m_7465_().m_44056_(RecipeType.f_44112_, this.stonecutterContainer, level);
            // When no recipe matches, the selection resets to 0 and the result stays empty.
            if (recipes.isEmpty()) {
                this.data.m_8050_(STONECUTTER_RECIPE_DATA_INDEX, 0);
            } else {
                // Clamps a stale selection to the current list. For example, selection 7 with only
                // 3 recipes becomes 2 and is written back.
                int selectedIndex = Mth.m_14045_(this.getSelectedStonecutterRecipeIndex(), 0, recipes.size() - 1);
                if (selectedIndex != this.getSelectedStonecutterRecipeIndex()) {
                    this.data.m_8050_(STONECUTTER_RECIPE_DATA_INDEX, selectedIndex);
                }
                StonecutterRecipe recipe = recipes.get(selectedIndex);
                ItemStack assembled = recipe.m_5874_(this.stonecutterContainer, level.m_9598_());
                if (assembled.m_246617_(level.m_246046_())) {
                    result = assembled;
                    this.stonecutterResult.m_6029_(recipe);
                }
            }

            this.stonecutterResult.m_6836_(0, result);
            this.m_150404_(this.stonecutterStart + 1, result);
        });
    }

    private void selectStonecutterRecipe(int recipeIndex) {
        // The index counts into the recipe list for the current input, clamped to its size. The
        // result is then recomputed and broadcast.
        this.access.m_39292_((level, pos) -> {
            List<StonecutterRecipe> recipes = level.m_7465_().m_44056_(RecipeType.f_44112_, this.stonecutterContainer, level);
            if (recipes.isEmpty()) {
                this.data.m_8050_(STONECUTTER_RECIPE_DATA_INDEX, 0);
            } else {
                this.data.m_8050_(STONECUTTER_RECIPE_DATA_INDEX, Mth.m_14045_(recipeIndex, 0, recipes.size() - 1));
            }
            this.updateStonecutterResult();
            this.m_38946_();
        });
    }

    private void updateLoomResult() {
        ItemStack result = ItemStack.f_41583_;
        ItemStack banner = this.loomContainer.m_8020_(0);
        ItemStack dye = this.loomContainer.m_8020_(1);
        ItemStack pattern = this.loomContainer.m_8020_(2);

        // Needs a banner, a dye, room for another pattern and a pattern that resolves. Otherwise
        // the result is empty.
        if (banner.m_41720_() instanceof BannerItem && dye.m_41720_() instanceof DyeItem dyeItem && canAddBannerPattern(banner)) {
            Optional<Holder<BannerPattern>> selectedPattern = getSelectedBannerPattern(pattern);
            if (selectedPattern.isPresent()) {
                // Copies one banner with its existing pattern list and appends one entry holding
                // the pattern and the dye colour's id.
                result = banner.m_255036_(1);
                CompoundTag blockEntityTag = BlockItem.m_186336_(result);
                if (blockEntityTag == null) {
                    blockEntityTag = new CompoundTag();
                }

                ListTag patterns = blockEntityTag.m_128437_("Patterns", 10);
                CompoundTag patternTag = new CompoundTag();
                patternTag.m_128359_("Pattern", selectedPattern.get().m_203334_().m_58579_());
                patternTag.m_128405_("Color", dyeItem.m_41089_().m_41060_());
                patterns.add(patternTag);
                blockEntityTag.m_128365_("Patterns", patterns);
                BlockItem.m_186338_(result, BlockEntityType.f_58935_, blockEntityTag);
            }
        }

        this.loomResult.m_6836_(0, result);
        this.m_150404_(this.loomStart + 3, result);
    }

    private void updateSmithingResult() {
        this.access.m_39292_((level, pos) -> {
            ItemStack result = ItemStack.f_41583_;
            Optional<SmithingRecipe> recipe = level.m_7465_()
                    .m_44015_(RecipeType.f_44113_, this.smithingContainer, level);
            if (recipe.isPresent()) {
                ItemStack assembled = recipe.get().m_5874_(this.smithingContainer, level.m_9598_());
                if (assembled.m_246617_(level.m_246046_())) {
                    result = assembled;
                    this.smithingResult.m_6029_(recipe.get());
                }
            }
            this.smithingResult.m_6836_(0, result);
            this.m_150404_(this.smithingStart + 3, result);
        });
    }

    private static boolean canAddBannerPattern(ItemStack banner) {
        CompoundTag blockEntityTag = BlockItem.m_186336_(banner);
        if (blockEntityTag != null && blockEntityTag.m_128425_("Patterns", 9)) {
            // Allows a new pattern while fewer than 6 are already stored. A banner with no pattern
            // list always passes.
            return blockEntityTag.m_128437_("Patterns", 10).size() < 6;
        }
        return true;
    }

    private static Optional<Holder<BannerPattern>> getSelectedBannerPattern(ItemStack pattern) {
        // An empty pattern slot uses the first pattern of a fixed built-in tag. A pattern item
        // uses the first pattern of its own tag, and any other item gives no pattern.
        if (pattern.m_41619_()) {
            return BuiltInRegistries.f_256878_.m_203431_(BannerPatternTags.f_215788_)
                    .flatMap(patterns -> patterns.m_203614_().findFirst());
        }
        if (pattern.m_41720_() instanceof BannerPatternItem patternItem) {
            return BuiltInRegistries.f_256878_.m_203431_(patternItem.m_220010_())
                    .flatMap(patterns -> patterns.m_203614_().findFirst());
        }
        return Optional.empty();
    }

    private static boolean isUpgrade(ItemStack stack) {
        return stack.m_41720_() instanceof SuperChestUpgradeItem;
    }

    private static int getSafeMaxStackSize(ItemStack stack) {
        // Caps an item's own limit at 64, so a 16-stack item stays at 16.
        return Math.min(stack.m_41741_(), 64);
    }

    /**
     * Cuts each stack that is over its limit down to the limit and puts the excess into empty
     * slots, one capped stack each. For example, 150 of a 64-stack item leaves 64 in place and
     * puts 64 and 22 into the first two empty slots. Excess that finds no empty slot stays on
     * the stack.
     */
    public static void normalizeOversizedStacks(Container container) {
        if (container instanceof VirtualStackContainer) {
            return;
        }

        boolean changed = false;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            int maxSize = getSafeMaxStackSize(stack);
            if (stack.m_41619_() || stack.m_41613_() <= maxSize) {
                continue;
            }

            int remaining = stack.m_41613_() - maxSize;
            stack.m_41764_(maxSize);
            changed = true;

            for (int target = 0; target < container.m_6643_() && remaining > 0; target++) {
                if (target == slot || !container.m_8020_(target).m_41619_()) {
                    continue;
                }

                ItemStack split = stack.m_41777_();
                int moveCount = Math.min(maxSize, remaining);
                split.m_41764_(moveCount);
                container.m_6836_(target, split);
                remaining -= moveCount;
            }
            // Adds back whatever found no empty slot, so no items are lost.
            stack.m_41769_(remaining);
        }

        if (changed) {
            container.m_6596_();
        }
    }

    private static boolean matchesQuery(ItemStack stack, String normalizedQuery) {
        ResourceLocation id = getItemId(stack);
        // Case-insensitive substring match against the display name, the full id, its namespace or
        // its path.
        return stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(normalizedQuery)
                || id.toString().toLowerCase(Locale.ROOT).contains(normalizedQuery)
                || id.m_135827_().toLowerCase(Locale.ROOT).contains(normalizedQuery)
                || id.m_135815_().toLowerCase(Locale.ROOT).contains(normalizedQuery);
    }

    private static String normalizeQuery(String query) {
        return query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Ordinal order sets the sort button ids, so ID is 91 and NAME is 93. Adding a mode shifts
     * later ids and moves into the merge id at 94 once there are five modes.
     */
    public enum SortMode {
        COUNT("screen.superchest.sort.count"),
        ID("screen.superchest.sort.id"),
        MOD("screen.superchest.sort.mod"),
        NAME("screen.superchest.sort.name");

        private final String translationKey;

        SortMode(String translationKey) {
            this.translationKey = translationKey;
        }

        public String getTranslationKey() {
            return this.translationKey;
        }
    }

    /**
     * A 3 by 3 grid that notifies the menu on every write, removal and clear, so the crafting
     * result follows the grid. m_8016_ takes a stack out without notifying.
     */
    private static class SuperChestCraftingContainer implements CraftingContainer {
        private final AbstractContainerMenu menu;
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

        SuperChestCraftingContainer(AbstractContainerMenu menu) {
            this.menu = menu;
        }

        @Override
        public int m_6643_() {
            return this.items.size();
        }

        @Override
        public boolean m_7983_() {
            for (ItemStack stack : this.items) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack m_8020_(int slot) {
            return this.items.get(slot);
        }

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            ItemStack stack = ContainerHelper.m_18969_(this.items, slot, amount);
            if (!stack.m_41619_()) {
                this.menu.m_6199_(this);
            }
            return stack;
        }

        @Override
        public ItemStack m_8016_(int slot) {
            return ContainerHelper.m_18966_(this.items, slot);
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            this.items.set(slot, stack);
            this.menu.m_6199_(this);
        }

        /**
         * Empty on purpose: notification already happens in the mutators.
         */
        @Override
        public void m_6596_() {
        }

        @Override
        public boolean m_6542_(Player player) {
            return true;
        }

        @Override
        public void m_6211_() {
            for (int slot = 0; slot < this.items.size(); slot++) {
                this.items.set(slot, ItemStack.f_41583_);
            }
            this.menu.m_6199_(this);
        }

        @Override
        public int m_39347_() {
            return 3;
        }

        @Override
        public int m_39346_() {
            return 3;
        }

        @Override
        public List<ItemStack> m_280657_() {
            return this.items;
        }

        @Override
        public void m_5809_(StackedContents contents) {
            for (ItemStack stack : this.items) {
                contents.m_36466_(stack);
            }
        }
    }

    /**
     * Accepts only upgrade items, one per slot.
     */
    private static class UpgradeSlot extends Slot {
        UpgradeSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return isUpgrade(stack);
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }

    /**
     * Shown and usable only while the menu's active panel equals the panel given at construction.
     */
    private static class PanelSlot extends Slot {
        private final IntSupplier activePanelSupplier;
        private final int panel;

        PanelSlot(
                Container container,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier,
                int panel) {
            super(container, slot, x, y);
            this.activePanelSupplier = activePanelSupplier;
            this.panel = panel;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == this.panel;
        }
    }

    /**
     * Crafting result slot that is active only on the crafting panel.
     */
    private static class CraftingResultPanelSlot extends ResultSlot {
        private final IntSupplier activePanelSupplier;

        CraftingResultPanelSlot(
                Player player,
                CraftingContainer craftingContainer,
                Container resultContainer,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(player, craftingContainer, resultContainer, slot, x, y);
            this.activePanelSupplier = activePanelSupplier;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == TAB_CRAFTING;
        }
    }

    /**
     * The furnace output accepts nothing placed into it.
     */
    private static class FurnaceResultPanelSlot extends PanelSlot {
        FurnaceResultPanelSlot(
                Player player,
                Container container,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(container, slot, x, y, activePanelSupplier, TAB_FURNACE);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }

    /**
     * Inner class, so taking the result can call the menu's updateStonecutterResult directly.
     */
    private class StonecutterResultPanelSlot extends Slot {
        private final Container inputContainer;
        private final IntSupplier activePanelSupplier;

        StonecutterResultPanelSlot(
                Player player,
                Container inputContainer,
                Container resultContainer,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(resultContainer, slot, x, y);
            this.inputContainer = inputContainer;
            this.activePanelSupplier = activePanelSupplier;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == TAB_STONECUTTER;
        }

        @Override
        public boolean m_8010_(Player player) {
            // Taking is allowed whenever the slot holds something.
            return this.m_6657_();
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            // Uses up one input before recomputing, so the next preview reflects what remains,
            // then runs the base take handling.
            this.inputContainer.m_7407_(0, 1);
            updateStonecutterResult();
            super.m_142406_(player, stack);
        }
    }

    private static class LoomBannerPanelSlot extends PanelSlot {
        LoomBannerPanelSlot(Container container, int slot, int x, int y, IntSupplier activePanelSupplier) {
            super(container, slot, x, y, activePanelSupplier, TAB_LOOM);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_41720_() instanceof BannerItem;
        }
    }

    private static class LoomDyePanelSlot extends PanelSlot {
        LoomDyePanelSlot(Container container, int slot, int x, int y, IntSupplier activePanelSupplier) {
            super(container, slot, x, y, activePanelSupplier, TAB_LOOM);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_41720_() instanceof DyeItem;
        }
    }

    private static class LoomPatternPanelSlot extends PanelSlot {
        LoomPatternPanelSlot(Container container, int slot, int x, int y, IntSupplier activePanelSupplier) {
            super(container, slot, x, y, activePanelSupplier, TAB_LOOM);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_41720_() instanceof BannerPatternItem;
        }
    }

    private class LoomResultPanelSlot extends Slot {
        private final Container inputContainer;
        private final IntSupplier activePanelSupplier;

        LoomResultPanelSlot(
                Player player,
                Container inputContainer,
                Container resultContainer,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(resultContainer, slot, x, y);
            this.inputContainer = inputContainer;
            this.activePanelSupplier = activePanelSupplier;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == TAB_LOOM;
        }

        @Override
        public boolean m_8010_(Player player) {
            return this.m_6657_();
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            // Consumes one banner and one dye; the pattern item is kept.
            this.inputContainer.m_7407_(0, 1);
            this.inputContainer.m_7407_(1, 1);
            updateLoomResult();
            super.m_142406_(player, stack);
        }
    }

    /**
     * Anvil output whose take rules and costs belong to the embedded anvil.
     */
    private class AnvilResultPanelSlot extends Slot {
        private final IntSupplier activePanelSupplier;

        AnvilResultPanelSlot(
                Player player,
                Container inputContainer,
                Container resultContainer,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(resultContainer, slot, x, y);
            this.activePanelSupplier = activePanelSupplier;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == TAB_ANVIL;
        }

        @Override
        public boolean m_8010_(Player player) {
            // Needs an item, write permission and the embedded anvil's own pickup check on its
            // result.
            return this.m_6657_() && canWrite(player) && anvilMenu.canPickupResult(player);
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            // The embedded anvil consumes its inputs. The broadcast then sends the emptied slots
            // and the new result.
            anvilMenu.takeResult(player, stack);
            m_38946_();
            super.m_142406_(player, stack);
        }
    }

    private static class FurnaceFuelPanelSlot extends PanelSlot {
        FurnaceFuelPanelSlot(
                Container container,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(container, slot, x, y, activePanelSupplier, TAB_FURNACE);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Accepts anything with a positive burn time for smelting, plus one specific item that
            // is limited to 1 per slot below.
            return ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0 || stack.m_150930_(Items.f_42446_);
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return stack.m_150930_(Items.f_42446_) ? 1 : super.m_5866_(stack);
        }
    }

    private class SmithingResultPanelSlot extends Slot {
        private final Container inputContainer;
        private final IntSupplier activePanelSupplier;

        SmithingResultPanelSlot(
                Player player,
                Container inputContainer,
                Container resultContainer,
                int slot,
                int x,
                int y,
                IntSupplier activePanelSupplier) {
            super(resultContainer, slot, x, y);
            this.inputContainer = inputContainer;
            this.activePanelSupplier = activePanelSupplier;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_6659_() {
            return this.activePanelSupplier.getAsInt() == TAB_SMITHING;
        }

        @Override
        public boolean m_8010_(Player player) {
            return this.m_6657_();
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            // Takes one item from each of the three smithing inputs, then recomputes the result.
            for (int slot = 0; slot < this.inputContainer.m_6643_(); slot++) {
                this.inputContainer.m_7407_(slot, 1);
            }
            updateSmithingResult();
            super.m_142406_(player, stack);
        }
    }

    /**
     * Forwards every change to the menu's change handler, so results follow the stonecutter, loom
     * and smithing inputs.
     */
    private static class PanelSimpleContainer extends SimpleContainer {
        private final AbstractContainerMenu menu;

        PanelSimpleContainer(AbstractContainerMenu menu, int size) {
            super(size);
            this.menu = menu;
        }

        @Override
        public void m_6596_() {
            super.m_6596_();
            this.menu.m_6199_(this);
        }
    }

    /**
     * Exposes the anvil's input and result containers and its pickup and take logic so this menu
     * can host the anvil as a panel.
     */
    private static class EmbeddedAnvilMenu extends AnvilMenu {
        EmbeddedAnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
            super(containerId, inventory, access);
        }

        Container getInputContainer() {
            return this.f_39769_;
        }

        ResultContainer getResultContainer() {
            return this.f_39768_;
        }

        boolean canPickupResult(Player player) {
            return this.m_6560_(player, this.m_38853_(2).m_6657_());
        }

        void takeResult(Player player, ItemStack stack) {
            this.m_142365_(player, stack);
        }
    }

    /**
     * A copy of a slot's stack paired with its full stored count, used while sorting a virtual
     * chest.
     */
    private record VirtualStackEntry(ItemStack stack, int count) {
    }
}
