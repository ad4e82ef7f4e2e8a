// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's tag key: plain, so the mod runs here. */
public record TagKey<T>(ResourceLocation location) {
}
