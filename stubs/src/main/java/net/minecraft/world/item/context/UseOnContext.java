// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for the game's item-on-block context: plain, so the mod runs here. */
public class UseOnContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    public Level m_43725_() {
        return level;
    }

    public BlockPos m_8083_() {
        return hit.pos();
    }

    public Direction getClickedFace() {
        return hit.face();
    }

    @Nullable
    public Player m_43723_() {
        return player;
    }

    public ItemStack m_43722_() {
        return player == null ? ItemStack.f_41583_ : player.m_21120_(hand);
    }
}
