// The example: plays the host's part and no more. It loads the mod through the stand-in as Forge
// would (with the stand-ins of the other mods), starts a server with an overworld and one survival
// player, then runs each argument as a console line: a mod command such as "shadowfog fog on", or
// "tick N" to advance N ticks. With no arguments it turns fog on and runs nine days. What happens
// is told by the mod's own log lines; after each command its replies and failures are printed as the
// server console shows them, in English.
package shadowfog.example;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import standin.Host;

public final class ExampleServer {

    private ExampleServer() {}

    public static void main(String[] args) throws IOException {
        Configurator.setRootLevel(Level.INFO);
        List<String> packages = new ArrayList<>(List.of("syvinor.etbw2_addon.shadow_fog"));
        packages.addAll(List.of(Host.OTHER_MODS));
        Host.loadMods(packages.toArray(new String[0]));
        MinecraftServer server = Host.startServer();
        Host.join(server, "Player");
        JsonObject lang;
        try (Reader reader = new InputStreamReader(
                ExampleServer.class.getResourceAsStream("/assets/shadow_fog/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<String> lines = args.length > 0 ? List.of(args) : List.of("shadowfog fog on", "tick " + 9 * 24000);
        for (String line : lines) {
            if (line.startsWith("tick ")) {
                Host.tick(server, Integer.parseInt(line.substring(5).trim()));
            } else {
                CommandSourceStack source = server.m_129893_();
                server.m_129892_().m_230957_(source, line);
                for (Component reply : source.replies) System.out.println(text(reply, lang));
                for (Component failure : source.failures) System.out.println(text(failure, lang));
            }
        }
    }

    /** A reply's English text: the mod's en_us.json for a translation key, with its arguments filled in. */
    private static String text(Component component, JsonObject lang) {
        if (component.m_214077_() instanceof TranslatableContents translatable) {
            String key = translatable.m_237508_();
            return lang.has(key) ? String.format(lang.get(key).getAsString(), translatable.m_237523_()) : key;
        }
        return ((LiteralContents) component.m_214077_()).f_237368_();
    }
}
