/*
 * Backs a chest-like block with 540 storage slots: each slot holds a display stack whose count
 * stays within a capped stack size, while the real amount is kept in a parallel int array, so a
 * slot can hold far more than one stack. Three upgrade slots and a three-slot furnace are kept
 * beside the storage. Installed upgrade items raise per-slot capacity, enable cooking in
 * serverTick and turn on a password lock. Owner, public flag, list mode and per-player entries
 * decide read and write access. The NBT load and save pair persists all of this state. An openers
 * counter drives sounds and trapped-chest neighbour updates.
 */
package com.brilatia.superchest.blockentity;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.item.SuperChestUpgradeItem;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.menu.VirtualStackContainer;
import com.brilatia.superchest.registry.ModBlockEntities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.common.ForgeHooks;

public class SuperChestBlockEntity extends ChestBlockEntity implements VirtualStackContainer {
    /**
     * Sizes both the items list and virtualCounts, and the load, save and flatten loops assume
     * both have exactly this many entries.
     */
    public static final int STORAGE_SLOTS = 540;
    public static final int UPGRADE_SLOTS = 3;
    /**
     * With the stack upgrade, slot capacity is the capped stack size times this value, e.g. 64 ×
     * 1024 = 65536, or 16 × 1024 = 16384.
     */
    public static final int STACK_UPGRADE_MULTIPLIER = 1024;

    /**
     * NBT key for the owner UUID, which is written only when an owner is set.
     */
    public static final String OWNER_UUID_TAG = "SuperChestOwnerUuid";

    public static final String OWNER_NAME_TAG = "SuperChestOwnerName";

    private static final String UPGRADES_TAG = "Upgrades";

    private static final String FURNACE_TAG = "Furnace";

    private static final String VIRTUAL_COUNTS_TAG = "VirtualCounts";

    private static final String ACCESS_PUBLIC_TAG = "AccessPublic";

    private static final String ACCESS_LIST_MODE_TAG = "AccessListMode";

    private static final String ACCESS_ENTRIES_TAG = "AccessEntries";

    /**
     * Holds the hex SHA-256 digest from hashPassword, never the password text itself.
     */
    private static final String PASSWORD_HASH_TAG = "PasswordHash";
    private static final String ENTRY_UUID_TAG = "Uuid";
    private static final String ENTRY_NAME_TAG = "Name";
    private static final String ENTRY_READ_TAG = "Read";
    private static final String ENTRY_WRITE_TAG = "Write";

    /**
     * Indices 0, 1 and 2 below address the input, fuel and result entries of furnaceItems.
     */
    private static final int FURNACE_SLOTS = 3;
    private static final int FURNACE_INPUT_SLOT = 0;
    private static final int FURNACE_FUEL_SLOT = 1;
    private static final int FURNACE_RESULT_SLOT = 2;

    /**
     * Display stacks only: syncDisplayStack keeps each count at or below getSafeStackSize, and the
     * true amount lives in virtualCounts.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(STORAGE_SLOTS, ItemStack.f_41583_);

    /**
     * True amount per slot, which may exceed the display count; clearSlot resets it to 0 together
     * with the stack.
     */
    private int[] virtualCounts = new int[STORAGE_SLOTS];

    private NonNullList<ItemStack> upgrades = NonNullList.m_122780_(UPGRADE_SLOTS, ItemStack.f_41583_);

    private NonNullList<ItemStack> furnaceItems = NonNullList.m_122780_(FURNACE_SLOTS, ItemStack.f_41583_);

    private int furnaceLitTime;
    private int furnaceLitDuration;
    private int furnaceCookingProgress;
    /**
     * Starts at 200, and serverTick sets it back to 200 on every tick that cooks, so a loaded
     * value only lasts until cooking resumes.
     */
    private int furnaceCookingTotalTime = 200;

    private UUID ownerUuid;

    private String ownerName = "";

    /**
     * Defaults to open access; load also treats a missing key as public.
     */
    private boolean publicAccess = true;

    private AccessListMode accessListMode = AccessListMode.WHITELIST;

    /**
     * An empty or blank value means no password, as hasPasswordSet checks.
     */
    private String passwordHash = "";

    /**
     * Keyed by UUID, so setPermission replaces an existing entry rather than adding a duplicate;
     * the LinkedHashMap keeps insertion order for saving and getPermissionEntries.
     */
    private final Map<UUID, PermissionEntry> permissionEntries = new LinkedHashMap<>();

    /**
     * Exposes the four furnace ints to the menu by index 0 to 3; any other index reads 0 and
     * ignores writes, and the reported size of 4 matches the cases.
     */
    private final ContainerData furnaceData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> furnaceLitTime;
                case 1 -> furnaceLitDuration;
                case 2 -> furnaceCookingProgress;
                case 3 -> furnaceCookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> furnaceLitTime = value;
                case 1 -> furnaceLitDuration = value;
                case 2 -> furnaceCookingProgress = value;
                case 3 -> furnaceCookingTotalTime = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    /**
     * Used instead of the inherited counter so that open and close callbacks play this block's
     * sounds, forward count changes and refresh the trapped-chest signal. A player counts as an
     * opener only while their open menu is a SuperChestMenu viewing this entity.
     */
    private final ContainerOpenersCounter superChestOpenersCounter = new ContainerOpenersCounter() {
        @Override
        protected void m_142292_(Level level, BlockPos pos, BlockState state) {
            SuperChestBlockEntity.playChestSound(level, pos, state, SoundEvents.f_11749_);
        }

        @Override
        protected void m_142289_(Level level, BlockPos pos, BlockState state) {
            SuperChestBlockEntity.playChestSound(level, pos, state, SoundEvents.f_11747_);
        }

        @Override
        protected void m_142148_(Level level, BlockPos pos, BlockState state, int previousCount, int openCount) {
            // The inherited count-change handler runs first, then neighbours of trapped variants
            // are updated.
            SuperChestBlockEntity.this.m_142151_(level, pos, state, previousCount, openCount);
            SuperChestBlockEntity.updateTrappedChestSignal(level, pos, state);
        }

        @Override
        protected boolean m_142718_(Player player) {
            if (player.f_36096_ instanceof SuperChestMenu menu) {
                return menu.isViewing(SuperChestBlockEntity.this);
            }

            return false;
        }
    };

    public SuperChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    /**
     * Replaces the list and rebuilds virtualCounts from each stack's own m_41613_ count, so the
     * two arrays agree again; slots past the list's size keep a count of 0.
     */
    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
        this.virtualCounts = new int[STORAGE_SLOTS];
        for (int slot = 0; slot < Math.min(items.size(), STORAGE_SLOTS); slot++) {
            virtualCounts[slot] = items.get(slot).m_41613_();
            syncDisplayStack(slot);
        }
    }

    /**
     * Restores state in a fixed order: inherited data, display stacks, true counts, upgrades,
     * furnace, owner, then access settings. The counts must be read after the stacks because each
     * count is checked against its stack.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.items = NonNullList.m_122780_(STORAGE_SLOTS, ItemStack.f_41583_);
        // When m_59631_ returns true, the storage keeps the fresh list built on the line above.
        if (!this.m_59631_(tag)) {
            ContainerHelper.m_18980_(tag, this.items);
        }

        this.virtualCounts = new int[STORAGE_SLOTS];
        // Data without a full counts array still loads: slots past its length fall back to the
        // saved stack's own m_41613_ count.
        int[] storedCounts = tag.m_128465_(SuperChestBlockEntity.VIRTUAL_COUNTS_TAG);
        for (int slot = 0; slot < STORAGE_SLOTS; slot++) {
            ItemStack stack = this.items.get(slot);
            int count = slot < storedCounts.length ? storedCounts[slot] : stack.m_41613_();
            // Negative counts become 0 and m_41619_ stacks get 0; syncDisplayStack then trims the
            // display, e.g. a stored count of 5000 for an item capped at 64 shows 64.
            virtualCounts[slot] = stack.m_41619_() ? 0 : Math.max(0, count);
            syncDisplayStack(slot);
        }

        this.upgrades = NonNullList.m_122780_(UPGRADE_SLOTS, ItemStack.f_41583_);
        if (tag.m_128441_(SuperChestBlockEntity.UPGRADES_TAG)) {
            ContainerHelper.m_18980_(tag.m_128469_(SuperChestBlockEntity.UPGRADES_TAG), this.upgrades);
        }

        this.furnaceItems = NonNullList.m_122780_(FURNACE_SLOTS, ItemStack.f_41583_);
        if (tag.m_128441_(SuperChestBlockEntity.FURNACE_TAG)) {
            CompoundTag furnaceTag = tag.m_128469_(SuperChestBlockEntity.FURNACE_TAG);
            ContainerHelper.m_18980_(furnaceTag, this.furnaceItems);
            this.furnaceLitTime = furnaceTag.m_128451_("BurnTime");
            this.furnaceLitDuration = furnaceTag.m_128451_("BurnDuration");
            this.furnaceCookingProgress = furnaceTag.m_128451_("CookTime");
            // Read as stored, but serverTick overwrites it with 200 once cooking runs.
            this.furnaceCookingTotalTime = furnaceTag.m_128451_("CookTimeTotal");
        }

        if (tag.m_128403_(SuperChestBlockEntity.OWNER_UUID_TAG)) {
            this.ownerUuid = tag.m_128342_(SuperChestBlockEntity.OWNER_UUID_TAG);
        }

        this.ownerName = tag.m_128461_(SuperChestBlockEntity.OWNER_NAME_TAG);
        // A missing key means public; only a present key can turn public access off.
        this.publicAccess = !tag.m_128441_(SuperChestBlockEntity.ACCESS_PUBLIC_TAG) || tag.m_128471_(SuperChestBlockEntity.ACCESS_PUBLIC_TAG);
        // byId maps any value other than BLACKLIST's id 1 to WHITELIST.
        this.accessListMode = AccessListMode.byId(tag.m_128451_(SuperChestBlockEntity.ACCESS_LIST_MODE_TAG));
        this.passwordHash = tag.m_128461_(SuperChestBlockEntity.PASSWORD_HASH_TAG);
        // Cleared first so entries from the previous state cannot survive a reload.
        this.permissionEntries.clear();
        ListTag entries = tag.m_128437_(SuperChestBlockEntity.ACCESS_ENTRIES_TAG, 10);
        for (int index = 0; index < entries.size(); index++) {
            CompoundTag entryTag = entries.m_128728_(index);
            // Entries without a UUID are skipped; a repeated UUID overwrites the earlier entry
            // through put.
            if (!entryTag.m_128403_(SuperChestBlockEntity.ENTRY_UUID_TAG)) {
                continue;
            }

            UUID uuid = entryTag.m_128342_(SuperChestBlockEntity.ENTRY_UUID_TAG);
            this.permissionEntries.put(uuid, new PermissionEntry(
                    uuid,
                    entryTag.m_128461_(SuperChestBlockEntity.ENTRY_NAME_TAG),
                    entryTag.m_128471_(SuperChestBlockEntity.ENTRY_READ_TAG),
                    entryTag.m_128471_(SuperChestBlockEntity.ENTRY_WRITE_TAG)
            ));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!this.m_59634_(tag)) {
            // Saves clamped copies from getSaveSafeItems so each saved stack count stays within
            // the capped stack size; the full amounts are stored separately under VirtualCounts.
            ContainerHelper.m_18973_(tag, getSaveSafeItems());
        }

        // All 540 true counts are written, and load pairs them with the stacks by index.
        tag.m_128385_(SuperChestBlockEntity.VIRTUAL_COUNTS_TAG, virtualCounts);

        CompoundTag upgradesTag = new CompoundTag();
        ContainerHelper.m_18973_(upgradesTag, upgrades);
        tag.m_128365_(SuperChestBlockEntity.UPGRADES_TAG, upgradesTag);

        CompoundTag furnaceTag = new CompoundTag();
        ContainerHelper.m_18973_(furnaceTag, furnaceItems);
        furnaceTag.m_128405_("BurnTime", furnaceLitTime);
        furnaceTag.m_128405_("BurnDuration", furnaceLitDuration);
        furnaceTag.m_128405_("CookTime", furnaceCookingProgress);
        furnaceTag.m_128405_("CookTimeTotal", furnaceCookingTotalTime);
        tag.m_128365_(SuperChestBlockEntity.FURNACE_TAG, furnaceTag);

        // The owner name is written only together with a UUID.
        if (ownerUuid != null) {
            tag.m_128362_(SuperChestBlockEntity.OWNER_UUID_TAG, ownerUuid);
            tag.m_128359_(SuperChestBlockEntity.OWNER_NAME_TAG, ownerName == null ? "" : ownerName);
        }

        tag.m_128379_(SuperChestBlockEntity.ACCESS_PUBLIC_TAG, publicAccess);
        tag.m_128405_(SuperChestBlockEntity.ACCESS_LIST_MODE_TAG, accessListMode.getId());
        // A null hash is saved as an empty string, which load reads back as no password.
        tag.m_128359_(SuperChestBlockEntity.PASSWORD_HASH_TAG, passwordHash == null ? "" : passwordHash);
        ListTag entries = new ListTag();
        for (PermissionEntry entry : permissionEntries.values()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_(SuperChestBlockEntity.ENTRY_UUID_TAG, entry.uuid());
            entryTag.m_128359_(SuperChestBlockEntity.ENTRY_NAME_TAG, entry.name());
            entryTag.m_128379_(SuperChestBlockEntity.ENTRY_READ_TAG, entry.canRead());
            entryTag.m_128379_(SuperChestBlockEntity.ENTRY_WRITE_TAG, entry.canWrite());
            entries.add(entryTag);
        }
        tag.m_128365_(SuperChestBlockEntity.ACCESS_ENTRIES_TAG, entries);
    }

    /**
     * The ender variant reports 0 slots, and every storage accessor below also returns early for
     * it, so its storage is never reachable through this interface.
     */
    @Override
    public int m_6643_() {
        return isSuperEnderChestStorage() ? 0 : STORAGE_SLOTS;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (isSuperEnderChestStorage()) {
            return ItemStack.f_41583_;
        }

        if (slot < 0 || slot >= items.size()) {
            return ItemStack.f_41583_;
        }

        // Syncing before the read makes the returned display stack match virtualCounts; if the
        // count has dropped to 0 the slot is cleared and the cleared value is returned.
        syncDisplayStack(slot);
        return items.get(slot);
    }

    /**
     * Removes at most the smallest of the request, the stored amount and one capped stack.
     * Example: 3000 stored of an item capped at 64, request 64 → returns 64 and leaves 2936, with
     * the display still at 64.
     */
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (isSuperEnderChestStorage()) {
            return ItemStack.f_41583_;
        }

        if (slot < 0 || slot >= items.size() || amount <= 0) {
            return ItemStack.f_41583_;
        }

        ItemStack stored = items.get(slot);
        int storedCount = getStoredCount(slot);
        // A slot whose stack and count disagree is cleared instead of returning a partial result.
        if (stored.m_41619_() || storedCount <= 0) {
            clearSlot(slot);
            return ItemStack.f_41583_;
        }

        int removeCount = Math.min(amount, Math.min(storedCount, getSafeStackSize(stored)));
        // A copy is handed out so the display stack kept in the slot is never shared with the
        // caller.
        ItemStack removed = stored.m_41777_();
        removed.m_41764_(removeCount);
        setStoredCount(slot, storedCount - removeCount);
        m_6596_();
        return removed;
    }

    /**
     * Takes one capped batch at most, not the whole virtual amount. Example: 200 stored of an item
     * capped at 64 → returns 64 and 136 stay.
     */
    @Override
    public ItemStack m_8016_(int slot) {
        if (isSuperEnderChestStorage()) {
            return ItemStack.f_41583_;
        }

        if (slot < 0 || slot >= items.size()) {
            return ItemStack.f_41583_;
        }

        ItemStack stored = items.get(slot);
        if (stored.m_41619_()) {
            return ItemStack.f_41583_;
        }

        // The returned copy is capped at the safe stack size, and the rest stays in the slot.
        ItemStack removed = stored.m_41777_();
        removed.m_41764_(Math.min(getStoredCount(slot), getSafeStackSize(stored)));
        // setStoredCount clears the slot when this reaches 0.
        setStoredCount(slot, getStoredCount(slot) - removed.m_41613_());
        return removed;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (isSuperEnderChestStorage()) {
            return;
        }

        if (slot < 0 || slot >= items.size()) {
            return;
        }

        if (stack.m_41619_()) {
            clearSlot(slot);
        } else if (!m_7013_(slot, stack)) {
            clearSlot(slot);
            dropOverflow(stack, stack.m_41613_(), getSafeStackSize(stack));
            m_6596_();
            return;
        } else {
            // A copy is stored so the caller's stack is not shared; the given count becomes the
            // true amount and syncDisplayStack trims the display.
            items.set(slot, stack.m_41777_());
            virtualCounts[slot] = stack.m_41613_();
            syncDisplayStack(slot);
        }

        m_6596_();
    }

    /**
     * Keeps SuperChestUpgradeItem items out of storage so they can only sit in the upgrade
     * container.
     */
    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        if (isSuperEnderChestStorage()) {
            return false;
        }

        return !(stack.m_41720_() instanceof SuperChestUpgradeItem);
    }

    /**
     * Also repairs the array: a slot whose stack reports m_41619_ has its count reset to 0.
     */
    @Override
    public int getStoredCount(int slot) {
        if (slot < 0 || slot >= virtualCounts.length) {
            return 0;
        }

        ItemStack stack = items.get(slot);
        if (stack.m_41619_()) {
            virtualCounts[slot] = 0;
            return 0;
        }

        return Math.max(0, virtualCounts[slot]);
    }

    /**
     * Counts of 0 or less clear the slot; higher counts are capped by getVirtualMaxStackSize, e.g.
     * 70000 of a 64-cap item becomes 65536 with the stack upgrade, or 64 without it.
     */
    @Override
    public void setStoredCount(int slot, int count) {
        if (slot < 0 || slot >= virtualCounts.length) {
            return;
        }

        if (count <= 0) {
            clearSlot(slot);
            return;
        }

        virtualCounts[slot] = Math.min(count, getVirtualMaxStackSize(items.get(slot)));
        syncDisplayStack(slot);
        m_6596_();
    }

    /**
     * Returns how many items were taken; the incoming stack is not shrunk here, so the caller must
     * deduct the result itself. Example with the stack upgrade: 65500 of a 64-cap item stored, 64
     * offered → space is 36, so 36 are inserted.
     */
    @Override
    public int addToStoredSlot(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size() || stack.m_41619_() || !m_7013_(slot, stack)) {
            return 0;
        }

        ItemStack stored = items.get(slot);
        // An m_41619_ slot is seeded with a one-count copy of the incoming stack as a template and
        // a true count of 0, so the space check below treats it as a fresh slot.
        if (stored.m_41619_()) {
            stored = stack.m_41777_();
            stored.m_41764_(1);
            items.set(slot, stored);
            virtualCounts[slot] = 0;
        } else if (!ItemStack.m_150942_(stored, stack)) {
            return 0;
        }

        int space = getVirtualMaxStackSize(stored) - getStoredCount(slot);
        if (space <= 0) {
            return 0;
        }

        int inserted = Math.min(space, stack.m_41613_());
        virtualCounts[slot] += inserted;
        syncDisplayStack(slot);
        m_6596_();
        return inserted;
    }

    /**
     * Because getSafeStackSize never exceeds 64, the product tops out at 65536 and cannot
     * overflow; without the stack upgrade the limit is one capped stack.
     */
    @Override
    public int getVirtualMaxStackSize(ItemStack stack) {
        int vanillaMax = getSafeStackSize(stack);
        if (!hasUpgrade(SuperChestUpgradeItem.Type.STACK)) {
            return vanillaMax;
        }

        return Math.max(vanillaMax, vanillaMax * STACK_UPGRADE_MULTIPLIER);
    }

    /**
     * Sets the display count to the smaller of the true count and the capped stack size, e.g. 10
     * of a 16-cap item shows 10 and 100 shows 16, and clears the slot when the true count is 0 or
     * less.
     */
    private void syncDisplayStack(int slot) {
        if (slot < 0 || slot >= items.size()) {
            return;
        }

        ItemStack stack = items.get(slot);
        if (stack.m_41619_() || virtualCounts[slot] <= 0) {
            clearSlot(slot);
            return;
        }

        stack.m_41764_(Math.min(virtualCounts[slot], getSafeStackSize(stack)));
    }

    private void clearSlot(int slot) {
        if (slot < 0 || slot >= items.size()) {
            return;
        }

        items.set(slot, ItemStack.f_41583_);
        virtualCounts[slot] = 0;
    }

    /**
     * Clamps m_41741_ into 1 to 64, e.g. 1 stays 1, 16 stays 16, anything above 64 becomes 64, and
     * 0 or less becomes 1.
     */
    private static int getSafeStackSize(ItemStack stack) {
        return Math.max(1, Math.min(stack.m_41741_(), 64));
    }

    /**
     * Builds a separate list of clamped copies, so saving never changes the live stacks.
     */
    private NonNullList<ItemStack> getSaveSafeItems() {
        NonNullList<ItemStack> safeItems = NonNullList.m_122780_(STORAGE_SLOTS, ItemStack.f_41583_);
        for (int slot = 0; slot < STORAGE_SLOTS; slot++) {
            ItemStack stack = items.get(slot);
            if (stack.m_41619_() || virtualCounts[slot] <= 0) {
                continue;
            }

            ItemStack safeStack = stack.m_41777_();
            safeStack.m_41764_(Math.min(virtualCounts[slot], getSafeStackSize(safeStack)));
            safeItems.set(slot, safeStack);
        }

        return safeItems;
    }

    private boolean hasStackUpgradeInstalled() {
        return hasUpgrade(SuperChestUpgradeItem.Type.STACK);
    }

    /**
     * Callers read hadStackUpgrade before changing the upgrade slots. Only a change that removes
     * the last stack upgrade flattens storage; any other change just marks the entity.
     */
    private void handleUpgradeContentsChanged(boolean hadStackUpgrade) {
        if (hadStackUpgrade && !hasStackUpgradeInstalled()) {
            flattenVirtualStacksAfterStackUpgradeRemoved();
            return;
        }

        m_6596_();
    }

    /**
     * Shrinks every over-full slot to one capped stack once the stack upgrade is gone. Example:
     * 200 of a 64-cap item in one slot → that slot keeps 64, the other 136 fill empty or matching
     * slots (e.g. 64, 64 and 8), and only what finds no room is dropped.
     */
    private void flattenVirtualStacksAfterStackUpgradeRemoved() {
        for (int slot = 0; slot < STORAGE_SLOTS; slot++) {
            ItemStack stack = items.get(slot);
            int count = getStoredCount(slot);
            if (stack.m_41619_() || count <= 0) {
                clearSlot(slot);
                continue;
            }

            int maxSize = getSafeStackSize(stack);
            if (count <= maxSize) {
                syncDisplayStack(slot);
                continue;
            }

            // The source slot is cut to maxSize before distributing, so
            // distributeOverflowToStorage finds no space there and cannot move items back into it.
            virtualCounts[slot] = maxSize;
            syncDisplayStack(slot);

            int remaining = count - maxSize;
            remaining = distributeOverflowToStorage(stack, remaining, maxSize);
            dropOverflow(stack, remaining, maxSize);
        }

        m_6596_();
    }

    /**
     * Scans all slots in order: m_41619_ slots receive a copy of up to maxSize, and slots that
     * m_150942_ matches are topped up to maxSize. Returns how many items are still left to place.
     */
    private int distributeOverflowToStorage(ItemStack source, int remaining, int maxSize) {
        for (int target = 0; target < STORAGE_SLOTS && remaining > 0; target++) {
            ItemStack targetStack = items.get(target);
            if (targetStack.m_41619_()) {
                // The new slot gets its own copy, and its true count is set alongside, so stack
                // and count agree.
                ItemStack split = source.m_41777_();
                int moveCount = Math.min(maxSize, remaining);
                split.m_41764_(moveCount);
                items.set(target, split);
                virtualCounts[target] = moveCount;
                remaining -= moveCount;
                continue;
            }

            if (!ItemStack.m_150942_(targetStack, source)) {
                continue;
            }

            int stored = getStoredCount(target);
            int space = maxSize - stored;
            if (space <= 0) {
                continue;
            }

            int moveCount = Math.min(space, remaining);
            virtualCounts[target] = stored + moveCount;
            syncDisplayStack(target);
            remaining -= moveCount;
        }

        return remaining;
    }

    /**
     * Does nothing for a remaining count of 0 or less, when there is no level, or when the level's
     * f_46443_ flag is set. Otherwise drops batches above the block centre, e.g. 136 with maxSize
     * 64 → 64, 64, 8. Both callers pass a maxSize of at least 1, so the loop ends.
     */
    private void dropOverflow(ItemStack source, int remaining, int maxSize) {
        if (remaining <= 0 || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        while (remaining > 0) {
            ItemStack drop = source.m_41777_();
            int dropCount = Math.min(maxSize, remaining);
            drop.m_41764_(dropCount);
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 1.0D, f_58858_.m_123343_() + 0.5D, drop);
            remaining -= dropCount;
        }
    }

    @Override
    protected Component m_6820_() {
        return m_58900_().m_60734_().m_49954_();
    }

    /**
     * The menu receives this entity as storage, new upgrade and furnace wrappers, the shared
     * furnaceData and an access bound to this level and position.
     */
    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory playerInventory) {
        return new SuperChestMenu(containerId, playerInventory, this, getUpgradeContainer(), getFurnaceContainer(), furnaceData, ContainerLevelAccess.m_39289_(f_58857_, f_58858_));
    }

    /**
     * Every call returns a new wrapper over the same upgrades list, so all wrappers read and
     * change the same stacks. Each mutating method records whether the stack upgrade was present
     * before the change, then passes that to handleUpgradeContentsChanged.
     */
    public Container getUpgradeContainer() {
        return new Container() {
            @Override
            public int m_6643_() {
                return UPGRADE_SLOTS;
            }

            @Override
            public boolean m_7983_() {
                for (ItemStack stack : upgrades) {
                    if (!stack.m_41619_()) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public ItemStack m_8020_(int slot) {
                return upgrades.get(slot);
            }

            @Override
            public ItemStack m_7407_(int slot, int amount) {
                boolean hadStackUpgrade = hasStackUpgradeInstalled();
                ItemStack stack = ContainerHelper.m_18969_(upgrades, slot, amount);
                // Storage is only rechecked when something actually came out of the slot.
                if (!stack.m_41619_()) {
                    handleUpgradeContentsChanged(hadStackUpgrade);
                }

                return stack;
            }

            @Override
            public ItemStack m_8016_(int slot) {
                boolean hadStackUpgrade = hasStackUpgradeInstalled();
                ItemStack stack = ContainerHelper.m_18966_(upgrades, slot);
                if (!stack.m_41619_()) {
                    handleUpgradeContentsChanged(hadStackUpgrade);
                }

                return stack;
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                boolean hadStackUpgrade = hasStackUpgradeInstalled();
                // The given stack itself is stored, not a copy, and its count is then capped at
                // m_6893_.
                upgrades.set(slot, stack);
                if (stack.m_41613_() > m_6893_()) {
                    stack.m_41764_(m_6893_());
                }

                handleUpgradeContentsChanged(hadStackUpgrade);
            }

            @Override
            public void m_6596_() {
                SuperChestBlockEntity.this.m_6596_();
            }

            @Override
            public boolean m_6542_(Player player) {
                return SuperChestBlockEntity.this.m_6542_(player);
            }

            @Override
            public void m_6211_() {
                boolean hadStackUpgrade = hasStackUpgradeInstalled();
                for (int slot = 0; slot < upgrades.size(); slot++) {
                    upgrades.set(slot, ItemStack.f_41583_);
                }

                handleUpgradeContentsChanged(hadStackUpgrade);
            }
        };
    }

    /**
     * Returns a new wrapper over the shared furnaceItems list, which serverTick also reads and
     * changes.
     */
    public Container getFurnaceContainer() {
        return new Container() {
            @Override
            public int m_6643_() {
                return FURNACE_SLOTS;
            }

            @Override
            public boolean m_7983_() {
                for (ItemStack stack : furnaceItems) {
                    if (!stack.m_41619_()) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public ItemStack m_8020_(int slot) {
                return furnaceItems.get(slot);
            }

            @Override
            public ItemStack m_7407_(int slot, int amount) {
                ItemStack stack = ContainerHelper.m_18969_(furnaceItems, slot, amount);
                if (!stack.m_41619_()) {
                    m_6596_();
                }

                return stack;
            }

            @Override
            public ItemStack m_8016_(int slot) {
                return ContainerHelper.m_18966_(furnaceItems, slot);
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                furnaceItems.set(slot, stack);
                if (stack.m_41613_() > m_6893_()) {
                    stack.m_41764_(m_6893_());
                }

                m_6596_();
            }

            @Override
            public void m_6596_() {
                SuperChestBlockEntity.this.m_6596_();
            }

            @Override
            public boolean m_6542_(Player player) {
                return SuperChestBlockEntity.this.m_6542_(player);
            }

            @Override
            public void m_6211_() {
                for (int slot = 0; slot < furnaceItems.size(); slot++) {
                    furnaceItems.set(slot, ItemStack.f_41583_);
                }

                m_6596_();
            }
        };
    }

    public ContainerData getFurnaceData() {
        return furnaceData;
    }

    public void setOwner(Player player) {
        if (player == null) {
            return;
        }

        // The UUID comes from m_20148_ and the name from the player's m_36316_ profile.
        setOwner(player.m_20148_(), player.m_36316_().getName());
    }

    /**
     * A null UUID leaves the owner unchanged; a null name is stored as an empty string.
     */
    public void setOwner(UUID uuid, String name) {
        if (uuid == null) {
            return;
        }

        this.ownerUuid = uuid;
        this.ownerName = name == null ? "" : name;
        m_6596_();
    }

    public boolean hasOwner() {
        return ownerUuid != null;
    }

    public boolean isOwner(Player player) {
        return player != null && ownerUuid != null && ownerUuid.equals(player.m_20148_());
    }

    /**
     * Blank or missing names are shown as "-", which also matches PermissionSnapshot.empty.
     */
    public String getOwnerName() {
        return ownerName == null || ownerName.isBlank() ? "-" : ownerName;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public boolean isPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(boolean publicAccess) {
        this.publicAccess = publicAccess;
        m_6596_();
    }

    public AccessListMode getAccessListMode() {
        return accessListMode;
    }

    /**
     * A null mode falls back to WHITELIST.
     */
    public void setAccessListMode(AccessListMode accessListMode) {
        this.accessListMode = accessListMode == null ? AccessListMode.WHITELIST : accessListMode;
        m_6596_();
    }

    /**
     * Returns a new list in insertion order, so callers can change it without affecting the stored
     * entries.
     */
    public List<PermissionEntry> getPermissionEntries() {
        return new ArrayList<>(permissionEntries.values());
    }

    public void setPermission(UUID uuid, String name, boolean canRead, boolean canWrite) {
        if (uuid == null) {
            return;
        }

        // put on an existing UUID replaces the entry but keeps its place in the LinkedHashMap
        // order; a null name is stored as the UUID text.
        permissionEntries.put(uuid, new PermissionEntry(uuid, name == null ? uuid.toString() : name, canRead, canWrite));
        m_6596_();
    }

    public void removePermission(UUID uuid) {
        if (uuid == null) {
            return;
        }

        // The entity is marked changed only when an entry was actually removed.
        if (permissionEntries.remove(uuid) != null) {
            m_6596_();
        }
    }

    /**
     * The owner and any player of a public chest may always read. Otherwise WHITELIST needs an
     * entry with read set, while BLACKLIST lets players without an entry read and applies the read
     * flag of those with one. Example: in BLACKLIST mode an entry with read false denies, and a
     * player without an entry is allowed.
     */
    public boolean canRead(Player player) {
        if (player == null) {
            return false;
        }

        if (isOwner(player) || publicAccess) {
            return true;
        }

        PermissionEntry entry = permissionEntries.get(player.m_20148_());
        if (accessListMode == AccessListMode.WHITELIST) {
            return entry != null && entry.canRead();
        }

        return entry == null || entry.canRead();
    }

    /**
     * Same rules as canRead but with the write flag; the two flags are checked separately, so an
     * entry may grant one without the other.
     */
    public boolean canWrite(Player player) {
        if (player == null) {
            return false;
        }

        if (isOwner(player) || publicAccess) {
            return true;
        }

        PermissionEntry entry = permissionEntries.get(player.m_20148_());
        if (accessListMode == AccessListMode.WHITELIST) {
            return entry != null && entry.canWrite();
        }

        return entry == null || entry.canWrite();
    }

    public boolean hasPasswordLockUpgrade() {
        return hasUpgrade(SuperChestUpgradeItem.Type.PASSWORD_LOCK);
    }

    /**
     * Depends only on the upgrade being installed, not on whether a password has been set.
     */
    public boolean isPasswordLockActive() {
        return hasPasswordLockUpgrade();
    }

    public boolean hasPasswordSet() {
        return passwordHash != null && !passwordHash.isBlank();
    }

    /**
     * Input is trimmed first, so a blank input clears the password; e.g. "  abc " and "abc" store
     * the same hash.
     */
    public void setPassword(String password) {
        String normalized = normalizePassword(password);
        this.passwordHash = normalized.isEmpty() ? "" : hashPassword(normalized);
        m_6596_();
    }

    /**
     * Always false while no password is set; otherwise the trimmed input is hashed and compared,
     * so surrounding spaces do not matter.
     */
    public boolean verifyPassword(String password) {
        return hasPasswordSet() && passwordHash.equals(hashPassword(normalizePassword(password)));
    }

    /**
     * Without the upgrade no password is needed; with it, only the owner skips the check.
     */
    public boolean canOpenWithoutPassword(Player player) {
        return !isPasswordLockActive() || isOwner(player);
    }

    /**
     * The write flag comes from the caller instead of being computed here, and entries are a
     * copied list taken at call time.
     */
    public PermissionSnapshot createPermissionSnapshot(Player viewer, boolean canWrite) {
        return new PermissionSnapshot(
                ownerUuid,
                getOwnerName(),
                isOwner(viewer),
                canWrite,
                publicAccess,
                accessListMode,
                hasPasswordLockUpgrade(),
                hasPasswordSet(),
                getPermissionEntries()
        );
    }

    /**
     * Runs only while a cooking upgrade is installed. Each tick finds a recipe for the input,
     * counts burn time down, relights from fuel when burned out and a smelt is possible, advances
     * progress toward 200 and smelts on reaching it; any change marks the block through m_155232_.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SuperChestBlockEntity blockEntity) {
        if (!blockEntity.hasAnyCookingUpgrade()) {
            return;
        }

        CookingRecipeMatch recipeMatch = blockEntity.getCookingRecipe(level, blockEntity.furnaceItems.get(FURNACE_INPUT_SLOT));
        // The lit state is captured before the countdown so that a change of lit state can be
        // detected at the end.
        boolean wasLit = blockEntity.furnaceLitTime > 0;
        boolean changed = false;

        if (blockEntity.furnaceLitTime > 0) {
            blockEntity.furnaceLitTime--;
        }

        ItemStack fuel = blockEntity.furnaceItems.get(FURNACE_FUEL_SLOT);
        // Fuel is consumed only once burn time has reached 0 and the recipe can still produce
        // output, so fuel is not used while cooking is blocked. A burn time of 0 from
        // ForgeHooks.getBurnTime consumes nothing.
        if (blockEntity.furnaceLitTime == 0 && recipeMatch != null && canSmelt(level.m_9598_(), blockEntity.furnaceItems, recipeMatch.recipe())) {
            blockEntity.furnaceLitDuration = ForgeHooks.getBurnTime(fuel, recipeMatch.recipeType());
            blockEntity.furnaceLitTime = blockEntity.furnaceLitDuration;
            if (blockEntity.furnaceLitTime > 0) {
                changed = true;
                // Fuel that has a crafting remainder is swapped for that remainder instead of
                // being shrunk.
                if (fuel.hasCraftingRemainingItem()) {
                    blockEntity.furnaceItems.set(FURNACE_FUEL_SLOT, fuel.getCraftingRemainingItem());
                } else if (!fuel.m_41619_()) {
                    fuel.m_41774_(1);
                    if (fuel.m_41619_()) {
                        blockEntity.furnaceItems.set(FURNACE_FUEL_SLOT, ItemStack.f_41583_);
                    }
                }
            }
        }

        if (blockEntity.furnaceLitTime > 0 && recipeMatch != null && canSmelt(level.m_9598_(), blockEntity.furnaceItems, recipeMatch.recipe())) {
            blockEntity.furnaceCookingProgress++;
            // Every recipe takes a fixed 200 ticks here, whatever its type.
            blockEntity.furnaceCookingTotalTime = 200;
            if (blockEntity.furnaceCookingProgress >= blockEntity.furnaceCookingTotalTime) {
                blockEntity.furnaceCookingProgress = 0;
                smelt(level.m_9598_(), blockEntity.furnaceItems, recipeMatch.recipe());
                changed = true;
            }
        } else {
            // Progress is reset whenever cooking cannot continue, so partial progress is lost when
            // fuel runs out or the output slot is full.
            blockEntity.furnaceCookingProgress = 0;
        }

        // A change of lit state alone is enough to mark the block.
        if (wasLit != blockEntity.furnaceLitTime > 0) {
            changed = true;
        }

        if (changed) {
            BlockEntity.m_155232_(level, pos, state);
        }
    }

    /**
     * True if any of the three slots holds a SuperChestUpgradeItem of the given type; copies in
     * other slots do not add anything.
     */
    public boolean hasUpgrade(SuperChestUpgradeItem.Type type) {
        for (ItemStack stack : upgrades) {
            if (stack.m_41720_() instanceof SuperChestUpgradeItem upgradeItem && upgradeItem.getType() == type) {
                return true;
            }
        }

        return false;
    }

    private static String normalizePassword(String password) {
        return password == null ? "" : password.trim();
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and writes each of the 32 bytes as two lowercase hex
     * digits, giving 64 characters; "%02x" keeps negative bytes at two digits.
     */
    private static String hashPassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte value : hash) {
                builder.append(String.format("%02x", value));
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException("SHA-256 is not available", exception);
        }
    }

    private boolean hasAnyCookingUpgrade() {
        return hasUpgrade(SuperChestUpgradeItem.Type.FURNACE)
                || hasUpgrade(SuperChestUpgradeItem.Type.BLAST_FURNACE)
                || hasUpgrade(SuperChestUpgradeItem.Type.SMOKER);
    }

    /**
     * Tries blasting, then smoking, then smelting, each only if its upgrade is installed. Example:
     * an input with both blasting and smelting recipes, and both upgrades present, uses the
     * blasting recipe.
     */
    private CookingRecipeMatch getCookingRecipe(Level level, ItemStack input) {
        if (input.m_41619_()) {
            return null;
        }

        CookingRecipeMatch blastRecipe = getCookingRecipe(level, input, RecipeType.f_44109_, SuperChestUpgradeItem.Type.BLAST_FURNACE);
        if (blastRecipe != null) {
            return blastRecipe;
        }

        CookingRecipeMatch smokingRecipe = getCookingRecipe(level, input, RecipeType.f_44110_, SuperChestUpgradeItem.Type.SMOKER);
        if (smokingRecipe != null) {
            return smokingRecipe;
        }

        return getCookingRecipe(level, input, RecipeType.f_44108_, SuperChestUpgradeItem.Type.FURNACE);
    }

    private CookingRecipeMatch getCookingRecipe(Level level, ItemStack input, RecipeType<? extends AbstractCookingRecipe> recipeType, SuperChestUpgradeItem.Type upgradeType) {
        if (!hasUpgrade(upgradeType)) {
            return null;
        }

        // The input is wrapped in a SimpleContainer for the recipe lookup.
        Optional<? extends AbstractCookingRecipe> recipe = level.m_7465_().m_44015_(recipeType, new SimpleContainer(input), level);
        return recipe.map(abstractCookingRecipe -> new CookingRecipeMatch(abstractCookingRecipe, recipeType)).orElse(null);
    }

    /**
     * Requires an input, a result that does not report m_41619_, and an output slot that is either
     * m_41619_ or matches the result with room to spare. Example with a 64 cap: 63 + 1 fits, 64 +
     * 1 does not.
     */
    private static boolean canSmelt(RegistryAccess registryAccess, NonNullList<ItemStack> items, AbstractCookingRecipe recipe) {
        if (recipe == null || items.get(FURNACE_INPUT_SLOT).m_41619_()) {
            return false;
        }

        ItemStack result = recipe.m_5874_(new SimpleContainer(items.get(FURNACE_INPUT_SLOT)), registryAccess);
        if (result.m_41619_()) {
            return false;
        }

        ItemStack output = items.get(FURNACE_RESULT_SLOT);
        if (output.m_41619_()) {
            return true;
        }

        if (!ItemStack.m_150942_(output, result)) {
            return false;
        }

        return output.m_41613_() + result.m_41613_() <= Math.min(output.m_41741_(), 64);
    }

    /**
     * Checks canSmelt again before acting, then places a copy of the result or grows the existing
     * output, and consumes one input item.
     */
    private static void smelt(RegistryAccess registryAccess, NonNullList<ItemStack> items, AbstractCookingRecipe recipe) {
        if (!canSmelt(registryAccess, items, recipe)) {
            return;
        }

        ItemStack input = items.get(FURNACE_INPUT_SLOT);
        ItemStack result = recipe.m_5874_(new SimpleContainer(input), registryAccess);
        ItemStack output = items.get(FURNACE_RESULT_SLOT);
        if (output.m_41619_()) {
            items.set(FURNACE_RESULT_SLOT, result.m_41777_());
        } else {
            output.m_41769_(result.m_41613_());
        }

        input.m_41774_(1);
        if (input.m_41619_()) {
            items.set(FURNACE_INPUT_SLOT, ItemStack.f_41583_);
        }
    }

    /**
     * Nothing is counted when f_58859_ is set or the player's m_5833_ returns true; the same check
     * on close keeps the two calls balanced.
     */
    @Override
    public void m_5856_(Player player) {
        if (!this.f_58859_ && !player.m_5833_()) {
            this.superChestOpenersCounter.m_155452_(player, this.m_58904_(), this.m_58899_(), this.m_58900_());
        }
    }

    @Override
    public void m_5785_(Player player) {
        if (!this.f_58859_ && !player.m_5833_()) {
            this.superChestOpenersCounter.m_155468_(player, this.m_58904_(), this.m_58899_(), this.m_58900_());
        }
    }

    @Override
    public void m_155350_() {
        if (!this.f_58859_) {
            this.superChestOpenersCounter.m_155476_(this.m_58904_(), this.m_58899_(), this.m_58900_());
        }
    }

    /**
     * Returns the counter's value for this block entity type, and 0 for any other block entity or
     * none.
     */
    public static int getSuperOpenCount(BlockGetter level, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        return blockEntity instanceof SuperChestBlockEntity superChest ? superChest.superChestOpenersCounter.m_155450_() : 0;
    }

    /**
     * Ender variants swap the sound: f_11749_ becomes f_11889_, and anything else becomes
     * f_11888_, played at the block centre. Pitch is m_188501_() × 0.1 + 0.9 in both branches.
     */
    private static void playChestSound(Level level, BlockPos pos, BlockState state, SoundEvent soundEvent) {
        if (SuperChestBlock.isSuperEnderChest(state)) {
            soundEvent = soundEvent == SoundEvents.f_11749_
                    ? SoundEvents.f_11889_
                    : SoundEvents.f_11888_;

            level.m_6263_(
                    null,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_() + 0.5D,
                    pos.m_123343_() + 0.5D,
                    soundEvent,
                    SoundSource.BLOCKS,
                    0.5F,
                    level.f_46441_.m_188501_() * 0.1F + 0.9F
            );
            return;
        }

        ChestType chestType = state.m_61143_(ChestBlock.f_51479_);
        // The LEFT half stays silent, so a double chest plays its sound once.
        if (chestType == ChestType.LEFT) {
            return;
        }

        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.5D;
        double z = pos.m_123343_() + 0.5D;
        // The RIGHT half moves the sound half a block along the direction from
        // ChestBlock.m_51584_.
        if (chestType == ChestType.RIGHT) {
            Direction direction = ChestBlock.m_51584_(state);
            x += direction.m_122429_() * 0.5D;
            z += direction.m_122431_() * 0.5D;
        }

        level.m_6263_(
                null,
                x,
                y,
                z,
                soundEvent,
                SoundSource.BLOCKS,
                0.5F,
                level.f_46441_.m_188501_() * 0.1F + 0.9F
        );
    }

    /**
     * Only trapped variants act: neighbours are updated at this position and at m_7495_ of it,
     * and, for a non-SINGLE chest, at the partner half and at m_7495_ of that position too.
     */
    private static void updateTrappedChestSignal(Level level, BlockPos pos, BlockState state) {
        if (!SuperChestBlock.isSuperTrappedChest(state)) {
            return;
        }

        level.m_46672_(pos, state.m_60734_());
        level.m_46672_(pos.m_7495_(), state.m_60734_());

        if (state.m_61138_(ChestBlock.f_51479_) && state.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE) {
            BlockPos partnerPos = pos.m_121945_(ChestBlock.m_51584_(state));
            level.m_46672_(partnerPos, state.m_60734_());
            level.m_46672_(partnerPos.m_7495_(), state.m_60734_());
        }
    }

    /**
     * Reads the current block state on each call, so the ender check follows state changes.
     */
    private boolean isSuperEnderChestStorage() {
        return SuperChestBlock.isSuperEnderChest(m_58900_());
    }

    /**
     * Keeps the recipe type next to the recipe so serverTick asks ForgeHooks.getBurnTime for fuel
     * burn time with the same type.
     */
    private record CookingRecipeMatch(AbstractCookingRecipe recipe, RecipeType<?> recipeType) {
    }

    public record PermissionEntry(UUID uuid, String name, boolean canRead, boolean canWrite) {
    }

    public record PermissionSnapshot(
            UUID ownerUuid,
            String ownerName,
            boolean owner,
            boolean canWrite,
            boolean publicAccess,
            AccessListMode listMode,
            boolean passwordLock,
            boolean passwordSet,
            List<PermissionEntry> entries
    ) {
        /**
         * No owner, a "-" name, public and writable access, WHITELIST mode, no password lock and
         * no entries.
         */
        public static PermissionSnapshot empty() {
            return new PermissionSnapshot(null, "-", false, true, true, AccessListMode.WHITELIST, false, false, List.of());
        }
    }

    public enum AccessListMode {
        WHITELIST(0),
        BLACKLIST(1);

        private final int id;

        AccessListMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Any id other than 1 gives WHITELIST.
         */
        public static AccessListMode byId(int id) {
            return id == BLACKLIST.id ? BLACKLIST : WHITELIST;
        }
    }
}
