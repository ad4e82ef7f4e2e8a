// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

/** Stand-in for the game's recipe manager: finds among the recipes the host added. Plain, so the mod runs here. */
public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    public void add(Recipe<?> recipe) {
        recipes.add(recipe);
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44056_(type, container, level).stream().findFirst();
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        List<T> matches = new ArrayList<>();
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) {
                matches.add((T) recipe);
            }
        }
        return matches;
    }
}
