/*
 * Declares the three chest blocks under the "superchest" namespace through a deferred register,
 * which creates them once register attaches it to an event bus. The plain and trapped chests share
 * SuperChestBlock and differ by the Variant passed in, while the ender chest uses its own class.
 * ModItems and ModBlockEntities look these blocks up through their RegistryObject fields.
 */
package com.brilatia.superchest.registry;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.block.SuperEnderChestBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "superchest");

	/**
	 * The plain chest uses the no-argument constructor; only the trapped entry passes a Variant.
	 */
	public static final RegistryObject<Block> SUPER_CHEST = BLOCKS.register("super_chest", SuperChestBlock::new);

	public static final RegistryObject<Block> SUPER_TRAPPED_CHEST = BLOCKS.register("super_trapped_chest",
			() -> new SuperChestBlock(SuperChestBlock.Variant.TRAPPED));

	public static final RegistryObject<Block> SUPER_ENDER_CHEST = BLOCKS.register("super_ender_chest", SuperEnderChestBlock::new);

	private ModBlocks() {
	}

	public static void register(IEventBus eventBus) {
		BLOCKS.register(eventBus);
	}
}
