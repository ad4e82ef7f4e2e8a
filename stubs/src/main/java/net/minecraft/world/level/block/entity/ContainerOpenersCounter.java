// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's counter of players viewing a container, with its open, close and change hooks. Plain, so the mod runs here. */
public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void m_142292_(Level level, BlockPos pos, BlockState state);

    protected abstract void m_142289_(Level level, BlockPos pos, BlockState state);

    protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int previousCount, int openCount);

    protected abstract boolean m_142718_(Player player);

    public void m_155452_(Player player, Level level, BlockPos pos, BlockState state) {
        setCount(level, pos, state, openCount + 1);
    }

    public void m_155468_(Player player, Level level, BlockPos pos, BlockState state) {
        setCount(level, pos, state, openCount - 1);
    }

    /** Counts again the players of the level whose open menu views this container. */
    public void m_155476_(Level level, BlockPos pos, BlockState state) {
        int viewers = (int) level.m_6907_().stream().filter(this::m_142718_).count();
        if (viewers != openCount) {
            setCount(level, pos, state, viewers);
        }
    }

    public int m_155450_() {
        return openCount;
    }

    private void setCount(Level level, BlockPos pos, BlockState state, int count) {
        int previous = openCount;
        openCount = Math.max(0, count);
        if (previous == 0 && openCount > 0) {
            m_142292_(level, pos, state);
        } else if (previous > 0 && openCount == 0) {
            m_142289_(level, pos, state);
        }
        m_142148_(level, pos, state, previous, openCount);
    }
}
