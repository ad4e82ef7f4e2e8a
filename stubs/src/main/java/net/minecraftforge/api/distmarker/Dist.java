// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.api.distmarker;

/** Stand-in for the loader's side marker: plain, so the mod runs here. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
