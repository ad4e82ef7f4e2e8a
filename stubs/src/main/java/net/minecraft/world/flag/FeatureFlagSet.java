// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.flag;

/** Stand-in for the game's enabled feature set: everything is enabled here. Plain, so the mod runs here. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
