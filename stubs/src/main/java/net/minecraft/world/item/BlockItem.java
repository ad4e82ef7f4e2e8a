// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's block item: using it on a block face places its block there. Plain, so the mod runs here. */
public class BlockItem extends Item {
    public static final String BLOCK_ENTITY_TAG = "BlockEntityTag";
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_121945_(context.getClickedFace());
        if (!level.m_8055_(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        BlockState state = block.getStateForPlacement(level, pos, player == null ? null : player.getHorizontalFacing().m_122424_());
        level.m_7731_(pos, state, 3);
        m_7274_(pos, level, player, context.m_43722_(), state);
        context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Called once the block stands; returns whether a block entity was changed. */
    protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        return false;
    }

    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) {
        return stack.m_41737_(BLOCK_ENTITY_TAG);
    }

    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        if (tag.m_128456_()) {
            stack.m_41749_(BLOCK_ENTITY_TAG);
        } else {
            stack.m_41700_(BLOCK_ENTITY_TAG, tag);
        }
    }
}
