/*
 * Extends Container with a stored count per slot that is read and set apart from the slot's stack,
 * an int-returning way to add a stack into a chosen slot, and a per-item virtual maximum stack
 * size.
 */
package com.brilatia.superchest.menu;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface VirtualStackContainer extends Container {
    int getStoredCount(int slot);

    void setStoredCount(int slot, int count);

    int addToStoredSlot(int slot, ItemStack stack);

    int getVirtualMaxStackSize(ItemStack stack);
}
