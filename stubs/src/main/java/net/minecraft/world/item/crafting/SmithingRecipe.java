// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's smithing recipe: a template, a base and an addition give the result with the base's tag. Plain, so the mod runs here. */
public class SmithingRecipe implements Recipe<Container> {
    private final Item template;
    private final Item base;
    private final Item addition;
    private final ItemStack result;

    public SmithingRecipe(Item template, Item base, Item addition, ItemStack result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return container.m_8020_(0).m_150930_(template) && container.m_8020_(1).m_150930_(base) && container.m_8020_(2).m_150930_(addition);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        ItemStack assembled = result.m_41777_();
        if (container.m_8020_(1).m_41783_() != null) {
            assembled.m_41751_(container.m_8020_(1).m_41783_().m_6426_());
        }
        return assembled;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44113_;
    }
}
