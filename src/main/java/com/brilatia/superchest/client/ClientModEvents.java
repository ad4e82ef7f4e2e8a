/*
 * Client-only setup on the mod event bus for the superchest mod id. When their events fire, it
 * binds the super chest block entity type to SuperChestRenderer and registers the three key
 * mappings held in SuperChestKeyMappings. registerScreens pairs the super chest menu type with a
 * factory that builds SuperChestScreen from menu, inventory and title. It carries no
 * @SubscribeEvent, so it runs only when other code calls it.
 */
package com.brilatia.superchest.client;

import com.brilatia.superchest.registry.ModBlockEntities;
import com.brilatia.superchest.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "superchest", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    public static void registerScreens() {
        MenuScreens.m_96206_(ModMenus.SUPER_CHEST_MENU.get(), (menu, inventory, title) -> new SuperChestScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get(), SuperChestRenderer::new);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SuperChestKeyMappings.FAVORITE_ITEM);
        event.register(SuperChestKeyMappings.LOCK_SLOT);
        event.register(SuperChestKeyMappings.OPEN_WIRELESS_CONNECTOR);
    }
}
