// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's model layer id: plain, so the mod runs here. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
