// Stand-in of Born in Chaos' game rules: the two boolean rules the mod looks up by name.
package net.mcreator.borninchaosv.init;

import net.minecraft.world.level.GameRules;

public class BornInChaosV1ModGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> THEAPPEARANCEOFTHENIGHTMARESTALKER = GameRules.m_46189_(
            "theappearanceoftheNightmareStalker", GameRules.Category.SPAWNING, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> DISAPPEARANCEOFSPIRITSUNDERTHESUN = GameRules.m_46189_(
            "disappearanceOfSpiritUnderTheSun", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(true));
}
