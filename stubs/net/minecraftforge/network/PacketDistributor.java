// Stand-in of Forge's PacketDistributor: ALL, or one player.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget noArg() { return new PacketTarget(null); }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(input.get()); }

    /** To every connected player when player is null, else to that player. */
    public record PacketTarget(Object player) {}
}
