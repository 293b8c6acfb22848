/*
 * Drives the Shadow Day schedule across whole in-game days: the fog and debuff commands and how
 * their state reaches the client, the guaranteed day after the cool-down, rolled days, a time
 * jump, and the trigger and stop commands. The until helper ticks until the dimension data's
 * active flag takes a value, so each expected day time marks where a day begins or ends.
 * Client-side state is read through ShadowState and through the messages of the client's player.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;

class ShadowDayTest {
    private static final long DAY = 24000;

    /** Ticks until the day's active flag becomes the given value; returns that day time. */
    private static long until(MinecraftServer server, boolean active) {
        // 400000 ticks is more than sixteen days. A result of -1 means the flag never reached the
        // value, which fails any comparison with a real day time.
        for (int i = 0; i < 400000; i++) {
            server.tick();
            if (data(server).isShadowSunActive() == active) return level(server).m_46468_();
        }
        return -1;
    }

    private static boolean clientGot(String key) { return received(Minecraft.m_91087_().f_91074_, key); }

    @Test
    void fogAndDebuffCommandsSetDataReplyAndReachClients() {
        MinecraftServer server = newServer();
        CommandSourceStack fog = command(server, "shadowfog fog on");
        CommandSourceStack debuff = command(server, "shadowfog debuff off");
        assertTrue(data(server).isFogEnabled());
        assertFalse(data(server).isDebuffEnabled());
        // Each successful command replies with a translation key under shadow_fog.command.
        assertTrue(key(fog.replies.get(0)).startsWith("shadow_fog.command"));
        assertTrue(key(debuff.replies.get(0)).startsWith("shadow_fog.command"));
        assertTrue(ShadowState.isFogEnabled());
        assertFalse(ShadowState.isDebuffEnabled());

        // A source at permission level 0 is refused with one failure and no reply, and fog stays
        // on both in the data and on the client.
        CommandSourceStack user = new CommandSourceStack(level(server), 0, "p");
        server.m_129892_().m_230957_(user, "shadowfog fog off");
        assertEquals(1, user.failures.size());
        assertTrue(user.replies.isEmpty() && data(server).isFogEnabled() && ShadowState.isFogEnabled());

        // After reset, the client state seen once Late joins can only have come from the new
        // server, whose data was set before the join.
        ShadowState.reset();
        MinecraftServer later = Host.startServer();
        data(later).setFogEnabled(true);
        data(later).setDebuffEnabled(false);
        Host.join(later, "Late");
        assertTrue(ShadowState.isFogEnabled());
        assertFalse(ShadowState.isDebuffEnabled());
    }

    @Test
    void guaranteedDayAfterCoolDownThenRolledDaysUntilTheNextGuarantee() {
        MinecraftServer server = newServer();
        // With a rate of 1.0 every rolled evaluation starts a day, so the times below depend only
        // on the cool-down and the windows.
        ShadowConfig.INSTANCE.shadowDayRate.set(1.0);
        command(server, "shadowfog fog on");
        // first evaluation on day 0: guaranteed on day 6, whose window opens at 22800 of the day before
        assertEquals(5 * DAY + 22800, until(server, true));
        assertTrue(ShadowState.isShadowSunActive() && clientGot("shadow_fog.sun.start"));
        // The day that started at 5 * DAY + 22800 ends at day time 12601 of day 6.
        assertEquals(6 * DAY + 12601, until(server, false));
        assertFalse(ShadowState.isShadowSunActive());
        assertTrue(clientGot("shadow_fog.sun.end"));

        assertEquals(6 * DAY + 22800, until(server, true));
        // Dropping the rate to 0 after a day has started does not cut that day short; it still
        // ends at 12601.
        ShadowConfig.INSTANCE.shadowDayRate.set(0.0);
        assertEquals(7 * DAY + 12601, until(server, false));
        // one roll a window: the window rolled at 22800 is not rolled again at midnight
        tickTo(server, 7 * DAY + 22801);
        // The window at 7 * DAY + 22800 was already rolled with rate 0, so raising the rate now
        // starts no day up to 8 * DAY + 12600.
        ShadowConfig.INSTANCE.shadowDayRate.set(1.0);
        tickTo(server, 8 * DAY + 12600);
        assertFalse(data(server).isShadowSunActive());
        ShadowConfig.INSTANCE.shadowDayRate.set(0.0);
        // With rate 0 only the next guarantee starts a day: day 12, six days after the guaranteed
        // day 6, whose window opens at 11 * DAY + 22800.
        assertEquals(11 * DAY + 22800, until(server, true));
    }

    @Test
    void coolDayIsReadAndATimeJumpOutOfTheWindowEndsTheDay() {
        MinecraftServer server = newServer();
        // A cool-down of 2 moves the first guaranteed day from 6 to 2, whose window opens at DAY +
        // 22800.
        ShadowConfig.INSTANCE.shadowCoolDay.set(2);
        command(server, "shadowfog fog on");
        assertEquals(DAY + 22800, until(server, true));
        // Jumping straight to 15000 on day 2, past the 12601 end, ends the day on the next tick
        // even though the end time was never ticked through.
        level(server).m_8615_(2 * DAY + 15000);
        server.tick();
        assertFalse(data(server).isShadowSunActive());
        assertFalse(ShadowState.isShadowSunActive());
    }

    @Test
    void triggerQueuesForTheNextEvaluationAndStopEndsAtOnce() {
        MinecraftServer server = newServer();
        assertEquals("shadow_fog.command.trigger", key(command(server, "shadowfog trigger").replies.get(0)));
        // The trigger is accepted and replies even while fog is off.
        server.tick();
        command(server, "shadowfog fog on"); // drops the trigger queued while fog was off
        server.tick();
        assertFalse(data(server).isShadowSunActive());
        command(server, "shadowfog trigger"); // day 0 is evaluated: next evaluation at 22800
        assertEquals(22800, until(server, true));

        server = newServer();
        // A cool-down of 0 with rate 1.0 makes day 0 itself a Shadow Day, starting on the first
        // tick at day time 1.
        ShadowConfig.INSTANCE.shadowCoolDay.set(0);
        ShadowConfig.INSTANCE.shadowDayRate.set(1.0);
        command(server, "shadowfog fog on");
        assertEquals(1, until(server, true));
        tickTo(server, 100);
        // Stop ends the day at once in the data and on the client, and the loop below shows
        // nothing starts it again before 22799.
        assertEquals("shadow_fog.command.stop", key(command(server, "shadowfog stop").replies.get(0)));
        assertFalse(data(server).isShadowSunActive() || ShadowState.isShadowSunActive());
        assertTrue(clientGot("shadow_fog.sun.end"));
        while (level(server).m_46468_() < 22799) {
            server.tick();
            assertFalse(data(server).isShadowSunActive());
        }
    }
}
