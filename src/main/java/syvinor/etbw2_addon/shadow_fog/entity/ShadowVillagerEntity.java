package syvinor.etbw2_addon.shadow_fog.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A hostile villager that attacks players in melee. It is not a Villager, so the infection and trading
 * code leave it alone; its cure and guard rules live in ShadowVillagerHandler.
 */
public class ShadowVillagerEntity extends Monster {

    public ShadowVillagerEntity(EntityType<? extends ShadowVillagerEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22281_, 3.0)
            .m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
