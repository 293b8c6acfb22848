/*
 * Checks the villager side of a Shadow Day. Villagers possessed during the day turn into shadow
 * villagers when possession runs out, and a powered isolator protects villagers near it. Trading
 * and the cure item are refused or allowed depending on the day and on possession, golems and
 * shadow villagers cannot target each other, and an isolator raised to tier three reverts shadow
 * villagers inside its radius. The helpers add entities at y 64 along the x axis and list the
 * level's entities by class. Each test identifies villagers by the x it placed them at.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.entity.ShadowVillagerEntity;

class VillagerTest {
    /**
     * Places the entity at x, y 64, z 0 before adding it, so later assertions can find an entity
     * or its replacement by that x.
     */
    private static <T extends Entity> T add(ServerLevel level, EntityType<T> type, double x) {
        T e = type.m_20615_(level);
        e.m_6034_(x, 64, 0);
        level.m_7967_(e);
        return e;
    }

    private static boolean possessed(Villager v) { return v.m_21023_(ModEffects.SHADOW_POSSESSION.get()); }

    private static <T> List<T> all(ServerLevel level, Class<T> type) {
        return level.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Villagers added before a day with 1-second possession: infected at game time 20, turned at 40. */
    private static void dayTurnsVillagers(MinecraftServer server) {
        ShadowConfig.INSTANCE.shadowPossessionDuration.set(1);
        startShadowDay(server);
        while (level(server).m_46467_() < 40) server.tick();
    }

    @Test
    void dayPossessesUnprotectedVillagersWhoTurnOnExpiryOrAreFreedAtDayEnd() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        Villager open = add(level, EntityType.f_20492_, 10);
        Villager covered = add(level, EntityType.f_20492_, -30);
        // The powered isolator at x -30, z 10 covers the villager at x -30 but not the one at x
        // 10, about 41 blocks away.
        BlockPos isolator = new BlockPos(-30, 64, 10);
        level.m_7731_(isolator, ModBlocks.SHADOW_ISOLATOR.get().m_49966_(), 3);
        level.setRedstonePower(isolator, true);

        ShadowConfig.INSTANCE.shadowPossessionDuration.set(1);
        startShadowDay(server);
        while (level.m_46467_() < 19) server.tick();
        // The open villager is still free at game time 19 and possessed one tick later, while the
        // covered one stays free.
        assertFalse(possessed(open));
        server.tick();
        assertTrue(possessed(open));
        assertFalse(possessed(covered));

        while (level.m_46467_() < 40) server.tick();
        // With one second of possession, the villager is replaced at game time 40 by a shadow
        // villager at the same x whose ShadowVillager_OriginalData holds the original's UUID.
        assertTrue(open.m_213877_());
        ShadowVillagerEntity shadow = all(level, ShadowVillagerEntity.class).get(0);
        assertEquals(10, shadow.m_20185_());
        assertEquals(open.m_20148_(), shadow.getPersistentData().m_128469_("ShadowVillager_OriginalData").m_128342_("UUID"));
        assertFalse(covered.m_213877_());

        // A villager added mid-day with 30 seconds of possession is possessed by 60. When stop
        // ends the day it is freed on the next tick without turning, and the single shadow
        // villager shows no new one was made.
        ShadowConfig.INSTANCE.shadowPossessionDuration.set(30);
        Villager late = add(level, EntityType.f_20492_, 5);
        while (level.m_46467_() < 60) server.tick();
        assertTrue(possessed(late));
        command(server, "shadowfog stop");
        server.tick();
        assertFalse(possessed(late));
        assertFalse(late.m_213877_());
        assertEquals(1, all(level, ShadowVillagerEntity.class).size());
    }

    @Test
    void tradingIsRefusedDuringDayOrPossessionAndTheCureWorksOnlyOutsideTheDay() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        ServerPlayer player = player(server);
        Villager farmer = add(level, EntityType.f_20492_, 10);
        farmer.m_34375_(new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35590_, 1));
        add(level, EntityType.f_20492_, 20);
        // Before any day, interacting with the farmer returns PASS.
        assertEquals(InteractionResult.PASS, Host.interact(player, InteractionHand.MAIN_HAND, farmer));

        dayTurnsVillagers(server);
        List<ShadowVillagerEntity> shadows = all(level, ShadowVillagerEntity.class);
        ShadowVillagerEntity shadow = shadows.stream().filter(s -> s.m_20185_() == 10).findFirst().orElseThrow();
        Villager guest = add(level, EntityType.f_20492_, 30);
        // During the day even a fresh, unpossessed villager refuses interaction. The cure is
        // refused too: the shadow villager stays and both apples are kept.
        assertEquals(InteractionResult.FAIL, Host.interact(player, InteractionHand.MAIN_HAND, guest));
        ItemStack apples = new ItemStack(Items.f_42436_, 2);
        player.m_21008_(InteractionHand.MAIN_HAND, apples);
        assertEquals(InteractionResult.FAIL, Host.interact(player, InteractionHand.MAIN_HAND, shadow));
        assertEquals(2, apples.m_41613_());

        command(server, "shadowfog stop");
        server.tick();
        // After the day, giving the guest the possession effect is enough on its own to refuse
        // interaction.
        guest.m_7292_(new MobEffectInstance(ModEffects.SHADOW_POSSESSION.get(), 200, 0, false, true));
        assertEquals(InteractionResult.FAIL, Host.interact(player, InteractionHand.MAIN_HAND, guest));

        // Outside the day, an item that is not the cure item leaves the shadow villager alone and
        // returns PASS.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        assertEquals(InteractionResult.PASS, Host.interact(player, InteractionHand.MAIN_HAND, shadow));
        ShadowConfig.INSTANCE.shadowVillagerCureItem.set("minecraft:golden_appel"); // mistyped: an empty hand cures nothing
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(InteractionResult.PASS, Host.interact(player, InteractionHand.MAIN_HAND, shadow));
        ShadowConfig.INSTANCE.shadowVillagerCureItem.set("minecraft:golden_apple");
        assertFalse(shadow.m_213877_());

        player.m_21008_(InteractionHand.MAIN_HAND, apples);
        // The cure uses one apple from a survival player. It replaces the shadow villager with a
        // villager that carries the farmer's UUID and x 10, and whose profession is f_35585_
        // instead of the farmer's f_35590_.
        assertEquals(InteractionResult.SUCCESS, Host.interact(player, InteractionHand.MAIN_HAND, shadow));
        assertTrue(shadow.m_213877_());
        assertEquals(1, apples.m_41613_());
        Villager cured = all(level, Villager.class).stream().filter(v -> v.m_20148_().equals(farmer.m_20148_())).findFirst().orElseThrow();
        assertEquals(10, cured.m_20185_());
        assertSame(VillagerProfession.f_35585_, cured.m_7141_().m_35571_());

        player.m_143403_(GameType.CREATIVE);
        // In creative mode the cure still succeeds on the other shadow villager but uses no apple.
        // Afterwards no shadow villager is left for which m_6084_ is true.
        assertEquals(InteractionResult.SUCCESS, Host.interact(player, InteractionHand.MAIN_HAND, shadows.get(1 - shadows.indexOf(shadow))));
        assertEquals(1, apples.m_41613_());
        assertEquals(0, all(level, ShadowVillagerEntity.class).stream().filter(Entity::m_6084_).count());
    }

    @Test
    void golemsAndShadowVillagersLeaveEachOtherAlone() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        Mob golem = add(level, EntityType.f_20460_, 3);
        ShadowVillagerEntity shadow = add(level, ModEntities.SHADOW_VILLAGER.get(), 4);
        // A golem's m_6710_ on the shadow villager leaves it with no target. The shadow villager
        // likewise ends with no target after being given a villager and then the golem, yet it
        // keeps the player when given one.
        golem.m_6710_(shadow);
        assertNull(golem.m_5448_());
        shadow.m_6710_(add(level, EntityType.f_20492_, 5));
        shadow.m_6710_(golem);
        assertNull(shadow.m_5448_());
        shadow.m_6710_(player(server));
        assertSame(player(server), shadow.m_5448_());
    }

    @Test
    void poweredTierThreeIsolatorRevertsShadowVillagersInItsRadius() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        // Villagers at x 49 and 51 lie one block inside and one block outside the default tier
        // three radius of 50 around the isolator at the origin.
        add(level, EntityType.f_20492_, 49);
        add(level, EntityType.f_20492_, 51);
        dayTurnsVillagers(server);
        command(server, "shadowfog stop");
        BlockPos pos = new BlockPos(0, 64, 0);
        level.m_7731_(pos, ModBlocks.SHADOW_ISOLATOR.get().m_49966_(), 3);
        level.setRedstonePower(pos, true);
        // Powered at its starting tier, the isolator reverts neither villager within 40 ticks.
        Host.tick(server, 40);
        assertEquals(2, all(level, ShadowVillagerEntity.class).size());

        ServerPlayer player = player(server);
        // The player, with m_20260_ set to true, uses the two crystals on the isolator one at a
        // time, which the test relies on to reach tier three.
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("etbw2", "shadow_crystal")), 2));
        Host.useBlock(player, InteractionHand.MAIN_HAND, pos);
        Host.useBlock(player, InteractionHand.MAIN_HAND, pos);
        while (level.m_46467_() % 20 != 19) server.tick();
        assertEquals(2, all(level, ShadowVillagerEntity.class).size());
        server.tick();
        List<ShadowVillagerEntity> left = all(level, ShadowVillagerEntity.class);
        assertEquals(1, left.size());
        assertEquals(51, left.get(0).m_20185_());
        assertEquals(49, all(level, Villager.class).get(0).m_20185_());
    }
}
