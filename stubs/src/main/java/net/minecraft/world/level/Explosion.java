// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level;

/** Stand-in for the game's explosion: plain, so the mod runs here. */
public class Explosion {
}
