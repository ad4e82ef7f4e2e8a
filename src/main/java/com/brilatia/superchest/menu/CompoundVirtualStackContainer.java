/*
 * Presents two VirtualStackContainer instances as one. The first one's slots are numbered from
 * zero and the second one's follow on. Slot calls are routed by comparing the index with the first
 * container's current size and subtracting that size for the second. Calls on the whole container,
 * such as clearing, opening, closing and marking changed, go to both, first then second. For
 * example, with a first container of 10 slots, slot 13 reaches the second container's slot 3.
 */
package com.brilatia.superchest.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CompoundVirtualStackContainer implements VirtualStackContainer {
    private final VirtualStackContainer first;
    private final VirtualStackContainer second;

    public CompoundVirtualStackContainer(VirtualStackContainer first, VirtualStackContainer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int m_6643_() {
        return this.first.m_6643_() + this.second.m_6643_();
    }

    @Override
    public boolean m_7983_() {
        // The compound is empty only when both parts are empty.
        return this.first.m_7983_() && this.second.m_7983_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return this.isSecond(slot) ? this.second.m_8020_(this.toSecondSlot(slot)) : this.first.m_8020_(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return this.isSecond(slot) ? this.second.m_7407_(this.toSecondSlot(slot), amount) : this.first.m_7407_(slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return this.isSecond(slot) ? this.second.m_8016_(this.toSecondSlot(slot)) : this.first.m_8016_(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (this.isSecond(slot)) {
            this.second.m_6836_(this.toSecondSlot(slot), stack);
        } else {
            this.first.m_6836_(slot, stack);
        }
    }

    @Override
    public void m_6596_() {
        this.first.m_6596_();
        this.second.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // A player may use the compound only if both parts accept that player.
        return this.first.m_6542_(player) && this.second.m_6542_(player);
    }

    @Override
    public void m_5856_(Player player) {
        this.first.m_5856_(player);
        this.second.m_5856_(player);
    }

    @Override
    public void m_5785_(Player player) {
        this.first.m_5785_(player);
        this.second.m_5785_(player);
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return this.isSecond(slot) ? this.second.m_7013_(this.toSecondSlot(slot), stack) : this.first.m_7013_(slot, stack);
    }

    @Override
    public void m_6211_() {
        this.first.m_6211_();
        this.second.m_6211_();
    }

    @Override
    public int getStoredCount(int slot) {
        return this.isSecond(slot) ? this.second.getStoredCount(this.toSecondSlot(slot)) : this.first.getStoredCount(slot);
    }

    @Override
    public void setStoredCount(int slot, int count) {
        if (this.isSecond(slot)) {
            this.second.setStoredCount(this.toSecondSlot(slot), count);
        } else {
            this.first.setStoredCount(slot, count);
        }
    }

    @Override
    public int addToStoredSlot(int slot, ItemStack stack) {
        return this.isSecond(slot) ? this.second.addToStoredSlot(this.toSecondSlot(slot), stack) : this.first.addToStoredSlot(slot, stack);
    }

    @Override
    public int getVirtualMaxStackSize(ItemStack stack) {
        // Reports the larger of the two parts' limits for the same stack.
        return Math.max(this.first.getVirtualMaxStackSize(stack), this.second.getVirtualMaxStackSize(stack));
    }

    /**
     * This is an identity comparison: it is true only when the given object is one of the two
     * wrapped containers itself.
     */
    public boolean contains(Container container) {
        return this.first == container || this.second == container;
    }

    private boolean isSecond(int slot) {
        // The first container's size is read again on every call, so routing follows it if it
        // changes; negative indices go to the first container unchanged.
        return slot >= this.first.m_6643_();
    }

    private int toSecondSlot(int slot) {
        // For example, with a first size of 10, slot 13 becomes 3.
        return slot - this.first.m_6643_();
    }
}
