// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's menu slot over one container slot: plain, so the mod runs here. */
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int index;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    public boolean m_6659_() {
        return true;
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    public int getSlotIndex() {
        return slot;
    }

    /** Takes up to count, at most max, when the player may pick up, and calls onTake. */
    public ItemStack m_150647_(int count, int max, Player player) {
        if (!m_8010_(player)) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = m_6201_(Math.min(count, max));
        if (!taken.m_41619_()) {
            m_142406_(player, taken);
        }
        return taken;
    }

    /** Puts up to count of the stack here, as far as the slot takes it; returns what is left. */
    public ItemStack m_150656_(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) {
            return stack;
        }
        ItemStack current = m_7993_();
        int moved = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (current.m_41619_()) {
            m_5852_(stack.m_41620_(moved));
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(moved);
            current.m_41769_(moved);
            m_5852_(current);
        }
        return stack;
    }
}
