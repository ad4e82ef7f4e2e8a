// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for the game's chest block entity: a container over its item list, a menu provider and
 * the lid that opens over ticks while the open count told by block event 1 is positive. Plain, so
 * the mod runs here.
 */
public abstract class ChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    private int openCount;
    private float openness;
    private float previousOpenness;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> m_7086_();

    protected abstract void m_6520_(NonNullList<ItemStack> items);

    protected abstract Component m_6820_();

    protected abstract AbstractContainerMenu m_6555_(int containerId, Inventory inventory);

    /** No loot tables here, so nothing is taken over by one. */
    protected boolean m_59631_(CompoundTag tag) {
        return false;
    }

    protected boolean m_59634_(CompoundTag tag) {
        return false;
    }

    @Override
    public Component m_5446_() {
        return m_6820_();
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return m_6555_(containerId, inventory);
    }

    @Override
    public int m_6643_() {
        return m_7086_().size();
    }

    @Override
    public boolean m_7983_() {
        return m_7086_().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return m_7086_().get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(m_7086_(), slot, amount);
        if (!removed.m_41619_()) {
            m_6596_();
        }
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(m_7086_(), slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this;
    }

    @Override
    public void m_6211_() {
        m_7086_().clear();
    }

    public void m_155350_() {
    }

    /** Tells the level's block event 1 how many players view the chest. */
    protected void m_142151_(Level level, BlockPos pos, BlockState state, int previousCount, int openCount) {
        level.m_7696_(pos, state.m_60734_(), 1, openCount);
    }

    @Override
    public boolean m_7531_(int id, int param) {
        if (id == 1) {
            this.openCount = param;
            return true;
        }
        return super.m_7531_(id, param);
    }

    /** The lid moves a tenth of the way each tick toward open or shut. */
    public static void m_155343_(Level level, BlockPos pos, BlockState state, ChestBlockEntity chest) {
        chest.previousOpenness = chest.openness;
        float target = chest.openCount > 0 ? 1.0F : 0.0F;
        chest.openness = target > chest.openness ? Math.min(1.0F, chest.openness + 0.1F) : Math.max(0.0F, chest.openness - 0.1F);
    }

    public float m_6683_(float partialTick) {
        return previousOpenness + (openness - previousOpenness) * partialTick;
    }
}
