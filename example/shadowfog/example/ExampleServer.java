// The example: plays the host's part and no more. It loads the mod through the stand-in as Forge
// would (with the stand-ins of the other mods), starts a server with an overworld and one survival
// player, then runs each argument as a console line: a mod command such as "shadowfog fog on", or
// "tick N" to advance N ticks. With no arguments it turns fog on and runs nine days. What happens
// is told by the mod's own log lines.
package shadowfog.example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import standin.Host;

public final class ExampleServer {

    private ExampleServer() {}

    public static void main(String[] args) {
        Configurator.setRootLevel(Level.INFO);
        List<String> packages = new ArrayList<>(List.of("syvinor.etbw2_addon.shadow_fog"));
        packages.addAll(List.of(Host.OTHER_MODS));
        Host.loadMods(packages.toArray(new String[0]));
        MinecraftServer server = Host.startServer();
        Host.join(server, "Player");
        List<String> lines = args.length > 0 ? List.of(args) : List.of("shadowfog fog on", "tick " + 9 * 24000);
        for (String line : lines) {
            if (line.startsWith("tick ")) {
                Host.tick(server, Integer.parseInt(line.substring(5).trim()));
            } else {
                server.m_129892_().m_230957_(server.m_129893_(), line);
            }
        }
    }
}
