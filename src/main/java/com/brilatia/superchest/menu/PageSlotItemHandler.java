/*
 * Provides a menu slot that shows whichever container row is currently scrolled into view: its
 * fixed local index is offset by the current row times the column count. On the server it reads
 * and writes the container at that mapped index, and it returns empty or refuses when the index
 * falls outside the container. On the client it keeps its own copy of the last stack set into it
 * and shows that copy with the count from storedCountSupplier, so counts beyond a normal stack can
 * be displayed. Stack limits come from maxStackSizeSupplier rather than from the item.
 */
package com.brilatia.superchest.menu;

import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.IntUnaryOperator;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PageSlotItemHandler extends Slot {
    private final Container container;
    private final int localIndex;
    private final IntSupplier rowSupplier;
    private final BooleanSupplier clientSideSupplier;
    private final Function<ItemStack, Integer> maxStackSizeSupplier;
    private final IntUnaryOperator storedCountSupplier;
    private ItemStack clientDisplayStack = ItemStack.f_41583_;

    public PageSlotItemHandler(Container container, int localIndex, int x, int y, IntSupplier rowSupplier, BooleanSupplier clientSideSupplier, Function<ItemStack, Integer> maxStackSizeSupplier, IntUnaryOperator storedCountSupplier) {
        super(container, localIndex, x, y);
        this.container = container;
        this.localIndex = localIndex;
        this.rowSupplier = rowSupplier;
        this.clientSideSupplier = clientSideSupplier;
        this.maxStackSizeSupplier = maxStackSizeSupplier;
        this.storedCountSupplier = storedCountSupplier;
    }

    // Maps this slot to the container index of the currently scrolled row (12 slots per row).
    private int getMappedIndex() {
        // For example, row 3 and local index 5 give 3 * COLUMNS + 5; the row is read at call time,
        // so the same slot follows scrolling.
        return this.rowSupplier.getAsInt() * SuperChestMenu.COLUMNS + this.localIndex;
    }

    private boolean isMappedIndexValid() {
        int index = this.getMappedIndex();
        return index >= 0 && index < this.container.m_6643_();
    }

    @Override
    public ItemStack m_7993_() {
        if (this.clientSideSupplier.getAsBoolean()) {
            // An empty display copy shows as empty, whatever the stored count.
            if (this.clientDisplayStack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            int storedAmount = this.storedCountSupplier.applyAsInt(this.getMappedIndex());
            // A stored count of zero or less keeps the copy's own count; otherwise a copy carrying
            // the stored count is returned, so a one-item display copy with 500 stored shows 500.
            if (storedAmount <= 0) {
                return this.clientDisplayStack;
            }
            ItemStack displayStack = this.clientDisplayStack.m_41777_();
            displayStack.m_41764_(storedAmount);
            return displayStack;
        }
        return this.isMappedIndexValid() ? this.container.m_8020_(this.getMappedIndex()) : ItemStack.f_41583_;
    }

    @Override
    public boolean m_6657_() {
        return !this.m_7993_().m_41619_();
    }

    @Override
    public void m_5852_(ItemStack stack) {
        if (this.clientSideSupplier.getAsBoolean()) {
            // On the client only a copy is kept, and nothing is written to the container.
            this.clientDisplayStack = stack.m_41777_();
            return;
        }
        // Writes to an index outside the container are dropped; a valid write also marks the
        // container changed.
        if (this.isMappedIndexValid()) {
            this.container.m_6836_(this.getMappedIndex(), stack);
            this.container.m_6596_();
        }
    }

    @Override
    public ItemStack m_6201_(int amount) {
        if (this.clientSideSupplier.getAsBoolean()) {
            // A client-side removal splits only the local display copy.
            return this.clientDisplayStack.m_41620_(amount);
        }
        return this.isMappedIndexValid() ? this.container.m_7407_(this.getMappedIndex(), amount) : ItemStack.f_41583_;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return this.isMappedIndexValid() && this.container.m_7013_(this.getMappedIndex(), stack);
    }

    @Override
    public boolean m_8010_(Player player) {
        // Pickup is judged by the container's stack at the mapped index on both sides, never by
        // the client display copy.
        return this.isMappedIndexValid() && !this.container.m_8020_(this.getMappedIndex()).m_41619_();
    }

    @Override
    public int m_6641_() {
        return this.maxStackSizeSupplier.apply(this.m_7993_());
    }

    @Override
    public int m_5866_(ItemStack stack) {
        return this.maxStackSizeSupplier.apply(stack);
    }

    /**
     * Returns the unshifted local index, not the mapped container index.
     */
    @Override
    public int getSlotIndex() {
        return this.localIndex;
    }
}
