// Stand-in of Minecraft's CommandSourceStack: its level and permission level; keeps the replies it gets.
package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;
    private final String name;
    /** Replies kept for the host: successes and failures. */
    public final List<Component> replies = new CopyOnWriteArrayList<>();
    public final List<Component> failures = new CopyOnWriteArrayList<>();

    public CommandSourceStack(ServerLevel level, int permissionLevel, String name) {
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { replies.add(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { failures.add(message); }

    @Override
    public String toString() { return name; }
}
