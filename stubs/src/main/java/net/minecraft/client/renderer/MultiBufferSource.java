// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for the game's buffers by render type: plain, so the mod runs here. */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);
}
