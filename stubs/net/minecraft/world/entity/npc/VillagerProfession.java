// Stand-in of Minecraft's VillagerProfession: a name.
package net.minecraft.world.entity.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only none and farmer exist here, while Minecraft registers many more.
 */
public final class VillagerProfession {
    private static final Map<String, VillagerProfession> BY_NAME = new ConcurrentHashMap<>();
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer");

    private final String name;

    private VillagerProfession(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public static VillagerProfession byName(String name) { return BY_NAME.getOrDefault(name, f_35585_); }

    @Override
    public String toString() { return name; }
}
