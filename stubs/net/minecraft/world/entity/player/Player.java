// Stand-in of Minecraft's Player: game mode flags and the messages shown to the player (kept).
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Every message this player was shown, kept for the host. */
    public final List<Component> messages = new CopyOnWriteArrayList<>();
    protected GameType gameType = GameType.SURVIVAL;

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    /** isCreative */
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    /** isSpectator */
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
}
