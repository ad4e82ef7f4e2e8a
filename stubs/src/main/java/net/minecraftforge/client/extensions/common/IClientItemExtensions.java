// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Stand-in for the loader's client item extensions: plain, so the mod runs here. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
