/*
 * Draws chest items by reusing one shared block entity. Each call picks the block from a BlockItem
 * stack, falling back to the super chest block. Where the state has them, it forces a SOUTH
 * direction and a SINGLE chest type. It then writes that state onto itemChest and passes it, with
 * the caller's pose, buffers, light and overlay, to the object from m_167982_. getInstance creates
 * the single renderer lazily on first use and returns the same one afterwards.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public class SuperChestItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Stays null until the first getInstance call, then is reused for every later call.
     */
    private static SuperChestItemRenderer instance;
    /**
     * Shared by every render call. m_155250_ replaces its state each time, so the facing and type
     * given here only hold until the first render.
     */
    private final SuperChestBlockEntity itemChest = new SuperChestBlockEntity(
            BlockPos.f_121853_,
            ModBlocks.SUPER_CHEST.get().m_49966_()
                    .m_61124_(ChestBlock.f_51478_, Direction.SOUTH)
                    .m_61124_(ChestBlock.f_51479_, ChestType.SINGLE));

    private SuperChestItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static SuperChestItemRenderer getInstance() {
        if (instance == null) {
            instance = new SuperChestItemRenderer();
        }
        return instance;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // A stack whose item is not a BlockItem still renders, using the super chest block.
        Block block = stack.m_41720_() instanceof BlockItem blockItem ? blockItem.m_40614_() : ModBlocks.SUPER_CHEST.get();
        BlockState state = block.m_49966_();
        // The ChestBlock direction property is checked before the EnderChestBlock one; a state
        // with neither keeps its default.
        if (state.m_61138_(ChestBlock.f_51478_)) {
            state = state.m_61124_(ChestBlock.f_51478_, Direction.SOUTH);
        } else if (state.m_61138_(EnderChestBlock.f_53115_)) {
            state = state.m_61124_(EnderChestBlock.f_53115_, Direction.SOUTH);
        }
        if (state.m_61138_(ChestBlock.f_51479_)) {
            state = state.m_61124_(ChestBlock.f_51479_, ChestType.SINGLE);
        }
        // The state must be written before rendering, because the render call receives only
        // itemChest, not the state.
        itemChest.m_155250_(state);
        Minecraft.m_91087_().m_167982_().m_112272_(itemChest, poseStack, buffer, packedLight, packedOverlay);
    }
}
