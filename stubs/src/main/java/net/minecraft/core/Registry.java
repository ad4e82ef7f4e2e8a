// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for the game's built-in registry with tags: plain, so the mod runs here. */
public class Registry<T> {
    private final Map<ResourceLocation, Holder<T>> holders = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder<>(value);
        holders.put(id, holder);
        return holder;
    }

    /** The host's data puts entries in a tag. */
    public void bindTag(TagKey<T> tag, Holder<T> holder) {
        tags.computeIfAbsent(tag, key -> new ArrayList<>()).add(holder);
    }

    public Optional<HolderSet<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(HolderSet::new);
    }
}
