/*
 * Chest block whose NORMAL and TRAPPED variants share the SuperChestBlockEntity type; its static
 * helpers also serve SuperEnderChestBlock. Permission, password and storage lookups first map the
 * clicked position through getMenuPos, so both halves of a double chest resolve to one block
 * entity. A server-side open runs canRead, then requestPasswordIfNeeded, then createMenuProvider.
 * The screen then opens with the storage size, position and permission snapshot that
 * writeMenuExtra puts in the buffer. Storage is one block entity, two wrapped together, or for the
 * ender block a per-player SuperEnderChestContainer.
 */
package com.brilatia.superchest.block;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.menu.CompoundVirtualStackContainer;
import com.brilatia.superchest.menu.SuperChestMenu;
import com.brilatia.superchest.menu.SuperEnderChestContainer;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.OpenPasswordScreenPacket;
import com.brilatia.superchest.network.SyncChestPermissionsPacket;
import com.brilatia.superchest.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class SuperChestBlock extends ChestBlock {
    /**
     * Shared by the variant properties, the getExplosionResistance override and
     * SuperEnderChestBlock.
     */
    public static final float EXPLOSION_PROOF_RESISTANCE = 3_600_000.0F;

    private final Variant variant;

    /**
     * The no-argument form builds a NORMAL chest.
     */
    public SuperChestBlock() {
        this(Variant.NORMAL);
    }

    public SuperChestBlock(Variant variant) {
        // Both variants register the same block entity type; behaviour differs only where this
        // class checks variant.
        super(variant.properties(), ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY::get);
        this.variant = variant;
    }

    public Variant getVariant() {
        return variant;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SuperChestBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // When f_46443_ is set, the inherited ChestBlock ticker is kept. Otherwise only
        // SuperChestBlockEntity.serverTick runs, and only for the matching type; any other type
        // gets null.
        if (level.f_46443_) {
            return super.m_142354_(level, state, blockEntityType);
        }

        return blockEntityType == ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) -> SuperChestBlockEntity.serverTick(tickerLevel, pos, tickerState, (SuperChestBlockEntity) blockEntity)
                : null;
    }

    @Override
    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // The inherited menu lookup goes through the same helper, with remoteAccess false.
        return createMenuProvider(level, pos, state, false);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Every later check uses menuPos and the state found there, not the clicked pos and state.
        BlockPos menuPos = getMenuPos(pos, state);

        // When ChestBlock.m_51508_ is true for the menu position, the click is consumed without
        // opening anything.
        if (ChestBlock.m_51508_(level, menuPos)) {
            return InteractionResult.CONSUME;
        }

        BlockState menuState = level.m_8055_(menuPos);
        // A read denial sends a message and consumes the click, so the password and menu steps
        // never run.
        if (!canRead(level, menuPos, menuState, player)) {
            player.m_5661_(Component.m_237115_("screen.superchest.permissions.denied.read"), true);
            return InteractionResult.CONSUME;
        }

        // A true result means a password screen or a "not set" message was sent instead of the
        // menu.
        if (player instanceof ServerPlayer serverPlayer && requestPasswordIfNeeded(level, menuPos, menuState, serverPlayer, false)) {
            return InteractionResult.CONSUME;
        }

        // The size is computed once and captured by the buffer writer, so the client gets the same
        // count the open was checked against.
        int storageSize = getStorageSize(level, menuPos, menuState);
        // The clicked pos and state are passed; createMenuProvider resolves menuPos itself.
        MenuProvider menuProvider = createMenuProvider(level, pos, state, false);

        // A zero size or null provider skips opening silently, e.g. a double chest whose partner
        // is not a SuperChestBlockEntity reports size 0.
        if (storageSize > 0 && menuProvider != null && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, menuProvider, buffer -> writeMenuExtra(buffer, level, menuPos, menuState, player, storageSize));
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Only the TRAPPED variant reports itself as a signal source.
        return variant == Variant.TRAPPED;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (variant != Variant.TRAPPED) {
            return 0;
        }

        // The open count is clamped to 0..15, e.g. 20 viewers give 15 and a negative count gives
        // 0.
        return Mth.m_14045_(SuperChestBlockEntity.getSuperOpenCount(level, pos), 0, 15);
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direct signal goes only upward, at the same strength as the weak signal; other
        // directions give 0.
        return direction == Direction.UP ? m_6378_(state, level, pos, direction) : 0;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return EXPLOSION_PROOF_RESISTANCE;
    }

    @Override
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return false;
    }

    // Explosions leave the chest untouched
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }

    @Nullable
    public static MenuProvider createMenuProvider(Level level, BlockPos pos, BlockState state, boolean remoteAccess) {
        BlockPos menuPos = getMenuPos(pos, state);
        BlockState menuState = level.m_8055_(menuPos);
        if (getStorageSize(level, menuPos, menuState) <= 0) {
            return null;
        }

        return new SimpleMenuProvider((containerId, inventory, player) -> {
            Container storage = getStorageContainer(level, menuPos, menuState, player);
            // If storage is gone when the menu is built, an empty SimpleContainer of STORAGE_SLOTS
            // is used so the menu can still be created.
            if (storage == null) {
                storage = new SimpleContainer(SuperChestBlockEntity.STORAGE_SLOTS);
            }

            // Upgrades, furnace slots and furnace data come from the block entity at menuPos only,
            // so both halves of a double chest use one set.
            return new SuperChestMenu(
                    containerId,
                    inventory,
                    storage,
                    firstUpgradeContainer(level, menuPos),
                    firstFurnaceContainer(level, menuPos),
                    firstFurnaceData(level, menuPos),
                    new SimpleContainerData(SuperChestMenu.MENU_DATA_COUNT),
                    ContainerLevelAccess.m_39289_(level, menuPos),
                    remoteAccess,
                    canWrite(level, menuPos, menuState, player),
                    createPermissionSnapshot(level, menuPos, menuState, player)
            );
        }, menuState.m_60734_().m_49954_());
    }

    /**
     * Writes storage size, menu position and permission snapshot in that order, and whatever reads
     * this buffer has to read them back in the same order.
     */
    public static void writeMenuExtra(FriendlyByteBuf buffer, Level level, BlockPos menuPos, BlockState menuState, Player player, int storageSize) {
        buffer.m_130130_(storageSize);
        buffer.m_130064_(menuPos);
        SyncChestPermissionsPacket.writeSnapshot(buffer, createPermissionSnapshot(level, menuPos, menuState, player));
    }

    public static boolean canRead(Level level, BlockPos pos, BlockState state, Player player) {
        SuperChestBlockEntity blockEntity = getPermissionBlockEntity(level, pos, state);
        // With no SuperChestBlockEntity at the menu position there is nothing to restrict, so
        // reading is allowed; canWrite below follows the same rule.
        return blockEntity == null || blockEntity.canRead(player);
    }

    public static boolean canWrite(Level level, BlockPos pos, BlockState state, Player player) {
        SuperChestBlockEntity blockEntity = getPermissionBlockEntity(level, pos, state);
        return blockEntity == null || blockEntity.canWrite(player);
    }

    /**
     * Breaking needs exactly the write permission.
     */
    public static boolean canBreak(Level level, BlockPos pos, BlockState state, Player player) {
        return canWrite(level, pos, state, player);
    }

    public static boolean requestPasswordIfNeeded(Level level, BlockPos pos, BlockState state, ServerPlayer player, boolean remoteAccess) {
        SuperChestBlockEntity blockEntity = getPermissionBlockEntity(level, pos, state);
        // False lets the caller go on opening. No block entity, an inactive lock, or a player
        // allowed without a password all give false.
        if (blockEntity == null || !blockEntity.isPasswordLockActive() || blockEntity.canOpenWithoutPassword(player)) {
            return false;
        }

        // An active lock with no password set blocks opening with a message, and no password
        // screen is sent.
        if (!blockEntity.hasPasswordSet()) {
            player.m_5661_(Component.m_237115_("screen.superchest.password.not_set"), true);
            return true;
        }

        // The packet goes only to this player and carries the menu position, a value read from the
        // level, and remoteAccess, so the password screen can refer back to this chest.
        ModNetworking.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenPasswordScreenPacket(getMenuPos(pos, state), level.m_46472_().m_135782_(), remoteAccess)
        );
        return true;
    }

    public static SuperChestBlockEntity.PermissionSnapshot createPermissionSnapshot(Level level, BlockPos pos, BlockState state, Player player) {
        SuperChestBlockEntity blockEntity = getPermissionBlockEntity(level, pos, state);
        // Without a block entity, an empty snapshot is returned.
        if (blockEntity == null) {
            return SuperChestBlockEntity.PermissionSnapshot.empty();
        }

        // The player's write permission is computed here and handed to the block entity's
        // snapshot.
        return blockEntity.createPermissionSnapshot(player, blockEntity.canWrite(player));
    }

    @Nullable
    private static SuperChestBlockEntity getPermissionBlockEntity(Level level, BlockPos pos, BlockState state) {
        BlockPos menuPos = getMenuPos(pos, state);
        // pos is mapped again here, so callers may pass either half.
        BlockEntity blockEntity = level.m_7702_(menuPos);
        return blockEntity instanceof SuperChestBlockEntity superChest ? superChest : null;
    }

    // The right half of a double chest defers to its left partner
    public static BlockPos getMenuPos(BlockPos pos, BlockState state) {
        // States without the chest-type property, such as the ender block, keep their own
        // position. A RIGHT half moves one step along m_51584_'s direction: if that is west, x=5
        // maps to x=4.
        return state.m_61138_(f_51479_) && state.m_61143_(f_51479_) == ChestType.RIGHT
                ? pos.m_121945_(m_51584_(state))
                : pos;
    }

    @Nullable
    public static Container getCombinedContainer(Level level, BlockPos pos, BlockState state) {
        // Precondition: state has the chest-type property, since it is read below without a check;
        // getStorageSize routes the ender block away first.
        if (!(level.m_7702_(pos) instanceof SuperChestBlockEntity firstChest)) {
            return null;
        }

        if (state.m_61143_(f_51479_) == ChestType.SINGLE) {
            return firstChest;
        }

        // For a double half, the partner is one step along the connected direction, and both must
        // be SuperChestBlockEntity instances.
        BlockPos otherPos = pos.m_121945_(m_51584_(state));
        if (level.m_7702_(otherPos) instanceof SuperChestBlockEntity secondChest) {
            return new CompoundVirtualStackContainer(firstChest, secondChest);
        }

        // A missing or different partner makes the whole double chest count as having no storage.
        return null;
    }

    public static int getStorageSize(Level level, BlockPos pos, BlockState state) {
        if (isSuperEnderChest(state)) {
            // The ender block reports STORAGE_SLOTS whenever its block entity exists, whoever
            // asks.
            return level.m_7702_(pos) instanceof SuperChestBlockEntity ? SuperChestBlockEntity.STORAGE_SLOTS : 0;
        }

        Container container = getCombinedContainer(level, pos, state);
        // Otherwise the size is the container's slot count, so a double chest reports the wrapped
        // pair's count.
        return container == null ? 0 : container.m_6643_();
    }

    @Nullable
    public static Container getStorageContainer(Level level, BlockPos pos, BlockState state, Player player) {
        if (isSuperEnderChest(state)) {
            // Each call builds a new SuperEnderChestContainer from both the player and the block
            // entity.
            return level.m_7702_(pos) instanceof SuperChestBlockEntity blockEntity
                    ? new SuperEnderChestContainer(player, blockEntity)
                    : null;
        }

        return getCombinedContainer(level, pos, state);
    }

    public static boolean isSuperEnderChest(BlockState state) {
        return state.m_60734_() instanceof SuperEnderChestBlock;
    }

    public static boolean isSuperTrappedChest(BlockState state) {
        return state.m_60734_() instanceof SuperChestBlock superChestBlock && superChestBlock.getVariant() == Variant.TRAPPED;
    }

    public static boolean isSuperChestFamily(BlockState state) {
        // True for either variant and for the ender block; the event handlers use this to decide
        // whether permission rules apply to a block.
        return state.m_60734_() instanceof SuperChestBlock || state.m_60734_() instanceof SuperEnderChestBlock;
    }

    /**
     * These three helpers fall back to new holders sized UPGRADE_SLOTS, 3 and 4 when no block
     * entity is found, so the menu constructor still gets objects.
     */
    private static Container firstUpgradeContainer(Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof SuperChestBlockEntity blockEntity) {
            return blockEntity.getUpgradeContainer();
        }

        return new SimpleContainer(SuperChestBlockEntity.UPGRADE_SLOTS);
    }

    private static Container firstFurnaceContainer(Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof SuperChestBlockEntity blockEntity) {
            return blockEntity.getFurnaceContainer();
        }

        return new SimpleContainer(3);
    }

    private static ContainerData firstFurnaceData(Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof SuperChestBlockEntity blockEntity) {
            return blockEntity.getFurnaceData();
        }

        return new SimpleContainerData(4);
    }

    public enum Variant {
        NORMAL,
        TRAPPED;

        /**
         * The variant is not read here, so NORMAL and TRAPPED get identical properties: 2.5
         * together with EXPLOSION_PROOF_RESISTANCE and one sound type.
         */
        private BlockBehaviour.Properties properties() {
            return BlockBehaviour.Properties.m_284310_()
                    .m_60913_(2.5F, EXPLOSION_PROOF_RESISTANCE)
                    .m_60918_(SoundType.f_56736_);
        }
    }
}
