/*
 * Ender chest block that uses SuperChestBlockEntity and SuperChestBlock's static helpers for
 * permissions, password prompts, storage size and menu creation. This state has no chest-type
 * property, so getMenuPos leaves its position unchanged and the clicked pos is the menu pos.
 * Opening follows the same order as SuperChestBlock: read permission, then password, then the
 * menu, whose storage is a per-player SuperEnderChestContainer. Like the plain chest it ignores
 * explosions, and its ticker choice depends on f_46443_.
 */
package com.brilatia.superchest.block;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class SuperEnderChestBlock extends EnderChestBlock {
    public SuperEnderChestBlock() {
        // The first value differs from the plain chest's (22.5 against 2.5), while the second is
        // the shared constant; the last lambda gives 7 for every state.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(22.5F, SuperChestBlock.EXPLOSION_PROOF_RESISTANCE)
                .m_60918_(SoundType.f_56742_)
                .m_60953_(state -> 7));
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A solid block on top keeps the chest shut
        if (level.m_8055_(pos.m_7494_()).m_60796_(level, pos.m_7494_())) {
            // This check comes before the side check, so a blocked chest returns the same result
            // the inherited style does on either side.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // The size is read before the permission check but is only used after the read and
        // password checks pass.
        int storageSize = SuperChestBlock.getStorageSize(level, pos, state);
        if (!SuperChestBlock.canRead(level, pos, state, player)) {
            player.m_5661_(Component.m_237115_("screen.superchest.permissions.denied.read"), true);
            return InteractionResult.CONSUME;
        }

        if (player instanceof ServerPlayer serverPlayer && SuperChestBlock.requestPasswordIfNeeded(level, pos, state, serverPlayer, false)) {
            return InteractionResult.CONSUME;
        }

        // pos is passed as is, since no double-chest mapping applies to this block.
        MenuProvider menuProvider = SuperChestBlock.createMenuProvider(level, pos, state, false);
        if (storageSize > 0 && menuProvider != null && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, menuProvider, buffer -> SuperChestBlock.writeMenuExtra(buffer, level, pos, state, player, storageSize));
            // The stat and the PiglinAi.m_34873_ call happen only when a screen is opened, not on
            // denial, password prompt or zero storage.
            player.m_36220_(Stats.f_12963_);
            PiglinAi.m_34873_(player, true);
        }

        // On the server every path that reaches here returns CONSUME, whether or not the screen
        // opened.
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SuperChestBlockEntity(pos, state);
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return SuperChestBlock.EXPLOSION_PROOF_RESISTANCE;
    }

    @Override
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return false;
    }

    // Explosions leave the chest untouched
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        if (level.f_46443_) {
            // m_152132_ is given the shared block entity type, and its lambda casts to
            // ChestBlockEntity and runs ChestBlockEntity.m_155343_.
            return m_152132_(
                    blockEntityType,
                    (BlockEntityType) ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get(),
                    (tickerLevel, pos, tickerState, blockEntity) -> ChestBlockEntity.m_155343_(tickerLevel, pos, tickerState, (ChestBlockEntity) blockEntity)
            );
        }

        // Otherwise it uses the same serverTick as SuperChestBlock, and null for any other type.
        return blockEntityType == ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) -> SuperChestBlockEntity.serverTick(tickerLevel, pos, tickerState, (SuperChestBlockEntity) blockEntity)
                : null;
    }
}
