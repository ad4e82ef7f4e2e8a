/*
 * Adds one creative-mode tab listing every item in ModItems: the three chest block items, the ten
 * upgrades and the wireless connector. The tab is built lazily through a deferred register, so its
 * label, icon and contents are only assembled after register has attached it to the event bus.
 */
package com.brilatia.superchest.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
			DeferredRegister.create(Registries.f_279569_, "superchest");

	/**
	 * The label is a translatable Component keyed by "itemGroup.superchest.super_chest". The icon
	 * supplier creates a fresh ItemStack of the plain chest item each time it is asked.
	 */
	public static final RegistryObject<CreativeModeTab> SUPER_CHEST_TAB = CREATIVE_TABS.register("super_chest",
			() -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("itemGroup.superchest.super_chest"))
					.m_257737_(() -> new ItemStack(ModItems.SUPER_CHEST_ITEM.get()))
					.m_257501_((parameters, output) -> {
						output.m_246326_(ModItems.SUPER_CHEST_ITEM.get());
						output.m_246326_(ModItems.SUPER_TRAPPED_CHEST_ITEM.get());
						output.m_246326_(ModItems.SUPER_ENDER_CHEST_ITEM.get());
						output.m_246326_(ModItems.CRAFTING_UPGRADE.get());
						output.m_246326_(ModItems.FURNACE_UPGRADE.get());
						output.m_246326_(ModItems.STONECUTTER_UPGRADE.get());
						output.m_246326_(ModItems.LOOM_UPGRADE.get());
						output.m_246326_(ModItems.ANVIL_UPGRADE.get());
						output.m_246326_(ModItems.SMITHING_UPGRADE.get());
						output.m_246326_(ModItems.BLAST_FURNACE_UPGRADE.get());
						output.m_246326_(ModItems.SMOKER_UPGRADE.get());
						output.m_246326_(ModItems.STACK_UPGRADE.get());
						output.m_246326_(ModItems.PASSWORD_LOCK_UPGRADE.get());
						output.m_246326_(ModItems.WIRELESS_CONNECTOR.get());
					})
					.m_257652_());

	private ModCreativeTabs() {
	}

	public static void register(IEventBus eventBus) {
		CREATIVE_TABS.register(eventBus);
	}
}
