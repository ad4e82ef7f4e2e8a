/*
 * Binds a connector item stack to a super chest and lets its holder open that chest from anywhere.
 * Using the item on a super chest block entity stores the chest's menu position as a packed long
 * and its dimension id as text in the stack's tag. Using it in the air makes the server read both
 * back through openBoundChest. That method checks that the chest still exists, then its lock, read
 * permission and password, before opening the screen. hasBoundConnector lets other code ask
 * whether a player carries a connector bound to a given position, searching the hands, the
 * inventory and, when that mod is loaded, Curios slots.
 */
package com.brilatia.superchest.item;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkHooks;

public class WirelessConnectorItem extends Item {
    /**
     * These are the tag keys, and both must be present for a stack to count as bound; the tooltip,
     * isBoundTo and openBoundChest each check both.
     */
    public static final String BOUND_POS_TAG = "BoundPos";
    public static final String BOUND_DIMENSION_TAG = "BoundDimension";

    public WirelessConnectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        Player player = context.m_43723_();
        // Any use other than a player clicking a super chest block entity falls through to the
        // default item behaviour, so ordinary blocks are unaffected.
        if (player == null || !(level.m_7702_(clickedPos) instanceof SuperChestBlockEntity)) {
            return super.m_6225_(context);
        }

        // The bind and the status message happen only when the level is not client-side.
        if (!level.f_46443_) {
            BlockState state = level.m_8055_(clickedPos);
            // The stored position is the one getMenuPos returns for the clicked block, and the
            // message shows that same position.
            BlockPos menuPos = SuperChestBlock.getMenuPos(clickedPos, state);
            bind(context.m_43722_(), level, menuPos);
            player.m_5661_(Component.m_237110_(
                "item.superchest.wireless_connector.bound",
                new Object[]{menuPos.m_123341_(),
                menuPos.m_123342_(),
                menuPos.m_123343_()}
            ), true);
        }
        // The result is chosen from the side flag, so both client and server report the click as
        // handled.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client opens nothing; all checks and the screen opening run on the server, and a
        // failed attempt reaches the last return.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        } else if (player instanceof ServerPlayer serverPlayer && openBoundChest(stack, serverPlayer)) {
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // When bound to a chest, the tooltip shows the dimension and coordinates.
        CompoundTag tag = stack.m_41783_();
        // A stack missing either key is shown as unbound, even when the other key is present.
        if (tag == null || !tag.m_128441_(BOUND_POS_TAG) || !tag.m_128441_(BOUND_DIMENSION_TAG)) {
            tooltip.add(Component.m_237115_("item.superchest.wireless_connector.unbound").m_130940_(ChatFormatting.GRAY));
            return;
        }

        // The position is unpacked from the long that bind stored, and the dimension text is shown
        // exactly as stored.
        BlockPos pos = BlockPos.m_122022_(tag.m_128454_(BOUND_POS_TAG));
        tooltip.add(Component.m_237110_(
            "item.superchest.wireless_connector.bound.tooltip",
            new Object[]{tag.m_128461_(BOUND_DIMENSION_TAG),
            pos.m_123341_(),
            pos.m_123342_(),
            pos.m_123343_()}
        ).m_130940_(ChatFormatting.GRAY));
    }

    private static void bind(ItemStack stack, Level level, BlockPos pos) {
        // Store the chest's menu position rather than the clicked block.
        CompoundTag tag = stack.m_41784_();
        // The position is packed into a single long and the dimension is kept as the text of the
        // level's id, which getBoundLevel later parses back.
        tag.m_128356_(BOUND_POS_TAG, pos.m_121878_());
        tag.m_128359_(BOUND_DIMENSION_TAG, level.m_46472_().m_135782_().toString());
    }

    /**
     * Returns on the first matching stack; a connector bound to the same coordinates in another
     * dimension does not match, because isBoundTo compares both.
     */
    public static boolean hasBoundConnector(ServerPlayer player, Level level, BlockPos pos) {
        // Check main/off hand first, then the player inventory,
        // and finally, if Curios is installed, the Curios equipped-items handler.
        if (isBoundTo(player.m_21205_(), level, pos) || isBoundTo(player.m_21206_(), level, pos)) {
            return true;
        }

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (isBoundTo(stack, level, pos)) {
                return true;
            }
        }

        return hasBoundCuriosConnector(player, level, pos);
    }

    private static boolean isBoundTo(ItemStack stack, Level level, BlockPos pos) {
        CompoundTag tag = stack.m_41783_();
        // isConnector is checked first, so stacks of other items never match even if they carry
        // the same keys; the dimension must equal the level's id text exactly.
        return isConnector(stack) && tag != null
            && tag.m_128441_(BOUND_POS_TAG)
            && tag.m_128441_(BOUND_DIMENSION_TAG)
            && BlockPos.m_122022_(tag.m_128454_(BOUND_POS_TAG)).equals(pos)
            && level.m_46472_().m_135782_().toString().equals(tag.m_128461_(BOUND_DIMENSION_TAG));
    }

    private static boolean isConnector(ItemStack stack) {
        return stack.m_41720_() instanceof WirelessConnectorItem;
    }

    private static boolean hasBoundCuriosConnector(ServerPlayer player, Level level, BlockPos pos) {
        // Curios is optional, so its API is only reached through reflection after confirming the mod is present.
        if (!ModList.get().isLoaded("curios")) {
            return false;
        }

        try {
            // Reflection lookup equivalent to:
            //
            //   CuriosApi.getCuriosInventory(player)
            //       .resolve()
            //       .getEquippedCurios();
            //
            // The returned value may be an Optional directly or an object with resolve().
            Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            // The method is found by name with LivingEntity as its parameter type and is called
            // statically with a null receiver.
            Method getCuriosInventory = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
            Object result = getCuriosInventory.invoke(null, player);

            Optional<?> resolved = resolveOptional(result);
            // When this player has no curios handler, there is nothing to search.
            if (resolved.isEmpty()) {
                return false;
            }

            Object curiosHandler = resolved.get();
            Object equippedCurios = curiosHandler.getClass().getMethod("getEquippedCurios").invoke(curiosHandler);
            // The equipped-items handler is used through getSlots and getStackInSlot, found by
            // name on its runtime class; a missing method throws into the catch below and the
            // result is false.
            int slots = (Integer) equippedCurios.getClass().getMethod("getSlots").invoke(equippedCurios);
            Method getStackInSlot = equippedCurios.getClass().getMethod("getStackInSlot", int.class);

            for (int slot = 0; slot < slots; slot++) {
                Object stack = getStackInSlot.invoke(equippedCurios, slot);
                // A slot that does not return an ItemStack is skipped instead of failing the whole
                // search.
                if (stack instanceof ItemStack itemStack && isBoundTo(itemStack, level, pos)) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
        return false;
    }

    /**
     * Accepts either an Optional or an object with a public no-argument resolve() that returns
     * one; any other resolve() result gives an empty Optional, and a missing resolve() throws to
     * the caller's catch.
     */
    private static Optional<?> resolveOptional(Object result) throws ReflectiveOperationException {
        if (result instanceof Optional<?> optional) {
            return optional;
        }

        Object resolved = result.getClass().getMethod("resolve").invoke(result);
        if (resolved instanceof Optional<?> optional) {
            return optional;
        }

        return Optional.empty();
    }

    /**
     * Runs a chain of checks, each of which sends the player a translated message and returns
     * false when it fails: bound tags, a known dimension, a super-chest-family block at the
     * position, the chest check at the menu position, and read permission. Returns true once a
     * password request has taken over or the screen is opened.
     */
    public static boolean openBoundChest(ItemStack stack, ServerPlayer player) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(BOUND_POS_TAG) || !tag.m_128441_(BOUND_DIMENSION_TAG)) {
            player.m_5661_(Component.m_237115_("item.superchest.wireless_connector.not_bound"), true);
            return false;
        }

        ServerLevel targetLevel = getBoundLevel(player, tag.m_128461_(BOUND_DIMENSION_TAG));
        if (targetLevel == null) {
            player.m_5661_(Component.m_237115_("item.superchest.wireless_connector.missing_dimension"), true);
            return false;
        }

        BlockPos pos = BlockPos.m_122022_(tag.m_128454_(BOUND_POS_TAG));
        BlockState state = targetLevel.m_8055_(pos);
        // The block at the stored position is read again, so a chest that was broken or replaced
        // reports missing_chest instead of opening.
        if (!SuperChestBlock.isSuperChestFamily(state)) {
            player.m_5661_(Component.m_237115_("item.superchest.wireless_connector.missing_chest"), true);
            return false;
        }

        BlockPos menuPos = SuperChestBlock.getMenuPos(pos, state);
        // When ChestBlock's static check on the menu position passes, the generic
        // container.isLocked message is shown and nothing opens.
        if (ChestBlock.m_51508_(targetLevel, menuPos)) {
            player.m_5661_(Component.m_237115_("container.isLocked"), true);
            return false;
        }

        // Apply the chest's read permission and password checks before opening the menu.
        BlockState menuState = targetLevel.m_8055_(menuPos);
        if (!SuperChestBlock.canRead(targetLevel, menuPos, menuState, player)) {
            player.m_5661_(Component.m_237115_("screen.superchest.permissions.denied.read"), true);
            return false;
        }

        // A true result ends the method with success before any menu provider is created.
        if (SuperChestBlock.requestPasswordIfNeeded(targetLevel, menuPos, menuState, player, true)) {
            return true;
        }

        MenuProvider menuProvider = SuperChestBlock.createMenuProvider(targetLevel, menuPos, menuState, true);
        int containerSize = SuperChestBlock.getStorageSize(targetLevel, menuPos, menuState);
        // A storage size of zero or less, or no provider, is reported as a missing chest.
        if (containerSize <= 0 || menuProvider == null) {
            player.m_5661_(Component.m_237115_("item.superchest.wireless_connector.missing_chest"), true);
            return false;
        }

        // writeMenuExtra fills the extra buffer sent with the screen-open request, and it gets the
        // same containerSize that was checked above.
        NetworkHooks.openScreen(player, menuProvider, buffer -> SuperChestBlock.writeMenuExtra(buffer, targetLevel, menuPos, menuState, player, containerSize));

        return true;
    }

    @Nullable
    private static ServerLevel getBoundLevel(ServerPlayer player, String dimension) {
        // Resolves the stored dimension id so chests in other dimensions can be opened remotely.
        ResourceLocation location = ResourceLocation.m_135820_(dimension);
        // A stored string that does not parse to an id gives null, as does a player with no
        // server; both lead to the missing_dimension message.
        if (location == null || player.m_20194_() == null) {
            return null;
        }
        // The level is looked up by a dimension key built from the id, and an id with no matching
        // level also yields null.
        return player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, location));
    }
}
