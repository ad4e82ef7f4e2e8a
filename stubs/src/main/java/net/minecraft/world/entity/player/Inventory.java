// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's player inventory: 36 main slots (0 to 8 the hotbar) and the offhand. Plain, so the mod runs here. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** Puts the stack onto equal stacks, then into empty slots; what is left stays in the stack. */
    public boolean m_36054_(ItemStack stack) {
        for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
            ItemStack existing = f_35974_.get(slot);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                if (moved > 0) {
                    existing.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                f_35974_.set(slot, stack.m_41620_(stack.m_41741_()));
            }
        }
        return stack.m_41619_();
    }

    @Override
    public int m_6643_() {
        return f_35974_.size();
    }

    @Override
    public boolean m_7983_() {
        return f_35974_.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_35974_.size() ? f_35974_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18969_(f_35974_, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(f_35974_, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_35974_.set(slot, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        f_35974_.clear();
        f_35976_.clear();
    }
}
