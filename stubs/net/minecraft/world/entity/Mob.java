// Stand-in of Minecraft's Mob: goals (kept, not run), target with Forge's change-target event, spawn type.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    @Nullable
    private LivingEntity target;
    @Nullable
    private MobSpawnType spawnType;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_(); }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() { return target; }

    /** setTarget: Forge posts LivingChangeTargetEvent; a cancelled event keeps the old target. */
    public void m_6710_(@Nullable LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        target = event.getNewTarget();
    }

    /** finalizeSpawn: Forge keeps the spawn type. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        spawnType = type;
        return groupData;
    }

    /** addAdditionalSaveData: Forge saves the spawn type. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (spawnType != null) tag.m_128359_("forge:spawn_type", spawnType.name());
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("forge:spawn_type")) spawnType = MobSpawnType.valueOf(tag.m_128461_("forge:spawn_type"));
    }

    /** Forge: how this mob was spawned, or null. */
    @Nullable
    public MobSpawnType getSpawnType() { return spawnType; }
}
