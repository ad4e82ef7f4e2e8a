/*
 * Listens on the Forge event bus for four events that keep super chests tied to players. On clone,
 * the compound stored under "superchest.SuperEnderChest" is moved from the old player's persistent
 * data onto the new player. A crafted SuperChestBlockItem gets the crafting player written into
 * the stack. Mining speed and the final break both go through SuperChestBlock.canBreak, so a
 * player without write permission makes no progress and cannot finish the break.
 */
package com.brilatia.superchest;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.item.SuperChestBlockItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SuperChestMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonForgeEvents {
    private CommonForgeEvents() {
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag original = event.getOriginal().getPersistentData();

        // Carry the super ender chest contents over to the respawned player
        if (original.m_128441_("superchest.SuperEnderChest")) {
            event.getEntity().getPersistentData().m_128365_(
                    "superchest.SuperEnderChest",
                    original.m_128469_("superchest.SuperEnderChest").m_6426_()
            );
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack crafted = event.getCrafting();

        if (crafted.m_41720_() instanceof SuperChestBlockItem) {
            SuperChestBlockItem.writeOwner(crafted, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Only events that carry a position are checked; with no position the speed is left
        // unchanged.
        event.getPosition().ifPresent(pos -> {
            Player player = event.getEntity();
            Level level = player.m_9236_();
            BlockState state = event.getState();

            if (SuperChestBlock.isSuperChestFamily(state) && !SuperChestBlock.canBreak(level, pos, state, player)) {
                // A speed of zero stops mining progress. The break event below is a second guard
                // that also tells the player why.
                event.setNewSpeed(0.0F);
            }
        });
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Break events whose level is not a full Level cannot be passed to canBreak, so they go
        // through unchanged.
        if (!(event.getLevel() instanceof Level level)) {
            return;
        }

        BlockState state = event.getState();
        Player player = event.getPlayer();

        if (SuperChestBlock.isSuperChestFamily(state) && !SuperChestBlock.canBreak(level, event.getPos(), state, player)) {
            // Cancelling keeps the block and its contents in place; the denial message follows so
            // the player knows the break was refused.
            event.setCanceled(true);
            player.m_5661_(Component.m_237115_("screen.superchest.permissions.denied.break"), true);
        }
    }
}
