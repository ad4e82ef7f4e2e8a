// Stand-in for the optional Curios API, not the real one: plain, so the mod runs here.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the optional Curios API, plain, so the mod runs here: each entity's curios
 * inventory, whose equipped curios are a few slots of item stacks. The mod reaches it by
 * reflection only while the host lists "curios" as loaded.
 */
public final class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static Optional<CuriosInventory> getCuriosInventory(LivingEntity entity) {
        return Optional.of(INVENTORIES.computeIfAbsent(entity, key -> new CuriosInventory()));
    }

    public static final class CuriosInventory {
        private final EquippedCurios equipped = new EquippedCurios();

        public EquippedCurios getEquippedCurios() {
            return equipped;
        }
    }

    /** The equipped curio slots (a ring, a belt, a charm, ...). */
    public static final class EquippedCurios {
        private final NonNullList<ItemStack> stacks = NonNullList.m_122780_(4, ItemStack.f_41583_);

        public int getSlots() {
            return stacks.size();
        }

        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            stacks.set(slot, stack);
        }
    }
}
