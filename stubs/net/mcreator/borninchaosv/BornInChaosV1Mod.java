// Stand-in of the Born in Chaos mod: its game rules and the nightmare_stalker entity type.
package net.mcreator.borninchaosv;

import net.mcreator.borninchaosv.entity.NightmareStalkerEntity;
import net.mcreator.borninchaosv.init.BornInChaosV1ModGameRules;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("born_in_chaos_v1")
public class BornInChaosV1Mod {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "born_in_chaos_v1");
    public static final RegistryObject<EntityType<NightmareStalkerEntity>> NIGHTMARE_STALKER = ENTITIES.register("nightmare_stalker",
            () -> EntityType.Builder.m_20704_(NightmareStalkerEntity::new, MobCategory.MONSTER).m_20712_("nightmare_stalker"));

    public BornInChaosV1Mod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(bus);
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                event -> event.put(NIGHTMARE_STALKER.get(), Monster.m_33035_().m_22265_()));
        BornInChaosV1ModGameRules.THEAPPEARANCEOFTHENIGHTMARESTALKER.toString();
    }
}
