/*
 * Declares the mod's only mob effect in a deferred register under the shadow_fog namespace;
 * register hands that register to the mod event bus.
 */
package syvinor.etbw2_addon.shadow_fog;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

    /**
     * Entries added here become registry objects only once register has given this register to the
     * mod bus.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
        DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "shadow_fog");

    /**
     * Has no action of its own: ShadowVillagerHandler decides what its expiry and its removal do.
     */
    public static final RegistryObject<MobEffect> SHADOW_POSSESSION = MOB_EFFECTS.register("shadow_possession", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0x3B1250) {});

    /**
     * Called from ShadowEffectMod's constructor with the mod event bus.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
