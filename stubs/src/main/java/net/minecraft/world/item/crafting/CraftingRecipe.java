// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's crafting recipe, here shapeless: the grid holds exactly these items. Plain, so the mod runs here. */
public class CraftingRecipe implements Recipe<CraftingContainer> {
    private final List<Item> ingredients;
    private final ItemStack result;

    public CraftingRecipe(List<Item> ingredients, ItemStack result) {
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<Item> remaining = new ArrayList<>(ingredients);
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (!stack.m_41619_() && !remaining.remove(stack.m_41720_())) {
                return false;
            }
        }
        return remaining.isEmpty();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
