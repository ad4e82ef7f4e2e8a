// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the loader's registry: ids to values in registration order, plain, so the mod runs here. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<?> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<?> key) {
        this.key = key;
    }

    public ResourceKey<?> getRegistryKey() {
        return key;
    }

    public void register(ResourceLocation id, V value) {
        if (values.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public V getValue(ResourceLocation id) {
        return values.get(id);
    }

    @Override
    public Collection<V> getValues() {
        return values.values();
    }
}
