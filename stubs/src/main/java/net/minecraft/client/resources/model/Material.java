// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's texture on an atlas: plain, so the mod runs here. */
public record Material(ResourceLocation atlas, ResourceLocation texture) {
    public VertexConsumer m_119194_(MultiBufferSource buffers, Function<ResourceLocation, RenderType> renderType) {
        return buffers.m_6299_(new RenderType(renderType.apply(atlas).name(), texture));
    }
}
