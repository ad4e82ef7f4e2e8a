// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's slot list helpers: plain, so the mod runs here. */
public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack m_18969_(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).m_41619_() && amount > 0 ? stacks.get(slot).m_41620_(amount) : ItemStack.f_41583_;
    }

    public static ItemStack m_18966_(List<ItemStack> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.f_41583_) : ItemStack.f_41583_;
    }

    /** Writes the non-empty stacks under "Items", each with its slot number. */
    public static CompoundTag m_18973_(CompoundTag tag, List<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).m_41619_()) {
                CompoundTag stackTag = stacks.get(slot).save(new CompoundTag());
                stackTag.m_128405_("Slot", slot);
                list.add(stackTag);
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, List<ItemStack> stacks) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag stackTag = list.m_128728_(index);
            int slot = stackTag.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, ItemStack.of(stackTag));
            }
        }
    }
}
