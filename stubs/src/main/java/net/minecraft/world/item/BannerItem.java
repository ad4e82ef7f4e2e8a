// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for the game's banner item: plain, so the mod runs here. */
public class BannerItem extends BlockItem {
    public BannerItem(Block block, Properties properties) {
        super(block, properties);
    }
}
