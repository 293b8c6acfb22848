// Stand-in of Forge's registry: ids and values in plain maps; a registry with a default id answers an
// unregistered or null id with that id's value, as Forge's do.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new ConcurrentHashMap<>();
    private final Map<V, ResourceLocation> byValue = new ConcurrentHashMap<>();
    @Nullable
    private final ResourceLocation defaultKey;

    public ForgeRegistry(String name, @Nullable ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    public void register(ResourceLocation key, V value) {
        if (byKey.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate " + name + " id " + key);
        }
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = key == null ? null : byKey.get(key);
        return value != null || defaultKey == null ? value : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) { return value == null ? null : byValue.get(value); }

    @Override
    public boolean containsKey(ResourceLocation key) { return key != null && byKey.containsKey(key); }

    @Override
    public String toString() { return name; }
}
