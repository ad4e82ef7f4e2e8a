// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in for the game's block entity render dispatcher: renders through the renderer registered for the type. Plain, so the mod runs here. */
public class BlockEntityRenderDispatcher {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final EntityModelSet models;

    public BlockEntityRenderDispatcher(EntityModelSet models) {
        this.models = models;
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public boolean hasRenderer(BlockEntityType<?> type) {
        return PROVIDERS.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        // Built lazily per dispatcher, where the game builds all renderers on resource reload; a
        // type with no provider is looked up again on each call.
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.m_58903_(), type -> {
            BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
            return provider == null ? null : provider.m_173570_(new BlockEntityRendererProvider.Context(models));
        });
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null) {
            // Fixed full-bright light and no overlay; the game reads the level's light instead.
            renderer.m_6922_(blockEntity, partialTick, poseStack, buffer, 0xF000F0, 0);
        }
    }

    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        renderer.m_6922_(blockEntity, 0.0F, poseStack, buffer, packedLight, packedOverlay);
        return true;
    }
}
