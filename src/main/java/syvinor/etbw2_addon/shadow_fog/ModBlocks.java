/*
 * Declares the shadow isolator block and its block item in two deferred registers under the
 * shadow_fog namespace, and attaches both registers to a mod event bus through register.
 */
package syvinor.etbw2_addon.shadow_fog;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvinor.etbw2_addon.shadow_fog.block.ShadowIsolatorBlock;

/**
 * MOD 注册的方块和物品
 */
public class ModBlocks {
    
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "shadow_fog");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "shadow_fog");
    
    // 阴影隔绝器方块
    public static final RegistryObject<Block> SHADOW_ISOLATOR = BLOCKS.register("shadow_isolator", () -> 
        new ShadowIsolatorBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283889_)
            .m_60913_(3.0f, 6.0f)
            .m_60999_()
            .m_60918_(SoundType.f_56742_)
            .m_60953_(state -> 7)));
    
    // 对应的物品
    public static final RegistryObject<Item> SHADOW_ISOLATOR_ITEM = ITEMS.register("shadow_isolator", () ->
        new BlockItem(SHADOW_ISOLATOR.get(), new Item.Properties()));
    
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
    }
}
