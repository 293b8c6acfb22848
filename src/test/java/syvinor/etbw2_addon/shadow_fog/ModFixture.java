package syvinor.etbw2_addon.shadow_fog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;

import com.mojang.blaze3d.vertex.BufferUploader;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler.DimensionShadowData;

/**
 * The host loads the mod once per JVM (registries, config and mod list are static), so every test
 * shares it; each test gets a fresh server with one survival player whom the client plays.
 */
public final class ModFixture {
    /** The mod's log lines since loading. */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        Configurator.setLevel("ShadowFog", Level.DEBUG);
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        AbstractAppender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) { LOG.add(event.getMessage().getFormattedMessage()); }
        };
        capture.start();
        context.getConfiguration().getLoggerConfig("ShadowFog").addAppender(capture, null, null);
        context.updateLoggers();
        List<String> packages = new ArrayList<>(List.of("syvinor.etbw2_addon.shadow_fog"));
        packages.addAll(List.of(Host.OTHER_MODS));
        Host.loadMods(packages.toArray(new String[0]));
    }

    private ModFixture() {}

    /** A new server at day time 0, config at its defaults, with one survival player. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MinecraftServer newServer() {
        for (ForgeConfigSpec.ConfigValue value : ShadowConfig.SPEC.getValues().values()) value.set(value.getDefault());
        BufferUploader.DRAWN.clear();
        MinecraftServer server = Host.startServer();
        Host.join(server, "Player");
        return server;
    }

    public static ServerLevel level(MinecraftServer server) { return server.m_129783_(); }

    public static ServerPlayer player(MinecraftServer server) { return server.m_6846_().m_11314_().get(0); }

    public static DimensionShadowData data(MinecraftServer server) {
        return ShadowEffectMod.getOrCreateDimensionData(level(server));
    }

    /** Runs a console line as an operator; returns the source with its replies. */
    public static CommandSourceStack command(MinecraftServer server, String line) {
        CommandSourceStack source = server.m_129893_();
        server.m_129892_().m_230957_(source, line);
        return source;
    }

    /** Ticks until the overworld's day time reaches the given value. */
    public static void tickTo(MinecraftServer server, long dayTime) {
        while (level(server).m_46468_() < dayTime) server.tick();
    }

    /** Fog on and a queued day: the first tick starts a Shadow Day at day time 1. */
    public static void startShadowDay(MinecraftServer server) {
        command(server, "shadowfog fog on");
        command(server, "shadowfog trigger");
        server.tick();
    }

    public static String key(Component component) {
        return component.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : component.toString();
    }

    public static boolean received(Player player, String key) {
        return player.messages.stream().anyMatch(m -> key.equals(key(m)));
    }
}
