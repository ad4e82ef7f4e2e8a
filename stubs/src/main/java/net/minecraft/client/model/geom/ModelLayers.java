// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's chest model layers: plain, so the mod runs here. */
public final class ModelLayers {
    public static final ModelLayerLocation f_171275_ = new ModelLayerLocation(new ResourceLocation("chest"), "main");
    public static final ModelLayerLocation f_171133_ = new ModelLayerLocation(new ResourceLocation("double_chest_left"), "main");
    public static final ModelLayerLocation f_171134_ = new ModelLayerLocation(new ResourceLocation("double_chest_right"), "main");

    private ModelLayers() {
    }
}
