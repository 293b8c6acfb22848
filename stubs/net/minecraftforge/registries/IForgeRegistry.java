// Stand-in of Forge's IForgeRegistry: lookup by id and by value.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);
}
