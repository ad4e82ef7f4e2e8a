// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for the game's level: block states and block entities by position, tickers, and records
 * of played sounds, neighbour updates and dropped items. Plain, so the mod runs here.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource();
    private final ResourceKey<Level> dimension;
    @Nullable
    private final MinecraftServer server;
    private final RecipeManager recipeManager;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<BlockPos> neighbourUpdates = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide, @Nullable MinecraftServer server, RecipeManager recipeManager) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.server = server;
        this.recipeManager = recipeManager;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Nullable
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Block.AIR.m_49966_());
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts a state; a block with a block entity gets a new one, or keeps its own with the new state. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockEntity existing = blockEntities.get(pos);
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (existing != null && (state.isAir() || existing.m_58900_().m_60734_() != state.m_60734_())) {
            existing.m_7651_();
            blockEntities.remove(pos);
            existing = null;
        }
        if (existing != null) {
            existing.m_155250_(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        // Flags are ignored and true is returned even when the state is unchanged, where the game
        // returns false then and uses the flags for neighbour and client updates.
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Always puts air and ignores moving, where the game leaves the position's fluid block,
        // such as water, in place.
        return m_7731_(pos, Block.AIR.m_49966_(), 3);
    }

    /** One game tick: each block entity's ticker from its block. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
                }
            }
        }
    }

    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        if (m_8055_(pos).m_60734_() == block && m_7702_(pos) != null) {
            m_7702_(pos).m_7531_(id, param);
        }
    }

    public void m_46672_(BlockPos pos, Block block) {
        // Only the position is recorded, where the game calls neighborChanged on each of the six
        // neighbours.
        neighbourUpdates.add(pos);
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound and its position are recorded: the excluded player, source, volume and
        // pitch are dropped, where the game sends the sound to nearby players.
        sounds.add(new PlayedSound(sound, x, y, z));
    }

    public void addDrop(ItemStack stack) {
        drops.add(stack);
    }

    /**
     * An explosion: the blast at a block is the radius less its distance from the centre, and a
     * block it overcomes, (resistance + 0.3) * 0.3 below the blast, drops its item if it may and
     * is exploded through its own hook.
     */
    public Explosion explode(BlockPos center, float radius) {
        Explosion explosion = new Explosion();
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(states.entrySet())) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            Block block = state.m_60734_();
            double blast = radius - Math.sqrt(Math.pow(pos.m_123341_() - center.m_123341_(), 2)
                    + Math.pow(pos.m_123342_() - center.m_123342_(), 2) + Math.pow(pos.m_123343_() - center.m_123343_(), 2));
            // One straight-line check per block stands in for the game's rays of random strength,
            // which weaken step by step through each block they cross.
            if (blast <= (block.getExplosionResistance(state, this, pos, explosion) + 0.3F) * 0.3F) {
                continue;
            }
            if (block.canDropFromExplosion(state, this, pos, explosion)) {
                // The first registered BlockItem of the block drops, where the game rolls the
                // block's loot table.
                ForgeRegistries.ITEMS.getValues().stream()
                        .filter(item -> item instanceof BlockItem blockItem && blockItem.m_40614_() == block)
                        .findFirst().ifPresent(item -> addDrop(new ItemStack(item)));
            }
            block.onBlockExploded(state, this, pos, explosion);
        }
        return explosion;
    }

    public List<Player> m_6907_() {
        return players;
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.INSTANCE;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public FeatureFlagSet m_246046_() {
        // Every feature counts as enabled here, where the game returns the flags the world has
        // enabled.
        return FeatureFlagSet.ALL;
    }

    public record PlayedSound(SoundEvent sound, double x, double y, double z) {
    }
}
