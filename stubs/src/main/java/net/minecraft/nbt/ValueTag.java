// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/** Stand-in for the game's primitive NBT tags (byte, int, long, string, arrays): plain, so the mod runs here. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        if (value instanceof int[] ints) {
            return new ValueTag(id, ints.clone());
        }
        return value instanceof long[] longs ? new ValueTag(id, longs.clone()) : this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueTag tag && tag.id == id && Objects.deepEquals(value, tag.value);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {id, value});
    }

    @Override
    public String toString() {
        return value instanceof int[] ints ? Arrays.toString(ints) : value instanceof long[] longs ? Arrays.toString(longs) : String.valueOf(value);
    }
}
