/*
 * Registers the block entity type for the shadow isolator under the shadow_fog namespace; register
 * must be called with the mod event bus for the deferred register to take effect.
 */
package syvinor.etbw2_addon.shadow_fog;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;

public class ModBlockEntities {
    
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = 
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "shadow_fog");
    
    /**
     * The supplier runs only when the register fires, so ModBlocks.SHADOW_ISOLATOR must be
     * registered by then; each isolator entity is built through ShadowIsolatorBlockEntity::new.
     */
    public static final RegistryObject<BlockEntityType<ShadowIsolatorBlockEntity>> SHADOW_ISOLATOR_BE = 
        BLOCK_ENTITIES.register("shadow_isolator", () -> 
            BlockEntityType.Builder.m_155273_(ShadowIsolatorBlockEntity::new, ModBlocks.SHADOW_ISOLATOR.get())
                .m_58966_(null));
    
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
