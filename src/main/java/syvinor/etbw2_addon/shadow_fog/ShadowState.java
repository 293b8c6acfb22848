/*
 * Holds four global shadow fog flags as volatile statics, each read and written on its own, with
 * reset restoring the defaults: fog, shadow sun and preview off, debuff on.
 */
package syvinor.etbw2_addon.shadow_fog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shadow Fog 状态，以 volatile 字段保存，无需同步关键字。
 */
public class ShadowState {

    private static final Logger LOGGER =
            LogManager.getLogger("ShadowFog");

    private static volatile boolean fogEnabled = false;
    private static volatile boolean shadowSunActive = false;
    private static volatile boolean debuffEnabled = true;
    private static volatile boolean previewActive = false;

    public static boolean isFogEnabled() {
        return fogEnabled;
    }

    public static void setFogEnabled(boolean v) {
        fogEnabled = v;
    }

    public static boolean isShadowSunActive() {
        return shadowSunActive;
    }

    public static void setShadowSunActive(boolean v) {
        shadowSunActive = v;
    }

    public static boolean isDebuffEnabled() {
        return debuffEnabled;
    }

    public static void setDebuffEnabled(boolean v) {
        debuffEnabled = v;
    }

    public static boolean isPreviewActive() {
        return previewActive;
    }

    public static void setPreviewActive(boolean v) {
        previewActive = v;
    }

    public static void reset() {
        // The current values are logged before they are overwritten, so the log shows the state
        // being discarded.
        LOGGER.info("ShadowState.reset() called: fogEnabled={}, shadowSunActive={}, debuffEnabled={}, previewActive={}",
                fogEnabled, shadowSunActive, debuffEnabled, previewActive);
        fogEnabled = false;
        shadowSunActive = false;
        // debuffEnabled goes back to true, matching its initial value, unlike the other three
        // flags.
        debuffEnabled = true;
        previewActive = false;
    }
}
