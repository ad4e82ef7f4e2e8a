package net.minecraft.world.level;

/** Stand-in for the game's explosion: plain, so the mod runs here. */
public class Explosion {
}
