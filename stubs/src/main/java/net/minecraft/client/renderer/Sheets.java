// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's texture atlases: plain, so the mod runs here. */
public final class Sheets {
    /** The chest atlas. */
    public static final ResourceLocation f_110740_ = new ResourceLocation("textures/atlas/chest.png");

    private Sheets() {
    }
}
