// Stand-in of Minecraft's VillagerType: a name.
package net.minecraft.world.entity.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only plains exists in this stub, unlike Minecraft's several types.
 */
public final class VillagerType {
    private static final Map<String, VillagerType> BY_NAME = new ConcurrentHashMap<>();
    public static final VillagerType f_35821_ = new VillagerType("plains");

    private final String name;

    private VillagerType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public static VillagerType byName(String name) { return BY_NAME.getOrDefault(name, f_35821_); }

    @Override
    public String toString() { return name; }
}
