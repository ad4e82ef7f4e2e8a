// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

/** Stand-in for the game's dye item: plain, so the mod runs here. */
public class DyeItem extends Item {
    private final DyeColor color;

    public DyeItem(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    public DyeColor m_41089_() {
        return color;
    }
}
