// Stand-in for the game's sign-in library, not the real one: plain, so the mod runs here.
package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for the sign-in library's player profile: an id and a name. Plain, so the mod runs here. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
