/*
 * Filters server-side mob spawns with two Forge listeners and keeps no state of its own; each
 * decision reads ShadowConfig and ShadowSunEventHandler. The join-level listener cancels natural
 * or chunk-generation spawns of passive CREATURE mobs during shadow sun or whenever
 * ShadowSunEventHandler disallows peaceful spawns. It also cancels such spawns of one fixed entity
 * id while a config flag is set. The PositionCheck listener denies spawns of the entity ids in a
 * config list, but only during shadow sun with that same flag on.
 */
package syvinor.etbw2_addon.shadow_fog.common;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler;

/**
 * 生成限制处理器
 * 
 * 功能：
 * 1. 在生物生成时直接取消实体生成（最早触发）
 * 2. 在PositionCheck阶段检查位置（备用检查）
 * 
 * 注意：繁殖、刷怪笼、刷怪蛋的生成不受影响
 */
@Mod.EventBusSubscriber(modid = "shadow_fog", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpawnRestriction {

    /**
     * Registry id that rule 2 compares against each joining mob's type key.
     */
    private static final ResourceLocation NIGHTMARE_STALKER = ResourceLocation.fromNamespaceAndPath("born_in_chaos_v1", "nightmare_stalker");

    /**
     * Cancelling EntityJoinLevelEvent stops the mob from entering the level at all, so it never
     * needs to be removed later. The rules are about spawns: entities that a chunk loads from disk
     * are left alone.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side levels return here, so the cast to ServerLevel below only meets server
        // levels.
        if (event.getLevel().m_5776_() || event.loadedFromDisk()) return;
        
        if (event.getLevel() instanceof ServerLevel level) {
            Entity entity = event.getEntity();
            if (entity instanceof Mob mob) {
                // Both rules match only NATURAL and CHUNK_GENERATION. Breeding, spawner, egg and
                // every other spawn type passes through both rules unchanged.
                MobSpawnType spawnType = mob.getSpawnType();
                
                // ========== 规则1：和平生物限制 ==========
                // 只限制 CREATURE 分类的生物（passive animals）
                boolean isPassiveNatural = (mob.m_6095_().m_20674_() == MobCategory.CREATURE)
                    && (spawnType == MobSpawnType.NATURAL || 
                        spawnType == MobSpawnType.CHUNK_GENERATION);
                
                // The shadow-sun check comes first, so during shadow sun a passive spawn is
                // cancelled even if shouldAllowPeacefulSpawn would allow it.
                if (isPassiveNatural) {
                    // 影月期间：完全禁止普通和平生物自然刷新
                    if (ShadowSunEventHandler.isShadowSunActive(level)) {
                        event.setCanceled(true);
                        return;
                    }
                    // 其余时间：由 shouldAllowPeacefulSpawn 决定是否允许
                    if (!ShadowSunEventHandler.shouldAllowPeacefulSpawn(level)) {
                        event.setCanceled(true);
                        return;
                    }
                }
                
                // ========== 规则2：恶意生物仅阻止纯自然生成 ==========
                ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
                // getKey may return null for an unregistered type; calling equals on the constant
                // keeps that case from throwing and simply skips rule 2.
                if (NIGHTMARE_STALKER.equals(entityId)) {
                    // 只阻止 NATURAL（普通洞穴/地面自然刷怪）和 CHUNK_GENERATION（区块生成）
                    // 允许 SPAWNER（刷怪笼）、EVENT（事件）、TRIGGERED 等其他来源
                    if (spawnType == MobSpawnType.NATURAL || 
                        spawnType == MobSpawnType.CHUNK_GENERATION) {
                        // This branch checks only the config flag and not shadow sun. While the
                        // flag is set, natural spawns of this id are cancelled at any time.
                        if (ShadowConfig.INSTANCE.nightmareStalkerSpawnInShadowSun.get()) {
                            event.setCanceled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting DENY in PositionCheck rejects the candidate spawn position before the mob exists.
     * The spawn is only cut while shadow sun is active and the stalker flag is on.
     */
    @SubscribeEvent
    public static void onCheckSpawn(MobSpawnEvent.PositionCheck event) {
        if (event.getLevel().m_5776_()) return;
        
        if (event.getLevel() instanceof ServerLevel level) {
            if (!ShadowSunEventHandler.isShadowSunActive(level)) return;
            if (!ShadowConfig.INSTANCE.nightmareStalkerSpawnInShadowSun.get()) return;

            ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
            List<? extends String> noonSpawns = ShadowConfig.INSTANCE.shadowSunNoonSpawn.get();
            
            // The full "namespace:path" string is matched against the config list. For example, a
            // type keyed minecraft:zombie is denied only if the list holds exactly
            // "minecraft:zombie".
            if (entityId != null && noonSpawns.contains(entityId.toString())) {
                event.setResult(Event.Result.DENY);
            }
        }
    }
}
