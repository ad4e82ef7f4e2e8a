// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Stand-in for the game's server: levels by dimension, players, a profile cache and recipes. Plain, so the mod runs here. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel addLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** A player joins: known to the profile cache, online and in the level. */
    public ServerPlayer join(String name, ServerLevel level) {
        GameProfile profile = new GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(level, profile);
        profileCache.m_10991_(profile);
        playerList.m_11314_().add(player);
        level.m_6907_().add(player);
        return player;
    }

    /** A player respawns: a new player of the same profile takes the old one's place, and the Forge bus hears the clone. */
    public ServerPlayer respawn(ServerPlayer original) {
        ServerPlayer player = new ServerPlayer(original.m_284548_(), original.m_36316_());
        playerList.m_11314_().replaceAll(online -> online == original ? player : online);
        original.m_9236_().m_6907_().replaceAll(present -> present == original ? player : present);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
        return player;
    }

    /** Ticks every level once. */
    public void tick() {
        levels.values().forEach(Level::tick);
        // As the game does each tick, every player's open menu sends its changes to the client.
        playerList.m_11314_().stream().filter(player -> player.f_36096_ != null).forEach(player -> player.f_36096_.m_38946_());
    }
}
