// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block.entity;

/** Stand-in for the game's banner pattern: plain, so the mod runs here. */
public class BannerPattern {
    private final String hashname;

    public BannerPattern(String hashname) {
        this.hashname = hashname;
    }

    public String m_58579_() {
        return hashname;
    }
}
