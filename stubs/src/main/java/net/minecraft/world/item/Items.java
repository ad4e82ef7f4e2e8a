// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

/** Stand-in for the game's vanilla items the mod names; the host registers them under minecraft ids. Plain, so the mod runs here. */
public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    /** The bucket. */
    public static final Item f_42446_ = new Item(new Item.Properties().m_41487_(16));

    private Items() {
    }
}
