// Stand-in of Minecraft's Villager: its villager data, saved and loaded with the entity.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Extends PathfinderMob directly, not AbstractVillager as in Minecraft.
 */
public class Villager extends PathfinderMob {
    private VillagerData villagerData = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    /** getVillagerData */
    public VillagerData m_7141_() { return villagerData; }

    /** setVillagerData */
    public void m_34375_(VillagerData data) { villagerData = data; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag data = new CompoundTag();
        // Minecraft saves namespaced ids such as minecraft:plains here, while this stub writes the
        // bare name.
        data.m_128359_("type", villagerData.m_35560_().toString());
        data.m_128359_("profession", villagerData.m_35571_().toString());
        data.m_128405_("level", villagerData.m_35576_());
        tag.m_128365_("VillagerData", data);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        CompoundTag data = tag.m_128469_("VillagerData");
        villagerData = new VillagerData(VillagerType.byName(data.m_128461_("type")),
                VillagerProfession.byName(data.m_128461_("profession")), data.m_128451_("level"));
    }
}
