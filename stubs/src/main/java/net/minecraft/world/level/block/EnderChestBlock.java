// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for the game's ender chest block: a facing. Plain, so the mod runs here. */
public abstract class EnderChestBlock extends BaseEntityBlock {
    public static final Property<Direction> f_53115_ = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    protected EnderChestBlock(Properties properties) {
        super(properties.notSolid());
        addProperty(f_53115_, Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(Level level, BlockPos pos, @Nullable Direction facing) {
        return m_49966_().m_61124_(f_53115_, facing == null ? Direction.NORTH : facing);
    }
}
