// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Stand-in for the game's chest block: facing and chest type, and two equal chests side by side
 * joined into a left and a right half. Plain, so the mod runs here.
 */
public abstract class ChestBlock extends BaseEntityBlock {
    public static final Property<Direction> f_51478_ = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<ChestType> f_51479_ = new Property<>("type", List.of(ChestType.values()));
    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType;

    protected ChestBlock(Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType) {
        super(properties.notSolid());
        this.blockEntityType = blockEntityType;
        addProperty(f_51478_, Direction.NORTH);
        addProperty(f_51479_, ChestType.SINGLE);
    }

    /** The direction from this half to its partner. */
    public static Direction m_51584_(BlockState state) {
        Direction facing = state.m_61143_(f_51478_);
        return state.m_61143_(f_51479_) == ChestType.LEFT ? facing.m_122427_() : facing.m_122428_();
    }

    /** A chest whose lid has a solid block above it cannot open. */
    public static boolean m_51508_(LevelAccessor level, BlockPos pos) {
        return level.m_8055_(pos.m_7494_()).m_60796_(level, pos.m_7494_());
    }

    /** Joins a single chest of the same block and facing on the left or right into a pair. */
    @Override
    public BlockState getStateForPlacement(Level level, BlockPos pos, @Nullable Direction facing) {
        Direction front = facing == null ? Direction.NORTH : facing;
        BlockState state = m_49966_().m_61124_(f_51478_, front);
        for (ChestType type : new ChestType[] {ChestType.LEFT, ChestType.RIGHT}) {
            BlockState placed = state.m_61124_(f_51479_, type);
            BlockPos partnerPos = pos.m_121945_(m_51584_(placed));
            BlockState partner = level.m_8055_(partnerPos);
            if (partner.m_60734_() == this && partner.m_61143_(f_51478_) == front && partner.m_61143_(f_51479_) == ChestType.SINGLE) {
                level.m_7731_(partnerPos, partner.m_61124_(f_51479_, type == ChestType.LEFT ? ChestType.RIGHT : ChestType.LEFT), 3);
                return placed;
            }
        }
        return state;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? m_152132_(type, blockEntityType.get(), ChestBlockEntity::m_155343_) : null;
    }
}
