// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.entity.BannerPattern;

/** Stand-in for the game's built-in registries the mod reads: plain, so the mod runs here. */
public final class BuiltInRegistries {
    public static final Registry<BannerPattern> f_256878_ = new Registry<>();

    private BuiltInRegistries() {
    }
}
