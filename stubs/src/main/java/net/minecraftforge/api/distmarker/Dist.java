package net.minecraftforge.api.distmarker;

/** Stand-in for the loader's side marker: plain, so the mod runs here. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
