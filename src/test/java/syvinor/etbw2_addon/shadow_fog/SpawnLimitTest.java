/*
 * Checks how the mod limits spawning and how its Nightmare Stalker event works. The stalker tests
 * start a Shadow Day, tick to the spawn tick stored in the dimension data, and check the stalker's
 * position, stats and warning, its defeat count, and the BornInChaosV1ModGameRules values around
 * the day. The other tests spawn through Host.spawnNaturally, which returns null for a refused
 * spawn, or add mobs straight to the level. They check which spawn types pass with fog on, during
 * a day and inside or outside the peaceful windows.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;

import java.lang.reflect.Field;
import java.util.List;

import net.mcreator.borninchaosv.BornInChaosV1Mod;
import net.mcreator.borninchaosv.init.BornInChaosV1ModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.Test;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler;

class SpawnLimitTest {
    private static final ShadowConfig CONFIG = ShadowConfig.INSTANCE;

    private static boolean rule(MinecraftServer server, GameRules.Key<GameRules.BooleanValue> key) {
        return level(server).m_46469_().m_46207_(key);
    }

    /** Ticks to the stalker's target tick; returns the stalker the day spawned. */
    private static Mob stalkerOfTheDay(MinecraftServer server) {
        // The spawn tick is read from the data, so this must run after the day has started.
        // Exactly one stalker must exist at that tick.
        tickTo(server, data(server).getNightmareStalkerSpawnTick());
        List<Mob> stalkers = level(server).entities().stream()
                .filter(e -> e.m_6095_() == BornInChaosV1Mod.NIGHTMARE_STALKER.get()).map(e -> (Mob) e).toList();
        assertEquals(1, stalkers.size());
        return stalkers.get(0);
    }

    private static Mob spawn(MinecraftServer server, EntityType<? extends Mob> type, MobSpawnType spawnType) {
        return Host.spawnNaturally(level(server), type, spawnType, 8.5, 64, 8.5);
    }

    /**
     * Unlike spawn, this calls m_6518_ with the given spawn type and then adds the mob straight to
     * the level, so the result shows whether the join itself is refused.
     */
    private static boolean joins(ServerLevel level, EntityType<? extends Mob> type, MobSpawnType spawnType) {
        Mob mob = type.m_20615_(level);
        mob.m_6034_(8.5, 64, 8.5);
        mob.m_6518_(level, level.m_6436_(BlockPos.m_274561_(8.5, 64, 8.5)), spawnType, null, null);
        return level.m_7967_(mob);
    }

    @Test
    void stalkerSpawnsFarAwayAtItsTickWarnsAndCountsOneDefeat() throws Exception {
        MinecraftServer server = newServer();
        // THEAPPEARANCEOFTHENIGHTMARESTALKER is off on a fresh server, and starting the day turns
        // DISAPPEARANCEOFSPIRITSUNDERTHESUN off.
        assertFalse(rule(server, BornInChaosV1ModGameRules.THEAPPEARANCEOFTHENIGHTMARESTALKER));
        startShadowDay(server);
        assertFalse(rule(server, BornInChaosV1ModGameRules.DISAPPEARANCEOFSPIRITSUNDERTHESUN));
        // One tick before the spawn tick, no warning has been sent.
        tickTo(server, data(server).getNightmareStalkerSpawnTick() - 1);
        assertFalse(received(player(server), "shadow_fog.nightmare_stalker.warning"));

        Mob stalker = stalkerOfTheDay(server);
        double distance = Math.hypot(stalker.m_20185_() - player(server).m_20185_(), stalker.m_20189_() - player(server).m_20189_());
        // The horizontal distance from the player must be between 96 and 196 blocks, widened by
        // the square root of 2 on each side.
        assertTrue(distance >= 96 - Math.sqrt(2) && distance < 196 + Math.sqrt(2), "distance " + distance);
        // The stalker stands at y 64, and with no defeats its m_21233_ equals that of a freshly
        // created stalker.
        assertEquals(64, stalker.m_20186_());
        assertEquals(BornInChaosV1Mod.NIGHTMARE_STALKER.get().m_20615_(level(server)).m_21233_(), stalker.m_21233_());
        assertTrue(received(player(server), "shadow_fog.nightmare_stalker.warning"));

        // Calling m_6074_ twice on the same stalker raises the defeat count by only one.
        stalker.m_6074_();
        stalker.m_6074_();
        assertEquals(1, data(server).getNightmareStalkerDefeats());
        // A restart during the day: the new process has no cached rule value until the day's data loads.
        CompoundTag saved = data(server).m_7176_(new CompoundTag());
        Field cached = ShadowSunEventHandler.class.getDeclaredField("spiritSunsetGameruleSaved");
        cached.setAccessible(true);
        // With the static cache cleared, load is the only source of the saved rule value. At
        // 12601, when the day ends, DISAPPEARANCEOFSPIRITSUNDERTHESUN must be on again.
        cached.set(null, false);
        ShadowSunEventHandler.DimensionShadowData.load(saved);
        tickTo(server, 12601);
        assertTrue(rule(server, BornInChaosV1ModGameRules.DISAPPEARANCEOFSPIRITSUNDERTHESUN));
    }

    @Test
    void stalkerAfterTwoDefeatsIsTierThree() {
        MinecraftServer server = newServer();
        // Two earlier defeats make this day's stalker tier three: attribute f_22276_ and m_21223_
        // are both 100, and f_22281_ is 4 above a plain stalker's.
        data(server).setNightmareStalkerDefeats(2);
        startShadowDay(server);
        Mob stalker = stalkerOfTheDay(server);
        Mob plain = BornInChaosV1Mod.NIGHTMARE_STALKER.get().m_20615_(level(server));
        assertEquals(100.0, stalker.m_21133_(Attributes.f_22276_));
        assertEquals(100.0f, stalker.m_21223_());
        assertEquals(plain.m_21133_(Attributes.f_22281_) + 4.0, stalker.m_21133_(Attributes.f_22281_));
    }

    @Test
    void onlyEventStalkerSpawnsPass() {
        MinecraftServer server = newServer();
        // Without fog or a day, the stalker is refused both as a NATURAL spawn and as a direct
        // NATURAL join, while an EVENT spawn passes.
        assertNull(spawn(server, BornInChaosV1Mod.NIGHTMARE_STALKER.get(), MobSpawnType.NATURAL));
        assertFalse(joins(level(server), BornInChaosV1Mod.NIGHTMARE_STALKER.get(), MobSpawnType.NATURAL));
        assertNotNull(spawn(server, BornInChaosV1Mod.NIGHTMARE_STALKER.get(), MobSpawnType.EVENT));
    }

    @Test
    void fogRefusesCreatureSpawnsAndDayRefusesNoonSpawnIds() {
        MinecraftServer server = newServer();
        CONFIG.shadowSunNoonSpawn.set(List.of("minecraft:zombie"));
        // Without fog, a SPAWNER spawn of f_20557_ passes. With fog on, that type is refused both
        // as SPAWNER and as NATURAL, while f_20501_ still spawns naturally until a day starts and
        // its noon-spawn id is refused.
        assertNotNull(spawn(server, EntityType.f_20557_, MobSpawnType.SPAWNER));
        command(server, "shadowfog fog on");
        assertNull(spawn(server, EntityType.f_20557_, MobSpawnType.SPAWNER));
        assertNull(spawn(server, EntityType.f_20557_, MobSpawnType.NATURAL));
        assertNotNull(spawn(server, EntityType.f_20501_, MobSpawnType.NATURAL));
        startShadowDay(server);
        assertNull(spawn(server, EntityType.f_20501_, MobSpawnType.NATURAL));
    }

    @Test
    void naturalPassivesJoinOnlyInPeacefulWindowsOutsideADayAndLoadedOnesStay() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        // With chance 0 the daily roll never blocks passives, so only the time decides: the join
        // passes at 5000 and is refused at 9000.
        CONFIG.peacefulNoSpawnDailyChance.set(0.0);
        command(server, "shadowfog fog on");
        level.m_8615_(5000);
        assertTrue(joins(level, EntityType.f_20557_, MobSpawnType.NATURAL));
        level.m_8615_(9000);
        assertFalse(joins(level, EntityType.f_20557_, MobSpawnType.NATURAL));

        CONFIG.peacefulNoSpawnDailyChance.set(1.0);
        // With chance 1.0, day 1 rolls a no-spawn day, so the join is refused even at 5000.
        level.m_8615_(24000 + 5000);
        assertFalse(joins(level, EntityType.f_20557_, MobSpawnType.NATURAL));

        // Day 2 rolls with chance 0, so only the Shadow Day started here can refuse the join at
        // 5000.
        CONFIG.peacefulNoSpawnDailyChance.set(0.0);
        level.m_8615_(2 * 24000 + 5000);
        startShadowDay(server);
        assertFalse(joins(level, EntityType.f_20557_, MobSpawnType.NATURAL));

        // A mob loaded from its saved tag keeps spawn type NATURAL yet stays in the level during
        // the day. The refusal applies to joins like the ones above, not to mobs loaded from disk.
        Mob wild = EntityType.f_20557_.m_20615_(level);
        wild.m_6518_(level, level.m_6436_(BlockPos.m_274561_(8.5, 64, 8.5)), MobSpawnType.NATURAL, null, null);
        Mob loaded = Host.loadFromDisk(level, EntityType.f_20557_, wild.m_20240_(new CompoundTag()));
        assertEquals(MobSpawnType.NATURAL, loaded.getSpawnType());
        assertTrue(level.entities().contains(loaded));
    }
}
