/*
 * Client-side renderer for the shadow villager. It reuses the vanilla villager model, baked from
 * the villager model layer, and returns the mod's own texture for every entity. Its static
 * listener binds its constructor to the entity type when renderers are registered. The annotation
 * limits the subscriber to the physical client and the mod bus.
 */
package syvinor.etbw2_addon.shadow_fog.client;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvinor.etbw2_addon.shadow_fog.ModEntities;
import syvinor.etbw2_addon.shadow_fog.entity.ShadowVillagerEntity;

/**
 * Draws the shadow villager with the vanilla villager model.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "shadow_fog", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ShadowVillagerRenderer extends MobRenderer<ShadowVillagerEntity, VillagerModel<ShadowVillagerEntity>> {

    /**
     * One fixed texture, so every shadow villager looks the same whatever its state.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("shadow_fog", "textures/entity/shadow_villager.png");

    public ShadowVillagerRenderer(EntityRendererProvider.Context context) {
        // The 0.5f is the shadow radius that MobRenderer draws under the entity.
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(ShadowVillagerEntity entity) {
        return TEXTURE;
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the provider, which receives the renderer context.
        event.registerEntityRenderer(ModEntities.SHADOW_VILLAGER.get(), ShadowVillagerRenderer::new);
    }
}
