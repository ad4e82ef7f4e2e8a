// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's block: plain, so the mod runs here. */
public class Block extends BlockBehaviour {
    public static final Block AIR = new Block(Properties.m_284310_().notSolid());
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

    public Block(Properties properties) {
        super(properties);
    }

    /** Subclasses declare their properties with the default value. */
    protected final <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
    }

    public BlockState m_49966_() {
        // A new state object on each call, where the game returns one cached default state.
        return new BlockState(this, defaults);
    }

    /** The state a player facing away from the given direction places here. */
    public BlockState getStateForPlacement(Level level, BlockPos pos, @Nullable Direction facing) {
        return m_49966_();
    }

    public Component m_49954_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return Component.m_237115_(id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_());
    }

    public boolean isSolid() {
        return properties.solid;
    }

    public float getDestroySpeed() {
        return properties.destroyTime;
    }

    public int lightEmission(BlockState state) {
        return properties.lightEmission.applyAsInt(state);
    }

    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return properties.explosionResistance;
    }

    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return true;
    }

    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // Only puts air, where Forge's hook also calls the block's wasExploded afterwards.
        level.m_7731_(pos, AIR.m_49966_(), 3);
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }
}
