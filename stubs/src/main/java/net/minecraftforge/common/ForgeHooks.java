// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.common;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** Stand-in for the loader's hooks: an item's own burn time, else none. Plain, so the mod runs here. */
public final class ForgeHooks {
    private ForgeHooks() {
    }

    public static int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        return stack.m_41619_() ? 0 : Math.max(0, stack.m_41720_().getBurnTime(stack, recipeType));
    }
}
