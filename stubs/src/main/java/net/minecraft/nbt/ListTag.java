// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for the game's list NBT tag: plain, so the mod runs here. */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() {
        return 9;
    }

    public int m_7264_() {
        return isEmpty() ? 0 : get(0).m_7060_();
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
