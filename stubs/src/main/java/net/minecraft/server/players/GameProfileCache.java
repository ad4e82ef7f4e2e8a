// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/** Stand-in for the game's cache of profiles the server has seen: plain, so the mod runs here. */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public void m_10991_(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
