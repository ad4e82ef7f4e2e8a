// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block.state.properties;

/** Stand-in for the game's chest halves: plain, so the mod runs here. */
public enum ChestType {
    SINGLE,
    LEFT,
    RIGHT
}
