// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity.monster.piglin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's piglin reactions: a plain record of the players who angered them, so the mod runs here. */
public final class PiglinAi {
    public static final List<Player> ANGERED_BY = new ArrayList<>();

    private PiglinAi() {
    }

    public static void m_34873_(Player player, boolean onlyIfSeen) {
        ANGERED_BY.add(player);
    }
}
