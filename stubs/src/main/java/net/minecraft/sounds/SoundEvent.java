// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's sound event: plain, so the mod runs here. */
public record SoundEvent(ResourceLocation location) {
}
