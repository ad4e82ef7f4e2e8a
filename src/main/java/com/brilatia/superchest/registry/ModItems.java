/*
 * Registers the mod's items under the "superchest" namespace: a block item for each of the three
 * chest blocks, ten SuperChestUpgradeItem entries that differ only in their Type, and the wireless
 * connector. Each entry is built inside a supplier so that the ModBlocks entries resolved with
 * get() already exist when the items are created. Nothing is registered until register attaches
 * ITEMS to the event bus.
 */
package com.brilatia.superchest.registry;

import com.brilatia.superchest.item.SuperChestBlockItem;
import com.brilatia.superchest.item.SuperChestUpgradeItem;
import com.brilatia.superchest.item.WirelessConnectorItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "superchest");

	/**
	 * Each block item uses the same registry name as its block in ModBlocks and wraps that block
	 * in a SuperChestBlockItem.
	 */
	public static final RegistryObject<Item> SUPER_CHEST_ITEM = ITEMS.register("super_chest",
			() -> new SuperChestBlockItem(ModBlocks.SUPER_CHEST.get(), new Item.Properties()));
	public static final RegistryObject<Item> SUPER_TRAPPED_CHEST_ITEM = ITEMS.register("super_trapped_chest",
			() -> new SuperChestBlockItem(ModBlocks.SUPER_TRAPPED_CHEST.get(), new Item.Properties()));
	public static final RegistryObject<Item> SUPER_ENDER_CHEST_ITEM = ITEMS.register("super_ender_chest",
			() -> new SuperChestBlockItem(ModBlocks.SUPER_ENDER_CHEST.get(), new Item.Properties()));

	/**
	 * All ten upgrades pass 16 to the same Properties call, while the wireless connector passes 1.
	 * An upgrade added here also needs its own line in ModCreativeTabs to appear in the tab.
	 */
	public static final RegistryObject<Item> CRAFTING_UPGRADE = ITEMS.register("crafting_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.CRAFTING, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> FURNACE_UPGRADE = ITEMS.register("furnace_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.FURNACE, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> STONECUTTER_UPGRADE = ITEMS.register("stonecutter_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.STONECUTTER, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> LOOM_UPGRADE = ITEMS.register("loom_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.LOOM, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> ANVIL_UPGRADE = ITEMS.register("anvil_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.ANVIL, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> SMITHING_UPGRADE = ITEMS.register("smithing_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.SMITHING, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> BLAST_FURNACE_UPGRADE = ITEMS.register("blast_furnace_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.BLAST_FURNACE, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> SMOKER_UPGRADE = ITEMS.register("smoker_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.SMOKER, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> STACK_UPGRADE = ITEMS.register("stack_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.STACK, new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> PASSWORD_LOCK_UPGRADE = ITEMS.register("password_lock_upgrade",
			() -> new SuperChestUpgradeItem(SuperChestUpgradeItem.Type.PASSWORD_LOCK, new Item.Properties().m_41487_(16)));

	/**
	 * The connector is the only item here not tied to a block or an upgrade Type; its constructor
	 * takes only the Properties.
	 */
	public static final RegistryObject<Item> WIRELESS_CONNECTOR = ITEMS.register("wireless_connector",
			() -> new WirelessConnectorItem(new Item.Properties().m_41487_(1)));

	private ModItems() {
	}

	/**
	 * Must be called on the mod event bus before registration runs; until then no RegistryObject
	 * here can be resolved.
	 */
	public static void register(IEventBus eventBus) {
		ITEMS.register(eventBus);
	}
}
