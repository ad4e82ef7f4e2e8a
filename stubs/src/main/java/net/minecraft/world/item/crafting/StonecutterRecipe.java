// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's stonecutting recipe: one input item, one result. Plain, so the mod runs here. */
public class StonecutterRecipe implements Recipe<Container> {
    private final Item input;
    private final ItemStack result;

    public StonecutterRecipe(Item input, ItemStack result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return container.m_8020_(0).m_150930_(input);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44112_;
    }
}
