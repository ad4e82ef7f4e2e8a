// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Stand-in for the game's server side of a player's actions: right-click on a block (its use,
 * else the held item on it), use of the held item, and mining and breaking a block with the
 * Forge events. Plain, so the mod runs here.
 */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * A right-click on a block face: the block's use first, then the held item on it. A sneaking
     * player with something in hand skips the block's use.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(pos, face);
        BlockState state = level.m_8055_(pos);
        if (!player.isSneaking() || player.m_21205_().m_41619_() && player.m_21206_().m_41619_()) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        ItemStack stack = player.m_21120_(hand);
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(level, player, hand, hit));
    }

    /** A right-click in the air with the held item. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_7203_(player.m_9236_(), player, hand).result();
    }

    /** How fast the player mines the block, after the Forge event had its say. */
    public float getDestroySpeed(BlockPos pos) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, player.m_9236_().m_8055_(pos), 1.0F, pos);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }

    /** Breaks the block unless the Forge break event is cancelled; returns whether it broke. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.isAir() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        level.m_7471_(pos, false);
        return true;
    }
}
