package com.brilatia.superchest.client;

import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.network.OpenWirelessConnectorPacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Each press of OPEN_WIRELESS_CONNECTOR asks the server to open the chest of the player's
 * connector; the server finds the connector itself.
 */
@Mod.EventBusSubscriber(modid = "superchest", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {
    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        while (SuperChestKeyMappings.OPEN_WIRELESS_CONNECTOR.m_90859_()) {
            ModNetworking.CHANNEL.sendToServer(OpenWirelessConnectorPacket.INSTANCE);
        }
    }
}
