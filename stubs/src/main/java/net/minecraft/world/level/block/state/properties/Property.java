// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Stand-in for the game's block state property: a name and its values. Plain, so the mod runs here. */
public record Property<T extends Comparable<T>>(String name, List<T> values) {
}
