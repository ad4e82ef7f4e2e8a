// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level;

/** Stand-in for the game's level accessor: plain, so the mod runs here. */
public interface LevelAccessor extends BlockGetter {
}
