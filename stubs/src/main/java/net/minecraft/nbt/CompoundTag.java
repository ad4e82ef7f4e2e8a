// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the game's compound NBT tag: a map of named tags, plain, so the mod runs here. */
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, unlike the game's HashMap-backed tag, so iteration and toString
     * follow put order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.m_7060_() == type || type == 99 && tag.m_7060_() >= 1 && tag.m_7060_() <= 6);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ValueTag(1, (byte) (value ? 1 : 0)));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(3, value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new ValueTag(4, value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new ValueTag(8, value));
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, new ValueTag(11, value.clone()));
    }

    public void m_128362_(String key, UUID uuid) {
        m_128385_(key, new int[] {(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof int[] ints && ints.length == 4;
    }

    public UUID m_128342_(String key) {
        // A short array throws ArrayIndexOutOfBoundsException and a longer one gives its first
        // four ints, where the game rejects any length but four with IllegalArgumentException.
        int[] ints = m_128465_(key);
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof Number number ? number : 0;
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof String value ? value : "";
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof int[] ints ? ints : new int[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type) ? list : new ListTag();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Gives Map's key=value form, not the game's SNBT text.
        return tags.toString();
    }
}
