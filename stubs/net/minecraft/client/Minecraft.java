// Stand-in of Minecraft's client: player, level, hit result, window and the single-player flag.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public HitResult f_91077_;
    private final Window window = new Window(854, 480, 2);
    private boolean singleplayer = true;
    /** Host side: the server player this client plays as; null while not connected. */
    @Nullable
    public ServerPlayer connectedAs;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** hasSingleplayerServer */
    public boolean m_91091_() { return singleplayer; }

    /** Host side: whether this client runs the server itself. */
    public void setSingleplayer(boolean value) { singleplayer = value; }
}
