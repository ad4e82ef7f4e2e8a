// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.nbt;

/** Stand-in for the game's NBT tag: plain, so the mod runs here. */
public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
