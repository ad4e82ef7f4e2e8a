// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.Recipe;

/** Stand-in for the game's one-slot result container: plain, so the mod runs here. */
public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }

    /** The recipe book is not kept here. */
    public void m_6029_(@Nullable Recipe<?> recipe) {
    }
}
