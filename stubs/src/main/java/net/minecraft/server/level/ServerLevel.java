// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Stand-in for the game's server level: plain, so the mod runs here. */
public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server, server.getRecipeManager());
    }
}
