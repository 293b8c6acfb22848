package syvinor.etbw2_addon.shadow_fog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import syvinor.etbw2_addon.shadow_fog.client.ShadowFogRenderer;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler.DimensionShadowData;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;

/**
 * Mod entry point: hands the registers to the mod bus, registers the common config and the network
 * channel, and keeps each loaded level's shadow data by dimension id.
 */
@Mod("shadow_fog")
public class ShadowEffectMod {

    public static final Logger LOGGER = LogManager.getLogger("ShadowFog");

    private static final String DATA_NAME = "shadow_fog";
    private static final Map<String, DimensionShadowData> DIMENSION_DATA = new ConcurrentHashMap<>();

    public ShadowEffectMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEffects.register(modEventBus);
        ModEntities.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ShadowConfig.SPEC);
        PacketHandler.register();
        modEventBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, event -> ShadowFogRenderer.init());
        LOGGER.info("Shadow Fog loaded");
    }

    /**
     * The level's data from its saved-data storage, created when absent; also kept by dimension id.
     */
    public static DimensionShadowData getOrCreateDimensionData(ServerLevel level) {
        DimensionShadowData data = level.m_8895_().m_164861_(DimensionShadowData::load, DimensionShadowData::new, DATA_NAME);
        DIMENSION_DATA.put(level.m_46472_().m_135782_().toString(), data);
        return data;
    }

    /**
     * The data last loaded for this dimension id, or null.
     */
    public static DimensionShadowData getDimensionData(String dimensionId) {
        return DIMENSION_DATA.get(dimensionId);
    }
}
