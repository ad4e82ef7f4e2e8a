// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's player inventory: 36 main slots (0 to 8 the hotbar) and the offhand. Plain, so the mod runs here. */
public class Inventory extends SimpleContainer {
    public final NonNullList<ItemStack> f_35974_;
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this(player, NonNullList.m_122780_(36, ItemStack.f_41583_));
    }

    private Inventory(Player player, NonNullList<ItemStack> items) {
        super(items);
        this.f_35974_ = items;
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
    public void m_6211_() {
        super.m_6211_();
        f_35976_.clear();
    }
}
