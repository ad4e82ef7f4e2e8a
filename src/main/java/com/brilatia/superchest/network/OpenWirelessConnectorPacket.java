/*
 * Serves an empty request, handled on the server for the player who sent it, that opens the chest
 * bound to a wireless connector the player carries. The first connector found wins, searched in
 * main hand, offhand, the inventory list and finally Curios slots. The Curios slots are searched
 * only when Curios is loaded, and only through reflection, so the code compiles and runs without
 * Curios present. When no connector turns up, an empty stack comes back and nothing is opened.
 */
package com.brilatia.superchest.network;

import com.brilatia.superchest.item.WirelessConnectorItem;
import com.brilatia.superchest.registry.ModItems;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;

public final class OpenWirelessConnectorPacket {
    /**
     * The packet carries no data, so this one shared instance stands for every request and decode
     * just returns it.
     */
    public static final OpenWirelessConnectorPacket INSTANCE = new OpenWirelessConnectorPacket();

    private OpenWirelessConnectorPacket() {
    }

    /**
     * Nothing is written; the message id alone identifies the request.
     */
    public static void encode(OpenWirelessConnectorPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenWirelessConnectorPacket decode(FriendlyByteBuf buffer) {
        return INSTANCE;
    }

    public static void handle(OpenWirelessConnectorPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // A null sender means the packet did not come from a player, so there is nobody to
            // open a chest for.
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            ItemStack connector = findConnector(player);
            if (!connector.m_41619_()) {
                WirelessConnectorItem.openBoundChest(connector, player);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * The search order decides which connector is used when a player carries several: main hand,
     * then offhand, then f_35974_ from index 0, then Curios.
     */
    private static ItemStack findConnector(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        if (isConnector(mainHand)) {
            return mainHand;
        }

        ItemStack offhand = player.m_21206_();
        if (isConnector(offhand)) {
            return offhand;
        }

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (isConnector(stack)) {
                return stack;
            }
        }

        return findCuriosConnector(player);
    }

    private static boolean isConnector(ItemStack stack) {
        return stack.m_150930_(ModItems.WIRELESS_CONNECTOR.get());
    }

    /**
     * Checks the mod list first so that the Curios class is looked up by name only when Curios is
     * present; otherwise an empty stack comes back at once.
     */
    private static ItemStack findCuriosConnector(ServerPlayer player) {
        if (!ModList.get().isLoaded("curios")) {
            return ItemStack.f_41583_;
        }

        try {
            Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Method getCuriosInventory = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
            // getCuriosInventory is called as a static method, hence the null target.
            Object optionalLike = getCuriosInventory.invoke(null, player);
            // The call's result may be an Optional or another wrapper type; resolveOptional turns
            // either into an Optional.
            Optional<?> optional = resolveOptional(optionalLike);
            if (optional.isEmpty()) {
                return ItemStack.f_41583_;
            }

            Object curiosHandler = optional.get();
            Object equipped = curiosHandler.getClass().getMethod("getEquippedCurios").invoke(curiosHandler);
            // Equipped slots are scanned from 0 upward, and the first stack that is an ItemStack
            // holding the connector item is returned.
            int slots = (int) equipped.getClass().getMethod("getSlots").invoke(equipped);
            Method getStackInSlot = equipped.getClass().getMethod("getStackInSlot", int.class);
            for (int slot = 0; slot < slots; slot++) {
                Object stack = getStackInSlot.invoke(equipped, slot);
                if (stack instanceof ItemStack itemStack && isConnector(itemStack)) {
                    return itemStack;
                }
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return ItemStack.f_41583_;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Returns the object as is when it is already an Optional. Otherwise it calls the object's
     * public no-argument resolve method and keeps the result when that is an Optional, falling
     * back to empty. A missing resolve method throws NoSuchMethodException, which the caller's
     * catch turns into an empty stack.
     */
    private static Optional<?> resolveOptional(Object optionalLike) throws ReflectiveOperationException {
        if (optionalLike instanceof Optional<?> optional) {
            return optional;
        }

        Object resolved = optionalLike.getClass().getMethod("resolve").invoke(optionalLike);
        if (resolved instanceof Optional<?> resolvedOptional) {
            return resolvedOptional;
        }

        return Optional.empty();
    }
}
