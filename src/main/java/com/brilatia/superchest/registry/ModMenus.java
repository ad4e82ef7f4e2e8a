/*
 * Registers the menu type for SuperChestMenu under "superchest:super_chest" through a deferred
 * register, which register attaches to the event bus.
 */
package com.brilatia.superchest.registry;

import com.brilatia.superchest.menu.SuperChestMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
	public static final DeferredRegister<MenuType<?>> MENUS =
			DeferredRegister.create(ForgeRegistries.MENU_TYPES, "superchest");

	/**
	 * IForgeMenuType.create takes a factory that also receives a FriendlyByteBuf. The client-side
	 * SuperChestMenu is therefore built from the window id, the player inventory and any extra
	 * data the server writes when it opens the menu.
	 */
	public static final RegistryObject<MenuType<SuperChestMenu>> SUPER_CHEST_MENU = MENUS.register("super_chest",
			() -> IForgeMenuType.create(SuperChestMenu::new));

	private ModMenus() {
	}

	public static void register(IEventBus eventBus) {
		MENUS.register(eventBus);
	}
}
