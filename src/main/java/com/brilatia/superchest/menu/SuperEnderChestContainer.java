/*
 * Provides a per-player store of STORAGE_SLOTS slots whose counts may exceed a normal stack. Each
 * slot holds a template stack in items and its real count in virtualCounts. The contents live in
 * the owner's persistent data under ROOT_TAG: the constructor loads them, and changes made through
 * m_6596_ write them back through save. syncDisplayStack keeps each template's own count at
 * min(virtual count, safe stack size), so readers see a normal-sized stack while getStoredCount
 * gives the full amount. The SuperChestBlockEntity that opened the container supplies the limit on
 * additions and receives the open and close calls.
 */
package com.brilatia.superchest.menu;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.item.SuperChestUpgradeItem;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SuperEnderChestContainer implements VirtualStackContainer {
    public static final String ROOT_TAG = "superchest.SuperEnderChest";
    private static final String ITEMS_TAG = "Items";
    private static final String VIRTUAL_COUNTS_TAG = "VirtualCounts";
    private final Player owner;
    private final SuperChestBlockEntity opener;
    /**
     * Each index of items pairs with the same index of virtualCounts, and an empty template goes
     * with a zero count.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SuperChestBlockEntity.STORAGE_SLOTS, ItemStack.f_41583_);
    private final int[] virtualCounts = new int[SuperChestBlockEntity.STORAGE_SLOTS];

    public SuperEnderChestContainer(Player owner, SuperChestBlockEntity opener) {
        this.owner = owner;
        this.opener = opener;
        this.load();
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
        if (!this.isValidSlot(slot)) {
            return ItemStack.f_41583_;
        }
        // Reading a slot first trims the template to the safe size, or clears it if nothing is
        // stored, so the returned stack never shows more than a normal stack.
        this.syncDisplayStack(slot);
        return this.items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (!this.isValidSlot(slot) || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack stored = this.items.get(slot);
        int count = this.getStoredCount(slot);
        if (stored.m_41619_() || count <= 0) {
            this.clearSlot(slot);
            return ItemStack.f_41583_;
        }
        // At most one normal stack leaves per call: with 300 stored, a stack size of 64 and a
        // request of 100, 64 are returned and 236 remain.
        int moved = Math.min(amount, Math.min(count, getSafeStackSize(stored)));
        ItemStack result = stored.m_41777_();
        result.m_41764_(moved);
        this.setStoredCount(slot, count - moved);
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (!this.isValidSlot(slot)) {
            return ItemStack.f_41583_;
        }
        ItemStack stored = this.items.get(slot);
        if (stored.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack result = stored.m_41777_();
        // Returns at most one normal stack; the rest stays in the slot.
        result.m_41764_(Math.min(this.getStoredCount(slot), getSafeStackSize(stored)));
        this.setStoredCount(slot, this.getStoredCount(slot) - result.m_41613_());
        this.save();
        return result;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (!this.isValidSlot(slot)) {
            return;
        }
        // A stack the slot rejects, such as an upgrade item, empties the slot instead of being
        // kept; an accepted stack becomes the template, and its own count becomes the stored
        // count.
        if (!stack.m_41619_() && !this.m_7013_(slot, stack)) {
            this.clearSlot(slot);
        } else if (stack.m_41619_()) {
            this.clearSlot(slot);
        } else {
            this.items.set(slot, stack.m_41777_());
            this.virtualCounts[slot] = stack.m_41613_();
            this.syncDisplayStack(slot);
        }
        this.m_6596_();
    }

    @Override
    public void m_6596_() {
        this.save();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Only the exact owner player object may use the container.
        return player == this.owner;
    }

    @Override
    public void m_5856_(Player player) {
        // Open and close notifications go to the block entity that opened the container.
        this.opener.m_5856_(player);
    }

    @Override
    public void m_5785_(Player player) {
        this.opener.m_5785_(player);
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Every slot rejects SuperChestUpgradeItem stacks and accepts anything else.
        return !(stack.m_41720_() instanceof SuperChestUpgradeItem);
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.set(i, ItemStack.f_41583_);
            this.virtualCounts[i] = 0;
        }
        this.m_6596_();
    }

    @Override
    public int getStoredCount(int slot) {
        if (!this.isValidSlot(slot)) {
            return 0;
        }
        ItemStack stack = this.items.get(slot);
        if (stack.m_41619_()) {
            // As a side effect of reading, an empty template resets a stale count to zero.
            this.virtualCounts[slot] = 0;
            return 0;
        }
        return Math.max(0, this.virtualCounts[slot]);
    }

    @Override
    public void setStoredCount(int slot, int count) {
        if (!this.isValidSlot(slot)) {
            return;
        }
        // A count of zero or less empties the slot.
        if (count <= 0) {
            this.clearSlot(slot);
        } else {
            // The count is kept whole: the opener's virtual limit only bounds what addToStoredSlot
            // accepts, and another opener may have filled the slot past it.
            this.virtualCounts[slot] = count;
            this.syncDisplayStack(slot);
        }
        this.m_6596_();
    }

    @Override
    public int addToStoredSlot(int slot, ItemStack stack) {
        if (!this.isValidSlot(slot) || stack.m_41619_() || !this.m_7013_(slot, stack)) {
            return 0;
        }
        ItemStack stored = this.items.get(slot);
        if (stored.m_41619_()) {
            // An empty slot takes a one-item copy of the incoming stack as its template with a
            // count of 0, so the addition below starts from zero.
            stored = stack.m_41777_();
            stored.m_41764_(1);
            this.items.set(slot, stored);
            this.virtualCounts[slot] = 0;
        } else if (!ItemStack.m_150942_(stored, stack)) {
            return 0;
        }
        int maxStackSize = this.getVirtualMaxStackSize(stored);
        int currentCount = this.getStoredCount(slot);
        // Adds up to the opener's limit and returns the amount taken, leaving the rest with the
        // caller: with a limit of 1000, 990 stored and 32 offered, 10 are added, and a slot
        // already at or past the limit adds nothing.
        int added = Math.min(maxStackSize - currentCount, stack.m_41613_());
        if (added <= 0) {
            return 0;
        }
        this.virtualCounts[slot] += added;
        this.syncDisplayStack(slot);
        this.m_6596_();
        return added;
    }

    @Override
    public int getVirtualMaxStackSize(ItemStack stack) {
        return this.opener.getVirtualMaxStackSize(stack);
    }

    private void load() {
        CompoundTag ownerTag = this.getRootTag();
        if (ownerTag.m_128441_(ITEMS_TAG)) {
            ContainerHelper.m_18980_(ownerTag.m_128469_(ITEMS_TAG), this.items);
        }
        // VirtualCounts may be missing or shorter than the slot list; a slot without a stored
        // count falls back to the count saved on its item stack, and negative counts are clamped
        // to zero.
        int[] counts = ownerTag.m_128465_(VIRTUAL_COUNTS_TAG);
        for (int i = 0; i < this.items.size(); ++i) {
            ItemStack stored = this.items.get(i);
            int loadedCount = i < counts.length ? counts[i] : stored.m_41613_();
            this.virtualCounts[i] = stored.m_41619_() ? 0 : Math.max(0, loadedCount);
            this.syncDisplayStack(i);
        }
    }

    private void save() {
        CompoundTag ownerTag = this.getRootTag();
        CompoundTag itemsTag = new CompoundTag();
        ContainerHelper.m_18973_(itemsTag, this.getSaveSafeItems());
        ownerTag.m_128365_(ITEMS_TAG, itemsTag);
        // The whole int array is written each time, and load reads it back by index.
        ownerTag.m_128385_(VIRTUAL_COUNTS_TAG, this.virtualCounts);
    }

    // Item stacks are saved with vanilla-safe counts; the real counts are kept in the VirtualCounts array.
    private NonNullList<ItemStack> getSaveSafeItems() {
        NonNullList<ItemStack> safeItems = NonNullList.m_122780_(this.items.size(), ItemStack.f_41583_);
        for (int i = 0; i < this.items.size(); ++i) {
            ItemStack stored = this.items.get(i);
            // A slot with no template or no count is written as empty.
            if (stored.m_41619_() || this.virtualCounts[i] <= 0) continue;
            ItemStack safeStack = stored.m_41777_();
            // For example, a count of 500 for an item whose maximum stack is 16 is saved as a
            // stack of 16, with 500 kept in VirtualCounts.
            safeStack.m_41764_(Math.min(this.virtualCounts[i], SuperEnderChestContainer.getSafeStackSize(safeStack)));
            safeItems.set(i, safeStack);
        }
        return safeItems;
    }

    private CompoundTag getRootTag() {
        CompoundTag data = this.owner.getPersistentData();
        // The root compound is created on first use so that it exists before it is read.
        if (!data.m_128441_(ROOT_TAG)) {
            data.m_128365_(ROOT_TAG, new CompoundTag());
        }
        return data.m_128469_(ROOT_TAG);
    }

    private void syncDisplayStack(int slot) {
        ItemStack stored = this.items.get(slot);
        // A missing template or a count of zero or less clears the slot entirely.
        if (stored.m_41619_() || this.virtualCounts[slot] <= 0) {
            this.clearSlot(slot);
            return;
        }
        stored.m_41764_(Math.min(this.virtualCounts[slot], SuperEnderChestContainer.getSafeStackSize(stored)));
    }

    private void clearSlot(int slot) {
        if (!this.isValidSlot(slot)) {
            return;
        }
        this.items.set(slot, ItemStack.f_41583_);
        this.virtualCounts[slot] = 0;
    }

    private boolean isValidSlot(int slot) {
        return slot >= 0 && slot < this.items.size();
    }

    private static int getSafeStackSize(ItemStack stack) {
        // Caps the item's own maximum at 64 and never goes below 1, so a zero or negative maximum
        // still gives a size of 1.
        return Math.max(1, Math.min(stack.m_41741_(), 64));
    }
}
