// Stand-in of Born in Chaos' Nightmare Stalker: a monster.
package net.mcreator.borninchaosv.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NightmareStalkerEntity extends Monster {
    public NightmareStalkerEntity(EntityType<? extends NightmareStalkerEntity> type, Level level) { super(type, level); }
}
