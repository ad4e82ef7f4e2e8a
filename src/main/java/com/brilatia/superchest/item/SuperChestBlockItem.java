package com.brilatia.superchest.item;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestItemRenderer;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item form of the three super chests. The owner written onto the stack when it is crafted, or
 * else the player who places it, becomes the owner of the placed chest.
 */
public class SuperChestBlockItem extends BlockItem {
    public SuperChestBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * Records the player under the same tag names the block entity saves its owner with.
     */
    public static void writeOwner(ItemStack stack, Player player) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(SuperChestBlockEntity.OWNER_UUID_TAG, player.m_20148_());
        tag.m_128359_(SuperChestBlockEntity.OWNER_NAME_TAG, player.m_36316_().getName());
    }

    @Override
    protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        boolean changed = super.m_7274_(pos, level, player, stack, state);
        // Owners are set on the server only, and a chest that already has one keeps it.
        if (level.f_46443_ || !(level.m_7702_(pos) instanceof SuperChestBlockEntity blockEntity) || blockEntity.hasOwner()) {
            return changed;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(SuperChestBlockEntity.OWNER_UUID_TAG)) {
            blockEntity.setOwner(tag.m_128342_(SuperChestBlockEntity.OWNER_UUID_TAG), tag.m_128461_(SuperChestBlockEntity.OWNER_NAME_TAG));
        } else {
            blockEntity.setOwner(player);
        }
        return true;
    }

    /**
     * The chest items are drawn by SuperChestItemRenderer, so they show the same model as the
     * placed chest.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return SuperChestItemRenderer.getInstance();
            }
        });
    }
}
