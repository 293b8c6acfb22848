/*
 * Runs a Shadow Day on a fresh server and checks its effects on entities: the noon spawn near
 * survival players, the debuffs given to survival players every hundred ticks and the ways to be
 * exempt from them, and the buffs given to listed monster types. Each test calls newServer,
 * changes the config, data or entities, then calls startShadowDay, whose first tick starts the
 * day. It then ticks to a target day time and checks the result.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;

class ShadowDayEffectsTest {
    private static final ShadowConfig CONFIG = ShadowConfig.INSTANCE;

    private static List<Mob> zombies(MinecraftServer server) {
        // Only entities of type f_20501_ for which m_213877_ returns false are counted and cast to
        // Mob.
        return level(server).entities().stream().filter(e -> e.m_6095_() == EntityType.f_20501_ && !e.m_213877_())
                .map(e -> (Mob) e).toList();
    }

    private static void assertEffect(LivingEntity entity, MobEffect effect, int amplifier) {
        // Every effect the day applies is expected with a duration of 200 ticks, twice the
        // hundred-tick interval between applications.
        assertEquals(200, entity.m_21124_(effect).m_19557_());
        assertEquals(amplifier, entity.m_21124_(effect).m_19564_());
    }

    @Test
    void noonSpawnsThreeOfEachIdNearEachSurvivalPlayerOncePerDay() {
        MinecraftServer server = newServer();
        CONFIG.shadowSunNoonSpawn.set(List.of("minecraft:zombie", "minecraft:zombi")); // a mistyped id spawns nothing
        // A creative player far away at 1000.5 shows that only survival players draw the noon
        // spawn: three zombies in total means none were spawned for the creative player.
        ServerPlayer creative = Host.join(server, "Builder");
        creative.m_143403_(GameType.CREATIVE);
        creative.m_6034_(1000.5, 64, 1000.5);
        startShadowDay(server);
        // Day time 5999 is one tick before noon, and no zombie may appear before 6000.
        tickTo(server, 5999);
        assertTrue(zombies(server).isEmpty());

        tickTo(server, 6000);
        ServerPlayer player = player(server);
        // The count is three for the one valid id near the single survival player, and no entity
        // of type f_20510_ appears.
        assertEquals(3, zombies(server).size());
        assertTrue(level(server).entities().stream().noneMatch(e -> e.m_6095_() == EntityType.f_20510_));
        for (Mob zombie : zombies(server)) {
            // Each zombie is within 10 blocks of the player on both horizontal axes.
            assertTrue(Math.abs(zombie.m_20185_() - player.m_20185_()) <= 10);
            assertTrue(Math.abs(zombie.m_20189_() - player.m_20189_()) <= 10);
        }
        // The count is still three at 8000, so the spawn happens once for the day and not on every
        // tick after 6000.
        tickTo(server, 8000);
        assertEquals(3, zombies(server).size());
    }

    @Test
    void survivalPlayersGetDebuffsEveryHundredTicks() {
        MinecraftServer server = newServer();
        ServerPlayer creative = Host.join(server, "Builder");
        creative.m_143403_(GameType.CREATIVE);
        startShadowDay(server);
        // Checking at both 100 and 200 covers a second application. Each time the survival player
        // has each effect at amplifier 0 and the creative player has none.
        for (long tick : new long[] { 100, 200 }) {
            tickTo(server, tick);
            for (MobEffect effect : List.of(MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19599_)) {
                assertEffect(player(server), effect, 0);
                assertFalse(creative.m_21023_(effect));
            }
        }
    }

    /**
     * Runs setup before the day starts, so it can change data, config or equipment. It then
     * returns whether the player has the first debuff effect at day time 100.
     */
    private static boolean debuffedWith(Consumer<MinecraftServer> setup) {
        MinecraftServer server = newServer();
        setup.accept(server);
        startShadowDay(server);
        tickTo(server, 100);
        return player(server).m_21023_(MobEffects.f_19613_);
    }

    @Test
    void debuffOffOrListedArmourSetExempts(@TempDir Path dir) throws Exception {
        // Turning the debuff off with either the dimension command or the config flag is enough on
        // its own.
        assertFalse(debuffedWith(s -> command(s, "shadowfog debuff off")));
        assertFalse(debuffedWith(s -> CONFIG.shadowSunDebuff.set(false)));

        // The armour-set file is read from config/armors_api under the game directory, so the game
        // directory is pointed at the temporary folder. The finally block restores it for later
        // tests.
        Files.createDirectories(dir.resolve("config/armors_api"));
        Files.writeString(dir.resolve("config/armors_api/x.json"), "{\"id\": \"shadow_set\", \"armors_list\": {\"helmet\":"
                + " [\"minecraft:diamond_helmet\"], \"chestplate\": [], \"leggings\": [], \"boots\": []}}");
        FMLPaths.setGameDir(dir);
        try {
            Consumer<MinecraftServer> helmet = s -> player(s).m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
            // The worn helmet exempts the player only when its set id is listed in
            // shadowArmorSetIds. Listing a set the file does not define leaves the debuff in
            // place.
            assertFalse(debuffedWith(helmet.andThen(s -> CONFIG.shadowArmorSetIds.set(List.of("shadow_set")))));
            assertTrue(debuffedWith(helmet.andThen(s -> CONFIG.shadowArmorSetIds.set(List.of("other_set")))));
        } finally {
            FMLPaths.setGameDir(Path.of("."));
        }
    }

    @Test
    void listedMonstersGetBuffsEveryHundredTicks() {
        MinecraftServer server = newServer();
        CONFIG.shadowMonsters.set(List.of("minecraft:zombie"));
        startShadowDay(server);
        Mob zombie = EntityType.f_20501_.m_20615_(level(server));
        Mob cow = EntityType.f_20557_.m_20615_(level(server));
        level(server).m_7967_(zombie);
        level(server).m_7967_(cow);
        tickTo(server, 100);
        // Only the listed type is buffed. The zombie gets the first two effects at amplifier 1 and
        // the third at 0, while the cow gets none of the three.
        assertEffect(zombie, MobEffects.f_19600_, 1);
        assertEffect(zombie, MobEffects.f_19596_, 1);
        assertEffect(zombie, MobEffects.f_19606_, 0);
        assertFalse(cow.m_21023_(MobEffects.f_19600_) || cow.m_21023_(MobEffects.f_19596_) || cow.m_21023_(MobEffects.f_19606_));
    }
}
