package syvinor.etbw2_addon.shadow_fog.mixin.bic;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * No-op Mixin into {@code ServerPlayer.sendSystemMessage}; the injected
 * handler does nothing and lets the message pass through unchanged.
 */
@Mixin(ServerPlayer.class)
public class BornInChaosWarningMixin {
    /**
     * Never cancels via ci, so every system message still reaches the original method.
     */
    @Inject(method = "sendSystemMessage", at = @At("HEAD"))
    private void shadow_fog$noopWarningPassThrough(CallbackInfo ci) {
        // intentionally empty
    }
}
