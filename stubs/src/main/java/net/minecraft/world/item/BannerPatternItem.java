// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BannerPattern;

/** Stand-in for the game's banner pattern item, which names its pattern tag: plain, so the mod runs here. */
public class BannerPatternItem extends Item {
    private final TagKey<BannerPattern> patterns;

    public BannerPatternItem(TagKey<BannerPattern> patterns, Properties properties) {
        super(properties);
        this.patterns = patterns;
    }

    public TagKey<BannerPattern> m_220010_() {
        return patterns;
    }
}
