/*
 * Registers the shadow villager entity type and gives it its attributes. register hands the
 * deferred register to the mod bus from ShadowEffectMod's constructor. onAttributeCreation, heard
 * on the mod bus through the class annotation, binds the type to the attribute set that
 * ShadowVillagerEntity.createAttributes builds.
 */
package syvinor.etbw2_addon.shadow_fog;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvinor.etbw2_addon.shadow_fog.entity.ShadowVillagerEntity;

/**
 * Bus MOD is required: attribute creation is a mod-bus event, so a listener on the game bus would
 * never be called.
 */
@Mod.EventBusSubscriber(modid = "shadow_fog", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "shadow_fog");

    // Villager-sized.
    public static final RegistryObject<EntityType<ShadowVillagerEntity>> SHADOW_VILLAGER = ENTITY_TYPES.register("shadow_villager", () ->
        EntityType.Builder.m_20704_(ShadowVillagerEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6f, 1.95f)
            .m_20712_("shadow_fog:shadow_villager"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // This event runs after the entity types are registered, so SHADOW_VILLAGER.get() resolves
        // here.
        event.put(SHADOW_VILLAGER.get(), ShadowVillagerEntity.createAttributes().m_22265_());
    }
}
