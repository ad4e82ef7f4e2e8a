/*
 * Registers one block entity type, "superchest:super_chest", built from SuperChestBlockEntity's
 * constructor and valid on all three chest blocks from ModBlocks. As a result the plain, trapped
 * and ender variants share a single block entity class.
 */
package com.brilatia.superchest.registry;

import com.brilatia.superchest.blockentity.SuperChestBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "superchest");

	/**
	 * The supplier runs only when the deferred register fires, and only then can the ModBlocks
	 * entries be resolved with get(); calling it earlier would fail.
	 */
	public static final RegistryObject<BlockEntityType<SuperChestBlockEntity>> SUPER_CHEST_BLOCK_ENTITY = BLOCK_ENTITIES.register("super_chest",
			() -> BlockEntityType.Builder.m_155273_(SuperChestBlockEntity::new,
					ModBlocks.SUPER_CHEST.get(),
					ModBlocks.SUPER_TRAPPED_CHEST.get(),
					ModBlocks.SUPER_ENDER_CHEST.get()).m_58966_(null));

	private ModBlockEntities() {
	}

	/**
	 * Nothing declared here is created until this is called with the mod event bus.
	 */
	public static void register(IEventBus eventBus) {
		BLOCK_ENTITIES.register(eventBus);
	}
}
