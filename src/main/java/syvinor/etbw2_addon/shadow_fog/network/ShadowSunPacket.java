/*
 * Tells the client to switch the shadow sun, or only its preview, on or off, and optionally shows
 * the player a message. The three flags are written in field order and read back in that same
 * order, with the third one optional when decoding. handle defers the state change to the game
 * thread through enqueueWork.
 */
package syvinor.etbw2_addon.shadow_fog.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.ShadowState;

public class ShadowSunPacket {
    /**
     * Sets the state being switched on or off, and selects the start or end message.
     */
    private final boolean active;
    private final boolean silent;
    /**
     * When true, only the preview state changes and the shadow sun state is left as it is.
     */
    private final boolean preview;

    /**
     * Defaults to a non-silent, non-preview update.
     */
    public ShadowSunPacket(boolean active) {
        this(active, false, false);
    }

    public ShadowSunPacket(boolean active, boolean silent) {
        this(active, silent, false);
    }

    public ShadowSunPacket(boolean active, boolean silent, boolean preview) {
        this.active = active;
        this.silent = silent;
        this.preview = preview;
    }

    public static void encode(ShadowSunPacket pkt, FriendlyByteBuf buf) {
        // The write order must match decode: active, then silent, then preview.
        buf.writeBoolean(pkt.active);
        buf.writeBoolean(pkt.silent);
        buf.writeBoolean(pkt.preview);
    }

    public static ShadowSunPacket decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        boolean silent = buf.readBoolean();
        // The preview flag is optional; a 2-byte payload means no preview.
        boolean preview = buf.isReadable() && buf.readBoolean();
        return new ShadowSunPacket(active, silent, preview);
    }

    public static void handle(ShadowSunPacket pkt, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            // A real update first clears the preview, so any preview shown earlier ends when the
            // real state arrives.
            if (pkt.preview) {
                ShadowState.setPreviewActive(pkt.active);
                ShadowEffectMod.LOGGER.info("Client received SHADOW PREVIEW: {}", pkt.active);
            } else {
                ShadowState.setPreviewActive(false);
                ShadowState.setShadowSunActive(pkt.active);
                ShadowEffectMod.LOGGER.info("Client received shadow sun: {}", pkt.active);
            }

            // Silent packets only change state. Otherwise the local player, if one exists, gets
            // the start or end message chosen by active, and this applies to previews too.
            if (!pkt.silent) {
                Minecraft mc = Minecraft.m_91087_();
                LocalPlayer player = mc.f_91074_;
                if (player != null) {
                    String key = pkt.active ? "shadow_fog.sun.start" : "shadow_fog.sun.end";
                    player.m_5661_(Component.m_237115_(key), false);
                }
            }
        });
        // This call is outside the queued task, so the packet is marked handled before the state
        // change has run.
        ctx.setPacketHandled(true);
    }
}
