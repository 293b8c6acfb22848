/*
 * Answers, on the client, whether shadow fog and the shadow sun apply, for renderers such as
 * BorderRenderer. An active preview makes both true, even before a player or level exists.
 * Otherwise, when mc.m_91091_() is false, the values come from ShadowState. When it is true, they
 * come from ShadowEffectMod's data for the current dimension, keyed by its location string.
 * Logging out resets ShadowState.
 */
package syvinor.etbw2_addon.shadow_fog.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.ShadowState;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "shadow_fog")
public class ShadowFogRenderer {

    public static void init() {
        // @Mod.EventBusSubscriber auto-registers this class on Dist.CLIENT
        ShadowEffectMod.LOGGER.debug("ShadowFogRenderer initialized (auto-registered via @Mod.EventBusSubscriber)");
    }

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing the state on logout keeps fog and sun flags from carrying over into the next
        // world or server joined.
        ShadowState.reset();
    }

    public static boolean isFogActive() {
        if (ShadowState.isPreviewActive()) {
            return true;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) {
            return false;
        }
        if (!mc.m_91091_()) return ShadowState.isFogEnabled();
        String dimKey = mc.f_91073_.m_46472_().m_135782_().toString();
        ShadowSunEventHandler.DimensionShadowData data = ShadowEffectMod.getDimensionData(dimKey);
        // A dimension with no recorded data counts as inactive.
        if (data == null) return false;
        return data.isFogEnabled();
    }

    public static boolean isShadowSunActive() {
        if (ShadowState.isPreviewActive()) {
            return true;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) {
            return false;
        }
        // In both branches the sun counts only when fog is enabled as well.
        if (!mc.m_91091_()) return ShadowState.isFogEnabled() && ShadowState.isShadowSunActive();
        String dimKey = mc.f_91073_.m_46472_().m_135782_().toString();
        ShadowSunEventHandler.DimensionShadowData data = ShadowEffectMod.getDimensionData(dimKey);
        if (data == null) return false;
        return data.isFogEnabled() && data.isShadowSunActive();
    }
}
