/*
 * Draws super chest block entities with three chest model layers (single, left half and right
 * half), textured from the mod's own entity/chest images. Each draw reads chest type and facing
 * from the block state, turns the pose about the block's centre, eases the lid angle, picks a
 * material by block class, variant and type, and then renders lid, lock and bottom. The model
 * parts are cut once in the constructor and shared by every chest this renderer draws; only their
 * lid and lock angles are rewritten before each draw.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.SuperChestMod;
import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.block.SuperEnderChestBlock;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public class SuperChestRenderer implements BlockEntityRenderer<SuperChestBlockEntity> {
    /**
     * Built once; each names an image under entity/chest/ in the mod's namespace on the
     * Sheets.f_110740_ atlas.
     */
    private static final Material SINGLE_MATERIAL = modChestMaterial("normal");
    private static final Material LEFT_MATERIAL = modChestMaterial("normal_left");
    private static final Material RIGHT_MATERIAL = modChestMaterial("normal_right");
    private static final Material TRAPPED_SINGLE_MATERIAL = modChestMaterial("trapped");
    private static final Material TRAPPED_LEFT_MATERIAL = modChestMaterial("trapped_left");
    private static final Material TRAPPED_RIGHT_MATERIAL = modChestMaterial("trapped_right");
    private static final Material ENDER_MATERIAL = modChestMaterial("ender");

    /**
     * Rotation fields on these parts are overwritten on every draw, so an angle left over from one
     * chest never reaches the next.
     */
    private final ModelPart singleLid;
    private final ModelPart singleBottom;
    private final ModelPart singleLock;

    private final ModelPart doubleLeftLid;
    private final ModelPart doubleLeftBottom;
    private final ModelPart doubleLeftLock;

    private final ModelPart doubleRightLid;
    private final ModelPart doubleRightBottom;
    private final ModelPart doubleRightLock;

    public SuperChestRenderer(BlockEntityRendererProvider.Context context) {
        // Each of the three layers must have children named bottom, lid and lock, or the lookups
        // below fail.
        ModelPart single = context.m_173582_(ModelLayers.f_171275_);
        this.singleBottom = single.m_171324_("bottom");
        this.singleLid = single.m_171324_("lid");
        this.singleLock = single.m_171324_("lock");

        ModelPart left = context.m_173582_(ModelLayers.f_171133_);
        this.doubleLeftBottom = left.m_171324_("bottom");
        this.doubleLeftLid = left.m_171324_("lid");
        this.doubleLeftLock = left.m_171324_("lock");

        ModelPart right = context.m_173582_(ModelLayers.f_171134_);
        this.doubleRightBottom = right.m_171324_("bottom");
        this.doubleRightLid = right.m_171324_("lid");
        this.doubleRightLock = right.m_171324_("lock");
    }

    @Override
    public void m_6922_(SuperChestBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The block entity's own state gives orientation and material, also for the level-less
        // chest SuperChestItemRenderer draws with the item's block facing south.
        BlockState blockState = blockEntity.m_58900_();
        // Falls back to SINGLE and SOUTH when the state lacks the property, so blocks without it
        // still render as an upright single chest.
        ChestType chestType = blockState.m_61138_(ChestBlock.f_51479_) ? blockState.m_61143_(ChestBlock.f_51479_) : ChestType.SINGLE;
        Direction facing = blockState.m_61138_(ChestBlock.f_51478_) ? blockState.m_61143_(ChestBlock.f_51478_) : Direction.SOUTH;

        poseStack.m_85836_();
        // Moving to the block's centre before rotating and back afterwards makes the turn pivot on
        // the middle instead of the corner.
        poseStack.m_252880_(0.5F, 0.5F, 0.5F);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

        // Cubic ease-out for the lid swing
        float openness = 1.0F - blockEntity.m_6683_(partialTick);
        // Worked through: m_6683_ returning 0.5 gives 1 − 0.5 = 0.5, then 1 − 0.125 = 0.875;
        // inputs 0 and 1 still map to 0 and 1.
        openness = 1.0F - openness * openness * openness;

        Material material = getMaterial(blockState, chestType);
        VertexConsumer consumer = material.m_119194_(buffer, RenderType::m_110452_);

        switch (chestType) {
            case LEFT -> renderParts(poseStack, consumer, this.doubleLeftLid, this.doubleLeftLock, this.doubleLeftBottom, openness, packedLight, packedOverlay);
            case RIGHT -> renderParts(poseStack, consumer, this.doubleRightLid, this.doubleRightLock, this.doubleRightBottom, openness, packedLight, packedOverlay);
            // Covers SINGLE and any other type with the unpaired model.
            default -> renderParts(poseStack, consumer, this.singleLid, this.singleLock, this.singleBottom, openness, packedLight, packedOverlay);
        }

        // Matches the push made before the rotation, so the turn doesn't leak into later renders.
        poseStack.m_85849_();
    }

    private static Material getMaterial(BlockState state, ChestType chestType) {
        // Blocks that aren't a SuperChestBlock count as NORMAL. An ender block then gets
        // ENDER_MATERIAL whatever its variant or chest type, so both halves of a double ender
        // chest share one image.
        SuperChestBlock.Variant variant = state.m_60734_() instanceof SuperChestBlock superChestBlock ? superChestBlock.getVariant() : SuperChestBlock.Variant.NORMAL;
        if (state.m_60734_() instanceof SuperEnderChestBlock) {
            return ENDER_MATERIAL;
        }
        if (variant == SuperChestBlock.Variant.TRAPPED) {
            return switch (chestType) {
                case LEFT -> TRAPPED_LEFT_MATERIAL;
                case RIGHT -> TRAPPED_RIGHT_MATERIAL;
                default -> TRAPPED_SINGLE_MATERIAL;
            };
        }
        return switch (chestType) {
            case LEFT -> LEFT_MATERIAL;
            case RIGHT -> RIGHT_MATERIAL;
            default -> SINGLE_MATERIAL;
        };
    }

    private static Material modChestMaterial(String path) {
        // For example, "trapped_left" becomes entity/chest/trapped_left under SuperChestMod.id.
        return new Material(Sheets.f_110740_, SuperChestMod.id("entity/chest/" + path));
    }

    private static void renderParts(PoseStack poseStack, VertexConsumer consumer, ModelPart lid, ModelPart lock, ModelPart bottom, float openness, int packedLight, int packedOverlay) {
        // Angle is −openness · π/2: openness 0.875 gives about −1.374 rad (−78.75°). The lock
        // copies it so it swings with the lid, while the bottom stays unrotated.
        lid.f_104203_ = -(openness * (float) (Math.PI / 2));
        lock.f_104203_ = lid.f_104203_;
        lid.m_104301_(poseStack, consumer, packedLight, packedOverlay);
        lock.m_104301_(poseStack, consumer, packedLight, packedOverlay);
        bottom.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
