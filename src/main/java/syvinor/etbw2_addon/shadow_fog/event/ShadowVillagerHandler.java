/*
 * Drives villager possession in a single dimension. Once per second during shadow sun, it gives
 * each unprotected villager a timed possession effect. When that effect runs out, the villager is
 * replaced by a shadow villager whose persistent data keeps the villager's saved tag and UUID.
 * When shadow sun ends, any remaining effects are removed, which fires Forge's removal event
 * rather than expiry, so those villagers are never transformed. A target-change listener keeps
 * iron golems and shadow villagers from fighting villagers. Right-clicking a shadow villager with
 * the configured item, or calling tryRevertShadowVillager, rebuilds the villager from the saved
 * tag.
 */
package syvinor.etbw2_addon.shadow_fog.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import syvinor.etbw2_addon.shadow_fog.ModEffects;
import syvinor.etbw2_addon.shadow_fog.ModEntities;
import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.ShadowIsolatorHelper;
import syvinor.etbw2_addon.shadow_fog.block.ShadowIsolatorBlock;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.entity.ShadowVillagerEntity;

/**
 * 影子村民处理器
 *
 * 功能：
 * 1. 管理影月负面效果的获得/持续时间/移除/过期转换
 * 2. 管理村民→影子村民的转换和数据保存
 * 3. 阻止影子村民锁定村民和铁傀儡
 * 4. 管理影子村民的治愈逻辑
 */
@Mod.EventBusSubscriber(modid = "shadow_fog")
public class ShadowVillagerHandler {

    public static final int TICKS_PER_SECOND = 20;
    /**
     * Persistent-data keys written by transformToShadowVillager and read back by the cure path.
     * Both must match, or a shadow villager becomes uncurable.
     */
    private static final String ORIGINAL_VILLAGER_DATA_TAG = "ShadowVillager_OriginalData";
    private static final String ORIGINAL_UUID_TAG = "ShadowVillager_OriginalUUID";

    /**
     * Holds the shadow-sun state seen on the previous processed tick. It is static, so it serves
     * the single dimension that passes the key check in onWorldTick.
     */
    private static boolean wasShadowSunActive = false;

    // ==================== 影月负面效果管理 ====================

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Only this one dimension is processed, which keeps wasShadowSunActive tied to a single
        // level's state.
        if (level.m_46472_() != Level.f_46428_) return;

        boolean currentShadowSun = ShadowSunEventHandler.isShadowSunActive(level);

        if (currentShadowSun) {
            long gameTime = level.m_46467_();
            // Infection runs once every 20 game ticks. At game time 40 it runs; at 41 through 59
            // it does not.
            if (gameTime % TICKS_PER_SECOND == 0) {
                processInfectionDuringShadowSun(level, gameTime);
            }
        } else {
            // The cleanup fires only on the first tick after shadow sun turns off, because the
            // flag is overwritten just below.
            if (wasShadowSunActive) {
                clearEffectsAtShadowEnd(level);
            }
        }

        wasShadowSunActive = currentShadowSun;
    }

    private static void processInfectionDuringShadowSun(ServerLevel level, long gameTime) {
        int duration = getDurationTicks();

        // 收集所有村民实体
        List<Villager> villagersToProcess = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && villager.m_6084_()) {
                villagersToProcess.add(villager);
            }
        }

        boolean isolatorEnabled = ShadowConfig.INSTANCE.shadowIsolatorEnabled.get();

        for (Villager villager : villagersToProcess) {
            // 已有效果或受影界仪保护的村民跳过
            if (villager.m_21023_(ModEffects.SHADOW_POSSESSION.get())) continue;
            // The isolator check runs only when the config enables it. With isolators disabled,
            // every living villager is affected.
            if (isolatorEnabled) {
                if (ShadowIsolatorHelper.isPositionProtected(level,
                        villager.m_20185_(), villager.m_20186_(), villager.m_20189_())) {
                    continue;
                }
            }

            // 给予效果（duration_ticks），先不销毁，效果到期由事件处理器处理
            villager.m_7292_(new MobEffectInstance(
                ModEffects.SHADOW_POSSESSION.get(), duration, 0, false, true));
        }
    }

    private static void clearEffectsAtShadowEnd(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && villager.m_6084_() &&
                villager.m_21023_(ModEffects.SHADOW_POSSESSION.get())) {
                // Removing the effect raises the Remove event, not Expired, so villagers still
                // possessed when shadow sun ends stay ordinary villagers.
                villager.m_21195_(ModEffects.SHADOW_POSSESSION.get());
            }
        }
    }

    private static int getDurationTicks() {
        // The configured seconds are clamped to at least 1 before converting to ticks. A setting
        // of 30 gives 600 ticks, while 0 or a negative value gives 20.
        return Math.max(1, ShadowConfig.INSTANCE.shadowPossessionDuration.get()) * TICKS_PER_SECOND;
    }

    /**
     * 监听效果过期事件，在效果完全过期后转换村民为影子村民
     */
    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        // Only the possession effect matters; other expiring effects on villagers are ignored.
        if (event.getEffectInstance().m_19544_() != ModEffects.SHADOW_POSSESSION.get()) return;
        // Client-side expiry is ignored, which makes the ServerLevel cast below hold.
        if (villager.m_9236_().m_5776_()) return;
        // 效果过期 = 持续时间耗尽，村民转换为影子村民
        transformToShadowVillager((ServerLevel) villager.m_9236_(), villager);
    }

    /**
     * 效果手动移除（喝牛奶/药水等）视为治愈，不转换为影子村民，因此无需处理。
     */
    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // 已通过 Expired 事件处理过期转换，手动移除视为治愈
    }

    /**
     * 将村民转换为真正的影子村民（ShadowVillagerEntity）
     * 保存原始村民数据到影子村民的 PersistentData 用于后续治愈恢复。
     */
    private static void transformToShadowVillager(ServerLevel level, Villager original) {
        // 创建影子村民
        EntityType<?> shadowVillagerType = ModEntities.SHADOW_VILLAGER.get();
        // Creation can yield null, in which case the villager is kept and a warning is logged.
        Entity shadowVillager = shadowVillagerType.m_20615_(level);
        if (shadowVillager == null) {
            ShadowEffectMod.LOGGER.warn("shadow_villager entity creation failed, cannot transform");
            return;
        }

        // 复制位置和旋转
        shadowVillager.m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
        shadowVillager.m_146922_(original.m_146908_());
        shadowVillager.m_146926_(original.m_146909_());

        // 保存原始村民数据到影子村民的 PersistentData（用于治愈恢复）
        CompoundTag originalTag = new CompoundTag();
        // The whole villager is serialised before removal, and that tag is what cureShadowVillager
        // later loads into a fresh villager.
        original.m_20240_(originalTag);
        shadowVillager.getPersistentData().m_128365_(ORIGINAL_VILLAGER_DATA_TAG, originalTag);
        // The UUID is stored next to the tag; the cure path requires this key to be present as
        // well.
        shadowVillager.getPersistentData().m_128362_(ORIGINAL_UUID_TAG, original.m_20148_());

        // 生成影子村民
        level.m_7967_(shadowVillager);

        // 移除原始村民（数据已保存供治愈使用）
        original.m_142687_(Entity.RemovalReason.DISCARDED);

        // This logs the position of the discarded villager, which matches the shadow villager's
        // position because it was copied from there.
        ShadowEffectMod.LOGGER.info("Villager transformed to shadow_villager at ({}, {}, {})",
                original.m_20185_(), original.m_20186_(), original.m_20189_());
    }

    // ==================== 影子村民AI保护 ====================

    // 村庄守卫日志冷却（防止每tick刷日志）：记录每个影子村民上次日志时间
    private static final Map<UUID, Long> VILLAGE_GUARD_LOG_COOLDOWN = new HashMap<>();

    /**
     * 村庄守卫保护：
     * 1. 拦截铁傀儡锁定影子村民
     * 2. 拦截影子村民锁定村民或铁傀儡（cancel target change）
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // 阻止铁傀儡锁定影子村民
        if (event.getEntity() instanceof IronGolem
                && event.getNewTarget() instanceof ShadowVillagerEntity) {
            // Cancelling stops the golem from taking a shadow villager as its new target.
            event.setCanceled(true);
            return;
        }
        // 阻止影子村民锁定村民或铁傀儡
        if (event.getEntity() instanceof ShadowVillagerEntity shadowVillager) {
            LivingEntity newTarget = event.getNewTarget();
            if (newTarget instanceof Villager || newTarget instanceof IronGolem) {
                // Cancelling only blocks the new target. If the shadow villager already has that
                // target, it is cleared just below as well.
                event.setCanceled(true);
                // 防御性清除已有的目标
                if (shadowVillager.m_5448_() == newTarget) {
                    shadowVillager.m_6710_(null);
                }
                // 日志（每实体10秒冷却，防刷屏）
                if (shadowVillager.m_9236_() instanceof ServerLevel level) {
                    long now = level.m_46467_();
                    Long last = VILLAGE_GUARD_LOG_COOLDOWN.get(shadowVillager.m_20148_());
                    // A log entry is written at most once per 200 game ticks for each shadow
                    // villager UUID. An entry at time 1000 suppresses another until time 1200.
                    if (last == null || now - last >= 200) {
                        VILLAGE_GUARD_LOG_COOLDOWN.put(shadowVillager.m_20148_(), now);
                        ShadowEffectMod.LOGGER.info("Shadow villager village-guard: canceled targeting {} at ({}, {}, {})",
                                    newTarget.m_6095_().m_147048_(),
                            String.format("%.0f", shadowVillager.m_20185_()), String.format("%.0f", shadowVillager.m_20186_()), String.format("%.0f", shadowVillager.m_20189_()));
                    }
                }
            }
        }
    }

    // ==================== 影子村民治愈 ====================

    /**
     * 右键影子村民触发治愈
     * 1. 影月期间禁止治愈
     * 2. 实体恢复：影子村民→原始村民（保留位置/UUID，效果移除）
     * 3. 消耗物品
     */
    @SubscribeEvent
    public static void onPlayerInteractEntity(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;

        Entity target = event.getTarget();
        Player player = event.getEntity();
        InteractionHand hand = event.getHand();
        ItemStack heldItem = player.m_21120_(hand);
        // The cast relies on the client-side return above.
        ServerLevel level = (ServerLevel) event.getLevel();
        
        // === 影月期间或村民被附身时禁止与村民交互 ===
        if (target instanceof Villager) {
            if (ShadowSunEventHandler.isShadowSunActive(level)) {
                event.setCancellationResult(InteractionResult.FAIL);
                event.setCanceled(true);
                return;
            }
            if (target instanceof LivingEntity living && living.m_21023_(ModEffects.SHADOW_POSSESSION.get())) {
                event.setCancellationResult(InteractionResult.FAIL);
                event.setCanceled(true);
                return;
            }
        }
        
        String cureItemId = ShadowConfig.INSTANCE.shadowVillagerCureItem.get();
        if (cureItemId == null || cureItemId.isEmpty()) return;

        ResourceLocation itemLoc = ResourceLocation.m_135820_(cureItemId);
        Item cureItem = ForgeRegistries.ITEMS.getValue(itemLoc);
        // An id that is not a registered item ends the handler, so a bad config value disables
        // curing instead of matching some other item.
        if (!ForgeRegistries.ITEMS.containsKey(itemLoc)) return;

        if (heldItem.m_41720_() != cureItem) return;
        if (!(target instanceof ShadowVillagerEntity)) return;

        // 检查影子村民是否有原始数据（=可治愈）
        CompoundTag entityTag = target.getPersistentData();
        // Only shadow villagers created by transformToShadowVillager carry this key; others cannot
        // be cured.
        if (!entityTag.m_128441_(ORIGINAL_VILLAGER_DATA_TAG)) return;

        // 影月期间禁止治愈
        if (ShadowSunEventHandler.isShadowSunActive(level)) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }

        if (cureShadowVillager(event.getLevel(), target, entityTag)) {
            // One item is taken from the held stack only when m_7500_ is false for the player.
            if (!player.m_7500_()) {
                heldItem.m_41774_(1);
            }
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            ShadowEffectMod.LOGGER.info("Shadow villager cured at ({}, {}, {})",
                    target.m_20185_(), target.m_20186_(), target.m_20189_());
        }
    }

    /**
     * The game skips a block's use when a sneaking player holds an item, unless a listener allows
     * it; the Shadow Isolator's upgrade is such a sneak-click, so block use is allowed on it.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The block at the clicked position is looked up so that only clicks on the Shadow
        // Isolator get block use allowed.
        if (event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof ShadowIsolatorBlock) {
            event.setUseBlock(Event.Result.ALLOW);
        }
    }

    /**
     * 将影子村民恢复为原始村民
     */
    private static boolean cureShadowVillager(Level level, Entity shadowVillager, CompoundTag shadowTag) {
        // Both keys are required, so data saved without the UUID key cannot be restored.
        if (!shadowTag.m_128441_(ORIGINAL_VILLAGER_DATA_TAG) ||
                !shadowTag.m_128441_(ORIGINAL_UUID_TAG)) {
            return false;
        }

        CompoundTag originalData = shadowTag.m_128469_(ORIGINAL_VILLAGER_DATA_TAG);
        if (originalData == null) return false;

        // 从保存的数据创建原始村民
        Villager originalVillager = EntityType.f_20492_.m_20615_(level);
        if (originalVillager == null) return false;

        // Loading the saved tag restores the villager's data, and the position and rotation are
        // then overwritten with the shadow villager's current values, so the restored villager
        // appears where the shadow villager stands.
        originalVillager.m_20258_(originalData);

        // 恢复位置和旋转
        originalVillager.m_6034_(shadowVillager.m_20185_(), shadowVillager.m_20186_(), shadowVillager.m_20189_());
        originalVillager.m_146922_(shadowVillager.m_146908_());
        originalVillager.m_146926_(shadowVillager.m_146909_());

        // 移除原始村民身上的影月负面效果
        originalVillager.m_21195_(ModEffects.SHADOW_POSSESSION.get());

        // 生成原始村民
        level.m_7967_(originalVillager);

        // 移除影子村民
        shadowVillager.m_142687_(Entity.RemovalReason.DISCARDED);

        // 恢复后重置原始村民的职业为 NONE
        VillagerData oldData = originalVillager.m_7141_();
        // The profession is replaced with the NONE profession while the type and level from the
        // saved data are kept.
        originalVillager.m_34375_(new VillagerData(
            oldData.m_35560_(), VillagerProfession.f_35585_, oldData.m_35576_()));

        return true;
    }

    /**
     * 尝试从影子村民恢复（公开API供修复系统调用）
     */
    public static boolean tryRevertShadowVillager(Level level, Entity shadowVillager) {
        if (!(shadowVillager instanceof ShadowVillagerEntity)) return false;
        if (level.m_5776_()) return false;

        CompoundTag tag = shadowVillager.getPersistentData();
        if (!tag.m_128441_(ORIGINAL_VILLAGER_DATA_TAG)) return false;

        return cureShadowVillager(level, shadowVillager, tag);
    }
}
