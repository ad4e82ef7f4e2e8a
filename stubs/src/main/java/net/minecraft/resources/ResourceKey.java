// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the game's registry key: one shared instance per registry and id, plain, so the mod runs here. */
public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registryKey, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registryKey.location + " / " + location, key -> new ResourceKey<>(registryKey.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135788_(ResourceLocation registryName) {
        return (ResourceKey<T>) KEYS.computeIfAbsent("root / " + registryName, key -> new ResourceKey<>(new ResourceLocation("root"), registryName));
    }

    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
