package net.minecraft.core;

/** Stand-in for the game's registry access handed to recipe results: plain, so the mod runs here. */
public final class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private RegistryAccess() {
    }
}
