// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.crafting;

/** Stand-in for the game's recipe types: plain, so the mod runs here. */
public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting");
    public static final RecipeType<AbstractCookingRecipe> f_44108_ = new RecipeType<>("smelting");
    public static final RecipeType<AbstractCookingRecipe> f_44109_ = new RecipeType<>("blasting");
    public static final RecipeType<AbstractCookingRecipe> f_44110_ = new RecipeType<>("smoking");
    public static final RecipeType<StonecutterRecipe> f_44112_ = new RecipeType<>("stonecutting");
    public static final RecipeType<SmithingRecipe> f_44113_ = new RecipeType<>("smithing");
}
