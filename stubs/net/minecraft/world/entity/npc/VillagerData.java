// Stand-in of Minecraft's VillagerData: type, profession and level.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        // No clamping here, while Minecraft raises a level below 1 to 1.
        this.level = level;
    }

    /** getType */
    public VillagerType m_35560_() { return type; }

    /** getProfession */
    public VillagerProfession m_35571_() { return profession; }

    /** getLevel */
    public int m_35576_() { return level; }
}
