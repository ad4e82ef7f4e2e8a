// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Stand-in for the game's block hit: the block and the face clicked. Plain, so the mod runs here. */
public record BlockHitResult(BlockPos pos, Direction face) {
}
