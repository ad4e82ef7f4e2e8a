// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's render type: a name and its texture. Plain, so the mod runs here. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }
}
