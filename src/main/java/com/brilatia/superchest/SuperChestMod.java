/*
 * Entry point that Forge builds with the mod loading context. The constructor registers the five
 * registry holders on the mod event bus, sets up networking, and adds two mod-bus listeners.
 * ModNetworking.register takes no bus, unlike the registry calls before it. The creative tab
 * listener adds the three chest items, ten upgrades and the wireless connector to one vanilla tab,
 * and client setup queues screen registration.
 */
package com.brilatia.superchest;

import com.brilatia.superchest.client.ClientModEvents;
import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.registry.ModBlockEntities;
import com.brilatia.superchest.registry.ModBlocks;
import com.brilatia.superchest.registry.ModCreativeTabs;
import com.brilatia.superchest.registry.ModItems;
import com.brilatia.superchest.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SuperChestMod.MODID)
public class SuperChestMod {
    public static final String MODID = "superchest";

    /**
     * Builds a location in this mod's namespace, e.g. id("super_chest") gives
     * superchest:super_chest.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public SuperChestMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModNetworking.register();

        // Both listeners go on the mod bus because creative tab contents and client setup events
        // are fired there, not on the Forge bus.
        modEventBus.addListener(this::addCreativeTabs);
        modEventBus.addListener(this::onClientSetup);
    }

    private void addCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Any other tab gets nothing. The order of the calls below is the order the items appear
        // in this tab.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(ModItems.SUPER_CHEST_ITEM.get());
            event.m_246326_(ModItems.SUPER_TRAPPED_CHEST_ITEM.get());
            event.m_246326_(ModItems.SUPER_ENDER_CHEST_ITEM.get());
            event.m_246326_(ModItems.CRAFTING_UPGRADE.get());
            event.m_246326_(ModItems.FURNACE_UPGRADE.get());
            event.m_246326_(ModItems.STONECUTTER_UPGRADE.get());
            event.m_246326_(ModItems.LOOM_UPGRADE.get());
            event.m_246326_(ModItems.ANVIL_UPGRADE.get());
            event.m_246326_(ModItems.SMITHING_UPGRADE.get());
            event.m_246326_(ModItems.BLAST_FURNACE_UPGRADE.get());
            event.m_246326_(ModItems.SMOKER_UPGRADE.get());
            event.m_246326_(ModItems.STACK_UPGRADE.get());
            event.m_246326_(ModItems.PASSWORD_LOCK_UPGRADE.get());
            event.m_246326_(ModItems.WIRELESS_CONNECTOR.get());
        }
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers screen registration to the main thread, since setup event handlers
        // can run in parallel.
        event.enqueueWork(ClientModEvents::registerScreens);
    }
}
