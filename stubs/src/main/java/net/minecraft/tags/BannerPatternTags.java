// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BannerPattern;

/** Stand-in for the game's banner pattern tags: plain, so the mod runs here. */
public final class BannerPatternTags {
    /** Patterns the loom offers without a pattern item. */
    public static final TagKey<BannerPattern> f_215788_ = new TagKey<>(new ResourceLocation("no_item_required"));

    private BannerPatternTags() {
    }
}
