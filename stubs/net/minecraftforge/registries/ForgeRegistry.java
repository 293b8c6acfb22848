// Stand-in of Forge's registry: ids and values in plain maps.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new ConcurrentHashMap<>();
    private final Map<V, ResourceLocation> byValue = new ConcurrentHashMap<>();

    public ForgeRegistry(String name) { this.name = name; }

    public void register(ResourceLocation key, V value) {
        if (byKey.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate " + name + " id " + key);
        }
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) { return key == null ? null : byKey.get(key); }

    @Override
    public ResourceLocation getKey(V value) { return value == null ? null : byValue.get(value); }

    @Override
    public String toString() { return name; }
}
