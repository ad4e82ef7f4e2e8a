package net.minecraft.world.level;

/** Stand-in for the game's level accessor: plain, so the mod runs here. */
public interface LevelAccessor extends BlockGetter {
}
