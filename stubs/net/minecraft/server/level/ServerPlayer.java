// Stand-in of Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
    }

    public MinecraftServer getServer() { return server; }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message); }

    /** setGameMode */
    public boolean m_143403_(GameType type) {
        // No Forge game-mode event is posted and nothing is sent to the client here.
        boolean changed = gameType != type;
        gameType = type;
        return changed;
    }

    @Override
    public String toString() { return "ServerPlayer[" + name + "]"; }
}
