package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.Recipe;

/** Stand-in for the game's one-slot result container, which remembers its recipe: plain, so the mod runs here. */
public class ResultContainer extends SimpleContainer {
    @Nullable
    private Recipe<?> recipeUsed;

    public ResultContainer() {
        super(1);
    }

    public void m_6029_(@Nullable Recipe<?> recipe) {
        this.recipeUsed = recipe;
    }

    @Nullable
    public Recipe<?> m_7928_() {
        return recipeUsed;
    }
}
