package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Stand-in for the game's explosion: plain, so the mod runs here. */
public class Explosion {
    private final BlockPos center;
    private final float radius;

    public Explosion(BlockPos center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public BlockPos getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
