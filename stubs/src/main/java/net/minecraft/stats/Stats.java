// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's statistics the mod awards: plain, so the mod runs here. */
public final class Stats {
    /** Ender chests opened. */
    public static final ResourceLocation f_12963_ = new ResourceLocation("open_enderchest");

    private Stats() {
    }
}
