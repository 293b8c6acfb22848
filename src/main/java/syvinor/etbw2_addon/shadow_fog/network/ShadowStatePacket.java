/*
 * Carries the fog and debuff flags from server to client. encode writes them as two booleans,
 * decode reads them back in the same order, and handle sets them on ShadowState.
 */
package syvinor.etbw2_addon.shadow_fog.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import syvinor.etbw2_addon.shadow_fog.ShadowState;

/**
 * Tells the client the fog and debuff flags, which a multiplayer client reads from ShadowState.
 */
public class ShadowStatePacket {
    private final boolean fogEnabled;
    private final boolean debuffEnabled;

    public ShadowStatePacket(boolean fogEnabled, boolean debuffEnabled) {
        this.fogEnabled = fogEnabled;
        this.debuffEnabled = debuffEnabled;
    }

    public static void encode(ShadowStatePacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.fogEnabled);
        buf.writeBoolean(pkt.debuffEnabled);
    }

    public static ShadowStatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first boolean read becomes fogEnabled,
        // matching encode's order.
        return new ShadowStatePacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(ShadowStatePacket pkt, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // enqueueWork moves the update to the main thread, because the handler itself runs on the
        // network thread.
        ctx.enqueueWork(() -> {
            ShadowState.setFogEnabled(pkt.fogEnabled);
            ShadowState.setDebuffEnabled(pkt.debuffEnabled);
        });
        // Marked handled at once; the queued work runs later.
        ctx.setPacketHandled(true);
    }
}
