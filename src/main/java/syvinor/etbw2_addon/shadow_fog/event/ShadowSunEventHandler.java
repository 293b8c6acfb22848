/*
 * Runs a periodic overworld "shadow sun" event from the server tick. Each day number's window,
 * from tick 22800 to tick 12600 of the next day, is evaluated when it opens, and a queued command,
 * a fixed guarantee day or a random roll can start the event. While it is active, the tick handler
 * ends it once time leaves the window, spawns configured mobs once after noon, spawns one stalker
 * at a scheduled tick, and every 100 ticks applies effects to players and to configured monsters.
 * Per-dimension state lives in DimensionShadowData, fetched from ShadowEffectMod by dimension id,
 * while two static fields cache a gamerule value between start and end. Spawn events cancel
 * passive creature spawns while fog is on and, with the optional companion mod loaded, let through
 * only event spawns of the stalker; death events count defeats of tagged stalkers, and that count
 * picks the next stalker's tier.
 */
package syvinor.etbw2_addon.shadow_fog.event;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.common.ArmorCheck;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;
import syvinor.etbw2_addon.shadow_fog.network.ShadowSunPacket;

@Mod.EventBusSubscriber(modid = "shadow_fog")
public class ShadowSunEventHandler {
    /**
     * One shared generator feeds every roll in this class: the trigger chance, the peaceful
     * no-spawn chance, the stalker window and tick, spawn offsets and the choice of player.
     */
    private static final Random RANDOM = new Random();

    /**
     * 可选整合 "Born in Chaos: V1"：
     * 仅在该模组已加载时，本模组才接管暗影噬魂者（Nightmare Stalker）的生成控制。
     */
    private static final boolean BORN_IN_CHAOS_LOADED = ModList.get().isLoaded("born_in_chaos_v1");
    /**
     * Used in three places: the spawn filter, the stalker spawn and the death counter. The
     * companion mod's registry entry must carry exactly this namespace and path for any of them to
     * match.
     */
    private static final ResourceLocation NIGHTMARE_STALKER_ID =
            ResourceLocation.fromNamespaceAndPath("born_in_chaos_v1", "nightmare_stalker");

    /**
     * 检查指定世界（维度）当前是否处于暗影太阳激活状态。
     * @param level 服务端世界
     * @return 如果暗影太阳正在激活则返回 true
     */
    public static boolean isShadowSunActive(ServerLevel level) {
        if (level == null) {
            return false;
        }
        // The data is looked up by the dimension's id string. When no record exists for this
        // dimension the method reports false instead of creating one, unlike the tick handler,
        // which creates it.
        DimensionShadowData data = ShadowEffectMod.getDimensionData(level.m_46472_().m_135782_().toString());
        return data != null && data.isShadowSunActive();
    }

    /**
     * With these values a window lasts 13801 ticks: ticks 22800 through 23999 before midnight
     * (1200 ticks), then ticks 0 through 12600 of the next day. Only the last 1200 ticks of the
     * day, plus ticks 12601 through 22799, fall outside it.
     */
    private static final long TICKS_PER_DAY = 24000L;
    /** 暗影窗口开始：tick 22800 */
    private static final long WINDOW_START_TICK = 22800L;
    /** 暗影窗口结束（跨越日界）：tick 12600 */
    private static final long WINDOW_END_TICK = 12600L;
    /** 中午时刻 tick */
    private static final long NOON_TICK = 6000L;
    /** 固定触发间隔（天） */
    private static final long FIXED_TRIGGER_INTERVAL = 6L;

    // 数据类用于存储维度状态
    public static class DimensionShadowData extends SavedData {
        /**
         * All fields below start at their defaults for a new dimension. The event's state machine
         * reads and writes them through the setters, and only the save and load methods touch them
         * as a whole.
         */
        private boolean fogEnabled = false;
        private boolean debuffEnabled = true;
        private boolean shadowSunActive = false;
        private boolean noonSpawnTriggered = false;
        /**
         * A value of -1 means no stalker tick is scheduled. startShadowSun fills it in, and
         * endShadowSun puts -1 back so the spawn check in handleDuringShadowSun fails while the
         * event is inactive.
         */
        private long nightmareStalkerSpawnTick = -1;
        private boolean nightmareStalkerSpawned = false;
        /**
         * Never reset in the shown code, so defeats accumulate across events.
         * spawnNightmareStalker turns the count into a tier from 1 to 3.
         */
        private int nightmareStalkerDefeats = 0;

        // 概率触发系统
        private boolean dailyShouldTrigger = false;
        /**
         * Stays false until the first fixed-guarantee trigger. Until then the daily probability
         * roll is skipped entirely, so the first events come only from the guarantee or a queued
         * command.
         */
        private boolean firstFixedDone = false;
        /**
         * A value of -1 means uninitialised. The next in-window evaluation sets it to the current
         * day number plus the configured shadowCoolDay.
         */
        private long nextGuaranteedDay = -1;
        /**
         * Consumed by the next in-window evaluation of a day that has not yet triggered.
         * endShadowSun also clears it, so a request queued while an event runs is dropped.
         */
        private boolean commandQueued = false;

        // 日切换检测
        private long lastCheckedDay = -1;
        /**
         * Kept in memory only: the save method never writes it and load never reads it, so it is
         * false after a reload. The tick handler assigns it directly, without calling a setter.
         */
        private boolean wasOutsideWindow = false;

        // 和平生成限制
        private long peacefulRollDay = -1;
        /**
         * peacefulRollDay is counted from midnight, not from the window start. The pair makes the
         * daily no-spawn roll happen at most once per day number, and that still holds after a
         * reload.
         */
        private boolean peacefulNoSpawnToday = false;

        public boolean isFogEnabled() { return fogEnabled; }
        public void setFogEnabled(boolean value) {
            // 关闭再开启时重置概率状态
            boolean wasDisabled = !this.fogEnabled && value;
            this.fogEnabled = value;
            // The reset runs only on a false-to-true change. Calling setFogEnabled(true) while fog
            // is already on keeps the cycle, whereas off-then-on clears nextGuaranteedDay to -1,
            // so the cooldown is counted again from the next evaluation.
            if (value && wasDisabled) {
                this.nextGuaranteedDay = -1;
                this.firstFixedDone = false;
                this.dailyShouldTrigger = false;
                this.commandQueued = false;
            }
            // Every setter ends with this same call after writing its field. Direct field writes
            // elsewhere (wasOutsideWindow, and the lastCheckedDay and nextGuaranteedDay reads in
            // the tick handler) skip it.
            m_77762_();
        }

        public boolean isDebuffEnabled() { return debuffEnabled; }
        public void setDebuffEnabled(boolean value) {
            this.debuffEnabled = value;
            m_77762_();
        }

        public boolean isShadowSunActive() { return shadowSunActive; }
        public void setShadowSunActive(boolean value) {
            this.shadowSunActive = value;
            // 进入或退出时重置特殊生成
            this.noonSpawnTriggered = false;
            this.nightmareStalkerSpawned = false;
            m_77762_();
        }

        public boolean isNoonSpawnTriggered() { return noonSpawnTriggered; }
        public void setNoonSpawnTriggered(boolean value) {
            this.noonSpawnTriggered = value;
            m_77762_();
        }

        public long getNightmareStalkerSpawnTick() { return nightmareStalkerSpawnTick; }
        public void setNightmareStalkerSpawnTick(long value) {
            this.nightmareStalkerSpawnTick = value;
            m_77762_();
        }

        public boolean isNightmareStalkerSpawned() { return nightmareStalkerSpawned; }
        public void setNightmareStalkerSpawned(boolean value) {
            this.nightmareStalkerSpawned = value;
            m_77762_();
        }

        public int getNightmareStalkerDefeats() { return nightmareStalkerDefeats; }
        public void setNightmareStalkerDefeats(int value) {
            this.nightmareStalkerDefeats = value;
            m_77762_();
        }

        public boolean isDailyShouldTrigger() { return dailyShouldTrigger; }
        public void setDailyShouldTrigger(boolean value) {
            this.dailyShouldTrigger = value;
            m_77762_();
        }

        public boolean isFirstFixedDone() { return firstFixedDone; }
        public void setFirstFixedDone(boolean value) {
            this.firstFixedDone = value;
            m_77762_();
        }

        public long getNextGuaranteedDay() { return nextGuaranteedDay; }
        public void setNextGuaranteedDay(long value) {
            this.nextGuaranteedDay = value;
            m_77762_();
        }

        public boolean isCommandQueued() { return commandQueued; }
        public void setCommandQueued(boolean value) {
            this.commandQueued = value;
            m_77762_();
        }

        public long getLastCheckedDay() { return lastCheckedDay; }
        public void setLastCheckedDay(long value) {
            this.lastCheckedDay = value;
            m_77762_();
        }

        public long getPeacefulRollDay() { return peacefulRollDay; }
        public void setPeacefulRollDay(long value) { this.peacefulRollDay = value; m_77762_(); }
        public boolean isPeacefulNoSpawnToday() { return peacefulNoSpawnToday; }
        public void setPeacefulNoSpawnToday(boolean value) { this.peacefulNoSpawnToday = value; m_77762_(); }

        /**
         * Each field is stored under a key equal to its name. These keys must stay in step with
         * load, since a renamed key would read back as the tag's default on the next load.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("fogEnabled", fogEnabled);
            tag.m_128379_("debuffEnabled", debuffEnabled);
            tag.m_128379_("shadowSunActive", shadowSunActive);
            tag.m_128379_("noonSpawnTriggered", noonSpawnTriggered);
            tag.m_128356_("nightmareStalkerSpawnTick", nightmareStalkerSpawnTick);
            tag.m_128379_("nightmareStalkerSpawned", nightmareStalkerSpawned);
            tag.m_128405_("nightmareStalkerDefeats", nightmareStalkerDefeats);
            tag.m_128379_("dailyShouldTrigger", dailyShouldTrigger);
            tag.m_128379_("firstFixedDone", firstFixedDone);
            tag.m_128356_("nextGuaranteedDay", nextGuaranteedDay);
            tag.m_128379_("commandQueued", commandQueued);
            tag.m_128356_("lastCheckedDay", lastCheckedDay);
            tag.m_128356_("peacefulRollDay", peacefulRollDay);
            tag.m_128379_("peacefulNoSpawnToday", peacefulNoSpawnToday);
            // The running day keeps the spirit rule's value from before it, so a restart can restore it.
            if (shadowSunActive && spiritSunsetGameruleSaved) {
                tag.m_128379_("spiritSunsetGamerulePrev", spiritSunsetGamerulePrev);
            }
            return tag;
        }

        /**
         * Fills the fields directly, without the setters, so loading does not mark the record as
         * changed.
         */
        public static DimensionShadowData load(CompoundTag tag) {
            DimensionShadowData data = new DimensionShadowData();
            data.fogEnabled = tag.m_128471_("fogEnabled");
            data.debuffEnabled = tag.m_128471_("debuffEnabled");
            data.shadowSunActive = tag.m_128471_("shadowSunActive");
            data.noonSpawnTriggered = tag.m_128471_("noonSpawnTriggered");
            data.nightmareStalkerSpawnTick = tag.m_128454_("nightmareStalkerSpawnTick");
            data.nightmareStalkerSpawned = tag.m_128471_("nightmareStalkerSpawned");
            data.nightmareStalkerDefeats = tag.m_128451_("nightmareStalkerDefeats");
            data.dailyShouldTrigger = tag.m_128471_("dailyShouldTrigger");
            data.firstFixedDone = tag.m_128471_("firstFixedDone");
            data.nextGuaranteedDay = tag.m_128454_("nextGuaranteedDay");
            data.commandQueued = tag.m_128471_("commandQueued");
            data.lastCheckedDay = tag.m_128454_("lastCheckedDay");
            data.peacefulRollDay = tag.m_128454_("peacefulRollDay");
            data.peacefulNoSpawnToday = tag.m_128471_("peacefulNoSpawnToday");
            // This restores static fields that every level shares. A running event's saved value
            // therefore overwrites whatever cache is in memory when this dimension's data loads.
            if (data.shadowSunActive && tag.m_128441_("spiritSunsetGamerulePrev")) {
                spiritSunsetGamerulePrev = tag.m_128471_("spiritSunsetGamerulePrev");
                spiritSunsetGameruleSaved = true;
            }
            return data;
        }

        /**
         * 重置触发周期，在 currentDay + FIXED_TRIGGER_INTERVAL 开始新周期。
         */
        public void resetTriggerCycle(long currentDay) {
            // For example, resetTriggerCycle(10) sets the next guarantee to day 16 and clears
            // firstFixedDone. Probability rolls then stay off until that guarantee fires.
            this.nextGuaranteedDay = currentDay + FIXED_TRIGGER_INTERVAL;
            this.firstFixedDone = false;
            this.dailyShouldTrigger = false;
            this.commandQueued = false;
            m_77762_();
        }
    }

    // ==================== 主世界事件处理 ====================

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, in the END phase, only for server levels. The checks that follow
        // narrow it to the overworld, where the trigger logic lives.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) {
            return;
        }

        if (!(event.level instanceof ServerLevel level)) {
            return;
        }

        // 仅在主世界运行
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }

        // Unlike the lookups elsewhere, this call creates the overworld record if none exists yet.
        // The fog flag then gates everything after it.
        DimensionShadowData data = ShadowEffectMod.getOrCreateDimensionData(level);

        // 暗影雾未启用时跳过
        if (!data.isFogEnabled()) {
            return;
        }

        long timeOfDay = level.m_46468_();
        // Days are counted from the window's start at 22800, so the window that crosses midnight
        // belongs to a single day number and is evaluated once.
        long dayNumber = (timeOfDay + TICKS_PER_DAY - WINDOW_START_TICK) / TICKS_PER_DAY;
        // timeInDay is the position within the midnight-based day. For example, timeOfDay 36600
        // gives dayNumber (36600 + 1200) / 24000 = 1 and timeInDay 12600, which is the last tick
        // of day 1's window.
        long timeInDay = timeOfDay % TICKS_PER_DAY;
        boolean inWindow = isInShadowWindow(timeInDay);

        // 如果暗影太阳正在激活，处理正在进行的事件
        if (data.isShadowSunActive()) {
            // The active branch keeps lastCheckedDay equal to the current day number. So when the
            // event ends inside this branch, the same day already counts as checked and cannot
            // start again unless time jumps back into the window.
            if (data.lastCheckedDay != dayNumber) {
                data.setLastCheckedDay(dayNumber);
            }
            handleDuringShadowSun(level, data, timeOfDay);
            return;
        }

        // === 非暗影太阳状态 ===

        // 日切换检测 - 重置日常标志以进行新日评估
        if (data.lastCheckedDay != dayNumber && data.lastCheckedDay != -1) {
            // 新日已开始 - 重置每日状态
            data.setDailyShouldTrigger(false);
            // A new day number clears yesterday's pending trigger. In normal flow the day number
            // changes at tick 22800, which is exactly when the window opens, so the new day is
            // evaluated on that same tick.
            data.wasOutsideWindow = false;
        }

        // 如果当天已检查，通过重置 wasOutsideWindow
        // 当回到窗口时重新评估
        if (data.lastCheckedDay == dayNumber) {
            // 已在当前日检查过
            // 情况1：dailyShouldTrigger=true 但未激活（时间跳跃到窗口外）
            // 每20 tick重试激活，直到激活
            if (data.isDailyShouldTrigger() && inWindow && timeOfDay % 20 == 0) {
                // Case for a trigger that was decided but left the event inactive, for example
                // after the time was set out of the window and then back into it. The retry runs
                // only on ticks where timeOfDay is a multiple of 20, and immediately runs one tick
                // of event handling.
                ShadowEffectMod.LOGGER.info("Retry triggering shadow sun on day {} at tick {}", dayNumber, timeInDay);
                startShadowSun(level, data);
                handleDuringShadowSun(level, data, timeOfDay);
                return;
            }

            // 情况2：今天dailyShouldTrigger=false
            // 当前处于窗口外时记录 wasOutsideWindow
            if (!inWindow) {
                // Remembers that this already-checked day has been seen outside the window. A
                // later in-window tick of the same day number then qualifies for a fresh
                // evaluation.
                data.wasOutsideWindow = true;
            }

            // 仅当玩家从外部时间跳回窗口内时才重新评估
            if (!data.wasOutsideWindow || !inWindow || data.isDailyShouldTrigger()) {
                // Re-evaluating a day that was already checked needs wasOutsideWindow to have been
                // set earlier in that same day number. In normal flow a day number is evaluated
                // once, when it appears at tick 22800; its out-of-window stretch from tick 12601
                // ends with the next day number, so only a jump back into the window re-evaluates.
                return;
            }

            // 玩家刚跳回窗口 - 在本次评估中重置标志
            data.wasOutsideWindow = false;
            // From here on the code runs the same full evaluation that a new day gets, including a
            // new probability roll.
            ShadowEffectMod.LOGGER.info("Re-evaluating shadow sun triggers on day {} (player jumped back into window)", dayNumber);
        }

        // 仅在窗口期内评估触发器
        if (!inWindow) {
            // Returning here without recording the day means a day number first seen outside the
            // window is still evaluated when the window is entered later.
            return;
        }

        // 更新日检查
        if (data.lastCheckedDay != dayNumber) {
            // Recording the day before the trigger checks means that, even when nothing fires,
            // later ticks of this window take the already-checked path and do not roll again.
            data.setLastCheckedDay(dayNumber);
        }
        data.wasOutsideWindow = false;

        // 初始化首次触发日
        if (data.nextGuaranteedDay == -1) {
            // Example: the first evaluation on day 2 with shadowCoolDay 3 sets the first guarantee
            // to day 5. Days 2 through 4 can start the event only through a queued command,
            // because firstFixedDone is still false.
            data.setNextGuaranteedDay(dayNumber + ShadowConfig.INSTANCE.shadowCoolDay.get());
            ShadowEffectMod.LOGGER.info("Initialized first guaranteed shadow sun at day {}", data.nextGuaranteedDay);
        }

        // === 触发器检查（严格优先级顺序）===
        boolean triggered = false;

        // Trigger 1: Queued command (one-time highest priority)
        if (data.isCommandQueued()) {
            // The flag is cleared before the start, so one queued request gives exactly one event.
            // It takes priority, which leaves the guarantee day due for a later evaluation.
            data.setCommandQueued(false);
            triggered = true;
            ShadowEffectMod.LOGGER.info("Queued command shadow sun triggered on day {}", dayNumber);
        }

        // Trigger 2: Fixed guarantee (every FIXED_TRIGGER_INTERVAL days)
        if (!triggered && dayNumber >= data.nextGuaranteedDay) {
            // The next guarantee counts from the day it fired, not from the day it was due. For
            // example, firing on day 5 schedules day 11, and days 6 through 10 use the probability
            // roll.
            data.setFirstFixedDone(true);
            data.setNextGuaranteedDay(dayNumber + FIXED_TRIGGER_INTERVAL);
            triggered = true;
            ShadowEffectMod.LOGGER.info("Fixed guaranteed shadow sun triggered on day {} (next at day {})",
                    dayNumber, data.nextGuaranteedDay);
        }

        // Trigger 3: Probability trigger (daily roll once the first fixed trigger is done)
        if (!triggered && data.isFirstFixedDone()) {
            // shadowDayRate is compared against a uniform double in [0, 1). A rate of 0 never
            // fires, a rate of 1 always fires, and 0.25 fires on about one evaluated day in four.
            double rate = ShadowConfig.INSTANCE.shadowDayRate.get();
            if (RANDOM.nextDouble() < rate) {
                triggered = true;
                ShadowEffectMod.LOGGER.info("Probability shadow sun triggered on day {} (rate={})", dayNumber, rate);
            }
        }

        if (triggered) {
            // startShadowSun sets this flag as well. The handling that follows on the same tick
            // means an event started at tick 22800 immediately gets its window check and any
            // debuff due on this tick.
            data.setDailyShouldTrigger(true);
            startShadowSun(level, data);
            // 立即执行 shadow sun 的此刻操作
            handleDuringShadowSun(level, data, timeOfDay);
        }
    }

    private static void handleDuringShadowSun(ServerLevel level, DimensionShadowData data, long timeOfDay) {
        // Runs each tick while the event is active, and also right after it starts. The window
        // check comes first, so no spawns or effects happen on a tick that ends the event.
        long timeInDay = timeOfDay % TICKS_PER_DAY;

        // 检查暗影窗口是否仍然有效（处理时间跳跃）
        if (!isInShadowWindow(timeInDay)) {
            // This is the normal way an event finishes: the first tick after 12600 (or after a
            // time jump out of the window) ends it.
            ShadowEffectMod.LOGGER.info("Shadow sun ended: time jumped outside window (tick={})", timeInDay);
            endShadowSun(level, data);
            return;
        }

        if (level.m_46472_() == Level.f_46428_) {
            // 中午时刻怪物生成
            if (!data.isNoonSpawnTriggered() && timeInDay >= NOON_TICK && timeInDay <= WINDOW_END_TICK) {
                // The upper bound keeps the noon wave out of the pre-midnight part of the window.
                // For example, timeInDay 23000 is at least 6000 but fails the ≤ 12600 check, so
                // the wave comes only after tick 6000 of the following day.
                spawnNoonMonsters(level);
                data.setNoonSpawnTriggered(true);
            }

            // 检查暗影噬魂者生成
            long target = data.getNightmareStalkerSpawnTick();
            // A target above 12600 can never meet both bounds, so the stalker appears only for
            // targets from 0 to 12600. The flag is set whether or not a spawn position was found,
            // so a failed spawn is not retried in the same event.
            if (!data.isNightmareStalkerSpawned() && target >= 0 && timeInDay >= target && timeInDay <= WINDOW_END_TICK) {
                spawnNightmareStalker(level);
                data.setNightmareStalkerSpawned(true);
            }
        }

        // 定期应用 debuff（每5秒）
        if (timeOfDay % 100 == 0) {
            // The period is 100 ticks and each effect lasts 200 ticks, so a player who stays
            // exposed keeps the effects without a gap. After the event ends they run out within
            // 200 ticks.
            applyPlayerDebuffs(level, data);
            buffShadowMonsters(level);
        }
    }

    /**
     * 检查给定一天时间是否处于暗影太阳窗口内。
     * 窗口跨越两日：开始 tick 22800 到结束 tick 12600（次日）。
     */
    public static boolean isInShadowWindow(long timeInDay) {
        // Examples: 23500 and 6000 are inside the window, 12600 is its last tick, and 12601 and
        // 22799 are outside it.
        return timeInDay >= WINDOW_START_TICK || timeInDay <= WINDOW_END_TICK;
    }

    /**
     * 检查是否应允许和平生物生成。
     * 暗影雾启用时，若今日掷骰结果为"无生成日"则阻止，否则仅在配置的时间窗口内允许。
     * 在暗影太阳期间始终允许。
     */
    public static boolean shouldAllowPeacefulSpawn(ServerLevel level) {
        // The checks run in order: the feature switch, then missing data or fog off, then an
        // active event. Any of these allows the spawn before the daily roll or the time windows
        // are consulted.
        if (!ShadowConfig.INSTANCE.peacefulSpawnLimitEnabled.get()) {
            return true;
        }
        DimensionShadowData data = ShadowEffectMod.getDimensionData(level.m_46472_().m_135782_().toString());
        if (data == null || !data.isFogEnabled()) {
            return true;
        }

        if (data.isShadowSunActive()) {
            return true;
        }

        long timeOfDay = level.m_46468_();
        // This day number is counted from midnight, unlike the window-based count in the tick
        // handler, so the peaceful roll changes at tick 0.
        long dayNumber = timeOfDay / TICKS_PER_DAY;
        long timeInDay = timeOfDay % TICKS_PER_DAY;

        // 每天首次检查时掷骰子
        if (data.getPeacefulRollDay() != dayNumber) {
            // The result is stored in the dimension data, so every spawn check of the same day
            // number sees the same outcome instead of rolling again.
            double dailyChance = ShadowConfig.INSTANCE.peacefulNoSpawnDailyChance.get();
            boolean noSpawnToday = RANDOM.nextDouble() < dailyChance;
            data.setPeacefulRollDay(dayNumber);
            data.setPeacefulNoSpawnToday(noSpawnToday);
            ShadowEffectMod.LOGGER.info("Peaceful spawn roll for day {}: noSpawnToday={}", dayNumber, noSpawnToday);
        }

        if (data.isPeacefulNoSpawnToday()) {
            return false;
        }

        // 检查时间窗口
        int[][] windows = ShadowConfig.pairedWindows(
                ShadowConfig.INSTANCE.peacefulSpawnStartTicks.get(),
                ShadowConfig.INSTANCE.peacefulSpawnEndTicks.get(),
                4000, 8000
        );
        // The day time is cast to int and tested against every configured pair. The spawn is
        // allowed if it falls in any of them.
        return ShadowConfig.inAnyWindow((int) timeInDay, windows);
    }

    private static void startShadowSun(ServerLevel level, DimensionShadowData data) {
        // State is written first, then the stalker tick is scheduled, then the gamerule change and
        // the client packet follow. setShadowSunActive already clears both spawn flags.
        data.setShadowSunActive(true);
        data.setNoonSpawnTriggered(false);
        data.setNightmareStalkerSpawned(false);

        // 安排暗影噬魂者生成时间
        int[][] windows = ShadowConfig.pairedWindows(
                ShadowConfig.INSTANCE.nightmareStalkerSpawnStartTicks.get(),
                ShadowConfig.INSTANCE.nightmareStalkerSpawnEndTicks.get(),
                ShadowConfig.INSTANCE.nightmareStalkerSpawnStartTick.get(),
                ShadowConfig.INSTANCE.nightmareStalkerSpawnEndTick.get()
        );
        int[] chosen = windows[RANDOM.nextInt(windows.length)];
        // The target is picked uniformly from the inclusive range of one randomly chosen window.
        // For example, window [3000, 5000] with a roll of 0.5 gives 3000 + (long) (0.5 * 2001) =
        // 3000 + 1000 = 4000.
        long target = chosen[0] + (long) (RANDOM.nextDouble() * (chosen[1] - chosen[0] + 1));
        data.setNightmareStalkerSpawnTick(target);
        data.setDailyShouldTrigger(true);

        // 在 Shadow Sun 有效期内禁用 Born in Chaos 灵体日落游戏规则，
        // 防止灵体在阳光下消失
        disableSpiritSunsetGamerule(level);

        // 通知所有客户端暗影太阳开始
        PacketHandler.sendToAll(new ShadowSunPacket(true));

        ShadowEffectMod.LOGGER.info("Shadow Sun started! Nightmare Stalker target tick = {}", target);
    }

    private static void endShadowSun(ServerLevel level, DimensionShadowData data) {
        // Clears every per-event field. The stalker tick goes back to -1 and any queued command is
        // discarded, before the gamerule is restored and clients are told.
        data.setShadowSunActive(false);
        data.setNoonSpawnTriggered(false);
        data.setNightmareStalkerSpawned(false);
        data.setNightmareStalkerSpawnTick(-1);
        data.setDailyShouldTrigger(false);
        data.setCommandQueued(false);

        // 恢复 Born in Chaos 灵体日落游戏规则至原始值
        restoreSpiritSunsetGamerule(level);

        // 通知所有客户端暗影太阳结束
        PacketHandler.sendToAll(new ShadowSunPacket(false));

        ShadowEffectMod.LOGGER.info("Shadow Sun ended.");
    }

    /**
     * 在给定世界中强制停止 Shadow Sun（运行中时），立即清理状态和游戏规则。
     */
    public static void forceStopShadowSun(ServerLevel level) {
        // Creates the data if it is missing, and does nothing when no event is running.
        DimensionShadowData data = ShadowEffectMod.getOrCreateDimensionData(level);
        if (data.isShadowSunActive()) {
            long dayNumber = (level.m_46468_() + TICKS_PER_DAY - WINDOW_START_TICK) / TICKS_PER_DAY;
            // Recording the current window-based day marks it as checked, so the tick handler does
            // not start the event again in this window unless time leaves it and comes back.
            data.setLastCheckedDay(dayNumber);
            endShadowSun(level, data);
        }
    }

    private static void spawnNoonMonsters(ServerLevel level) {
        // Nothing spawns when the list is empty or no players are in the level. Spectators and
        // creative players are skipped by the checks below.
        List<? extends String> monsterIds = ShadowConfig.INSTANCE.shadowSunNoonSpawn.get();
        if (monsterIds.isEmpty()) return;

        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;

        // 每个玩家附近为每种配置的怪物各生成3只
        for (ServerPlayer player : players) {
            if (player.m_5833_() || player.m_7500_()) continue;

            for (int i = 0; i < 3; i++) {
                // Each of the three positions is offset by up to 10 blocks on x and z. For
                // example, a roll of 0.9 gives (0.9 - 0.5) * 20 = +8.
                double x = player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 20;
                double z = player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 20;

                double y = player.m_20186_() + 2;
                // Every configured id spawns at each position, so a list of two ids gives six mobs
                // per eligible player, all placed 2 blocks above the player's height.
                for (String mobId : monsterIds) {
                    ResourceLocation typeId = ResourceLocation.m_135820_(mobId);
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
                    // Ids missing from the registry are skipped, and types whose created entity is
                    // not a Mob are ignored.
                    if (ForgeRegistries.ENTITY_TYPES.containsKey(typeId)) {
                        Entity entity = type.m_20615_(level);
                        if (entity instanceof Mob mob) {
                            mob.m_6034_(x, y, z);
                            // Finalised with the EVENT spawn type, which is the type the spawn
                            // filter below checks for.
                            mob.m_6518_(level, level.m_6436_(BlockPos.m_274561_(x, y, z)),
                                    MobSpawnType.EVENT, null, null);
                            level.m_7967_(mob);
                        }
                    }
                }
            }
        }
    }

    private static void applyPlayerDebuffs(ServerLevel level, DimensionShadowData data) {
        // Both the per-dimension debuff flag and the global config switch must be on. Players
        // wearing shadow armor are exempt.
        if (!data.isDebuffEnabled() || !ShadowConfig.INSTANCE.shadowSunDebuff.get()) return;

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || player.m_7500_()) continue;

            // 暗影装备免疫
            if (ArmorCheck.isWearingShadowArmor(player)) continue;

            // 应用 debuffs（持续短暂，需要持续应用）
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0, false, false));
            // All three effects use amplifier 0 with the ambient and particle flags false, and
            // 200-tick durations that the 100-tick cycle refreshes.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 0, false, false));
        }
    }

    private static void buffShadowMonsters(ServerLevel level) {
        // Scans every entity in the level and matches living mobs by their registry id string
        // against the shadowMonsters list.
        List<? extends String> monsterIds = ShadowConfig.INSTANCE.shadowMonsters.get();
        if (monsterIds.isEmpty()) return;
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Mob mob) || !mob.m_6084_()) continue;
            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
            if (mobId == null || !monsterIds.contains(mobId.toString())) continue;
            // Two effects are given at amplifier 1 (level II) and one at amplifier 0. Like the
            // player effects, they last 200 ticks and are refreshed every 100 ticks.
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0, false, false));
        }
    }

    /**
     * 暗影雾启用时取消被动生物（CREATURE）的生成；
     * Born in Chaos 已加载且由本模组控制时，仅允许以事件方式生成暗影噬魂者。
     */
    @SubscribeEvent
    public static void onCheckSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Client-side levels and non-server levels are ignored. The data lookup may return null,
        // because it does not create a record.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        String dimensionId = serverLevel.m_46472_().m_135782_().toString();
        DimensionShadowData data = ShadowEffectMod.getDimensionData(dimensionId);

        // Born in Chaos: V1 Nightmare Stalker 生成控制
        // 如果 Born in Chaos 已加载且 nightmareStalkerSpawnInShadowSun=true，
        // 取消所有非事件方式的 Nightmare Stalker 生成，仅保留 Shadow Sun 专属生成。
        if (BORN_IN_CHAOS_LOADED && ShadowConfig.INSTANCE.nightmareStalkerSpawnInShadowSun.get()) {
            // This filter runs before the fog check, so while the companion mod and the config are
            // on it applies in every dimension, whether or not fog is enabled there.
            ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
            if (typeId != null && typeId.equals(NIGHTMARE_STALKER_ID)) {
                // 仅让事件方式的生成通过
                if (event.getSpawnType() != MobSpawnType.EVENT) {
                    // Only spawns finalised as EVENT pass, and spawnNightmareStalker uses that
                    // type. A stalker never reaches the creature check below, because this branch
                    // returns.
                    event.setSpawnCancelled(true);
                }
                return;
            }
        }

        // 暗影雾启用时取消被动生物生成
        if (data == null || !data.isFogEnabled()) return;
        // Only the CREATURE category is cancelled, so monster spawns continue while fog is on.
        if (event.getEntity().m_6095_().m_20674_() == MobCategory.CREATURE) {
            event.setSpawnCancelled(true);
        }
    }

    /**
     * 世界加载时初始化暗影数据并更新 Born in Chaos 游戏规则。
     */
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Creates the dimension record at load time, so later lookups that do not create one can
        // find it.
        ShadowEffectMod.getOrCreateDimensionData(level);

        // 当加载主世界时，置为 Born in Chaos 的 theappearanceoftheNightmareStalker
        // 游戏规则匹配我们的配置设置，以便其内部生成调度器不干扰。
        if (BORN_IN_CHAOS_LOADED && level.m_46472_() == Level.f_46428_) {
            // Done only for the overworld, because that is the level whose gamerules this handler
            // changes.
            updateNightmareStalkerGamerule(level);
        }
    }

    private static void spawnNightmareStalker(ServerLevel level) {
        // Gives up silently when the companion mod is absent, the config switch is off, the type
        // is not registered, or the level is not the overworld.
        if (!BORN_IN_CHAOS_LOADED) {
            return;
        }
        if (!ShadowConfig.INSTANCE.nightmareStalkerSpawnInShadowSun.get()) {
            return;
        }
        EntityType<?> stalkerType = ForgeRegistries.ENTITY_TYPES.getValue(NIGHTMARE_STALKER_ID);
        if (stalkerType == null) return;

        // 仅在主世界生成
        if (level.m_46472_() != Level.f_46428_) return;

        DimensionShadowData data = ShadowEffectMod.getDimensionData(level.m_46472_().m_135782_().toString());
        // Examples: with 0 defeats the tier is 1, with 1 it is 2, and with 5 it is min(6, 3) = 3.
        int defeats = data != null ? data.getNightmareStalkerDefeats() : 0;

        // 映射击败次数到层级：0->1, 1->2, >=2->3
        int tier = Math.min(defeats + 1, 3);

        // 选择随机玩家作为附近参考
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;

        // 在距玩家 96-196 格处寻找安全位置，最多尝试20次
        for (int attempt = 0; attempt < 20; attempt++) {
            // A player is chosen again on every attempt. Picking a spectator or creative player
            // uses up that attempt, so a level with only such players always fails after 20
            // attempts.
            ServerPlayer player = players.get(RANDOM.nextInt(players.size()));

            // 跳过创造/观察者玩家
            if (player.m_5833_() || player.m_7500_()) continue;

            double angle = RANDOM.nextDouble() * Math.PI * 2.0;
            // The distance falls in [96, 196), at a uniformly random angle. For example, angle 0
            // and a roll of 0.5 place it 146 blocks east of the player.
            double distance = 96.0 + RANDOM.nextDouble() * 100.0;
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double z = player.m_20189_() + Math.sin(angle) * distance;

            // 从高处向下寻找安全地面位置
            BlockPos spawnPos = findSafeSpawnPos(level, x, z);
            // A column with no standing room (no block passing the ground check with two air
            // blocks above) is skipped, and another attempt is made.
            if (spawnPos == null) continue;

            Entity entity = stalkerType.m_20615_(level);
            if (entity instanceof Mob mob) {
                // The mob is centred in the block by the +0.5 on x and z. It is finalised with the
                // EVENT type so that onCheckSpawn lets it through.
                mob.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                mob.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);

                // 根据击败次数应用层级加成
                applyStalkerTier(mob, tier);

                // 标记为 Shadow Sun Nightmare Stalker 以便击败时跟踪
                mob.m_20049_(STALKER_SHADOW_DAY_TAG);

                // The tag is added before the mob enters the level. onLivingDeath relies on that
                // tag to count only defeats of event-spawned stalkers.
                level.m_7967_(mob);
                ShadowEffectMod.LOGGER.info("Nightmare Stalker (tier {}) spawned at ({}, {}, {}) during Shadow Sun (random tick)",
                        tier, spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());

                // 向所有玩家发送警告消息
                for (ServerPlayer p : level.m_6907_()) {
                    if (!p.m_5833_() && !p.m_7500_()) {
                        p.m_213846_(Component.m_237115_("shadow_fog.nightmare_stalker.warning"));
                    }
                }
                // Returns after the first successful spawn, so at most one stalker appears per
                // call.
                return;
            }
        }

        // Reached only when all 20 attempts fail. The caller still marks the stalker as spawned
        // for this event.
        ShadowEffectMod.LOGGER.warn("Failed to find safe spawn position for Nightmare Stalker after 20 attempts");
    }

    // 三级攻击加成属性修饰符 UUID
    private static final UUID STALKER_TIER3_ATTACK_UUID = UUID.fromString("a1b2c3d4-0000-4e00-8000-000000000001");
    // Shadow Sun 生成的 Nightmare Stalker 标签
    private static final String STALKER_SHADOW_DAY_TAG = "shadow_fog_stalker_spawn";

    /**
     * 根据击败次数应用层级能力加成。
     */
    private static void applyStalkerTier(Mob mob, int tier) {
        // All three config values are read whatever the tier. For tier 1 none of them is used.
        double tier2Hp = ShadowConfig.INSTANCE.nightmareStalkerTier2MaxHp.get();
        double tier3Hp = ShadowConfig.INSTANCE.nightmareStalkerTier3MaxHp.get();
        double tier3Atk = ShadowConfig.INSTANCE.nightmareStalkerTier3AttackBonus.get();

        // Tier 3 replaces the max health base value and fills current health to match, then adds a
        // flat attack bonus under a fixed modifier id and name.
        if (tier >= 3) {
            mob.m_21051_(Attributes.f_22276_).m_22100_(tier3Hp);
            mob.m_21153_((float) tier3Hp);
            mob.m_21051_(Attributes.f_22281_).m_22125_(
                    new AttributeModifier(STALKER_TIER3_ATTACK_UUID, "shadow_fog.stalker.tier3_attack",
                            tier3Atk, AttributeModifier.Operation.ADDITION));
        } else if (tier == 2) {
            // Tier 2 changes only max and current health. Setting current health right after the
            // max makes the mob start at full tier health.
            mob.m_21051_(Attributes.f_22276_).m_22100_(tier2Hp);
            mob.m_21153_((float) tier2Hp);
        }
        // Tier 1 keeps the default attributes
    }

    /**
     * Updates Born in Chaos: V1 gamerule 'theappearanceoftheNightmareStalker'
     * to match our nightmareStalkerSpawnInShadowSun config.
     * If config is true (we control spawn), Born in Chaos should NOT spawn naturally.
     * If config is false (natural spawns allowed), Born in Chaos SHOULD spawn naturally.
     */
    private static void updateNightmareStalkerGamerule(ServerLevel level) {
        // The companion mod's rule key is reached through reflection, so this class compiles and
        // runs without that mod. The rule is written only when its value differs from the target.
        if (!BORN_IN_CHAOS_LOADED) return;
        try {
            Class<?> clazz = Class.forName("net.mcreator.borninchaosv.init.BornInChaosV1ModGameRules");
            Field field = clazz.getField("THEAPPEARANCEOFTHENIGHTMARESTALKER");
            @SuppressWarnings("unchecked")
            GameRules.Key<GameRules.BooleanValue> key = (GameRules.Key<GameRules.BooleanValue>) field.get(null);
            GameRules rules = level.m_46469_();
            // When our mod controls spawning (config=true), disable Born in Chaos internal scheduler
            // When our mod does NOT control spawning (config=false), enable Born in Chaos internal scheduler
            boolean shouldBeEnabled = !ShadowConfig.INSTANCE.nightmareStalkerSpawnInShadowSun.get();
            // The rule is set to the opposite of nightmareStalkerSpawnInShadowSun. For example,
            // config true makes the target false, and a rule that is currently true is switched
            // off.
            boolean currentValue = rules.m_46207_(key);
            if (currentValue != shouldBeEnabled) {
                rules.m_46170_(key).m_46246_(shouldBeEnabled, level.m_7654_());
                ShadowEffectMod.LOGGER.info("Born in Chaos gamerule 'theappearanceoftheNightmareStalker' set to: {}", shouldBeEnabled);
            }
        } catch (Exception e) {
            // Any failure in the lookup, cast or write, such as a renamed class or field, is
            // logged as a warning and leaves the rule unchanged.
            ShadowEffectMod.LOGGER.warn("Failed to update Born in Chaos nightmare stalker gamerule: {}", e.getMessage());
        }
    }

    /**
     * 禁用 Born in Chaos: V1 灵体日落游戏规则 'disappearanceOfSpiritUnderTheSun'。
     * 在 Shadow Sun 开始时调用，原始值缓存到 {@link #spiritSunsetGamerulePrev}。
     */
    private static void disableSpiritSunsetGamerule(ServerLevel level) {
        // Called from startShadowSun. The real work is done by updateSpiritSunsetGamerule on its
        // disable path.
        updateSpiritSunsetGamerule(level, true);
    }

    /**
     * 将 Born in Chaos: V1 灵体日落游戏规则恢复至原始值。
     * 在 Shadow Sun 结束后调用。
     */
    private static void restoreSpiritSunsetGamerule(ServerLevel level) {
        // Called from endShadowSun. It has an effect only if an earlier disable cached a value.
        updateSpiritSunsetGamerule(level, false);
    }

    /**
     * Updates Born in Chaos: V1 gamerule 'disappearanceOfSpiritUnderTheSun'.
     * @param disable Whether to disable the rule during Shadow Sun.
     */
    private static void updateSpiritSunsetGamerule(ServerLevel level, boolean disable) {
        if (!BORN_IN_CHAOS_LOADED) return;
        // Uses the same reflective key lookup as the stalker rule. On failure the cache flags are
        // not touched.
        try {
            Class<?> clazz = Class.forName("net.mcreator.borninchaosv.init.BornInChaosV1ModGameRules");
            Field field = clazz.getField("DISAPPEARANCEOFSPIRITSUNDERTHESUN");
            @SuppressWarnings("unchecked")
            GameRules.Key<GameRules.BooleanValue> key = (GameRules.Key<GameRules.BooleanValue>) field.get(null);
            GameRules rules = level.m_46469_();
            if (disable) {
                // 缓存原始值并禁用
                spiritSunsetGamerulePrev = rules.m_46207_(key);
                // The current value is cached even when it is already false, so that restoring
                // later writes back exactly what was found.
                spiritSunsetGameruleSaved = true;
                // The rule is switched off only when it was on. A rule that was already false
                // stays as it is.
                if (spiritSunsetGamerulePrev) {
                    rules.m_46170_(key).m_46246_(false, level.m_7654_());
                    ShadowEffectMod.LOGGER.info("Born in Chaos gamerule 'disappearanceOfSpiritUnderTheSun' disabled during Shadow Sun");
                }
            } else {
                // 恢复原始值
                if (spiritSunsetGameruleSaved) {
                    // Restores the cached value once, then clears the saved flag, so a second
                    // restore without a new disable does nothing.
                    rules.m_46170_(key).m_46246_(spiritSunsetGamerulePrev, level.m_7654_());
                    spiritSunsetGameruleSaved = false;
                    ShadowEffectMod.LOGGER.info("Born in Chaos gamerule 'disappearanceOfSpiritUnderTheSun' restored to: {}", spiritSunsetGamerulePrev);
                }
            }
        } catch (Exception e) {
            // If the lookup fails here, nothing was changed, and the cache stays as it was before
            // this call.
            ShadowEffectMod.LOGGER.warn("Failed to update Born in Chaos spirit-sunset gamerule: {}", e.getMessage());
        }
    }

    /** 是否已缓存及缓存的原始 'disappearanceOfSpiritUnderTheSun' 游戏规则值 */
    private static boolean spiritSunsetGameruleSaved = false;
    /**
     * These two fields are static, so every level shares one cache. The data of a running Shadow
     * Sun saves the cached value and its load brings it back, so a restart during the day still
     * restores the rule.
     */
    private static boolean spiritSunsetGamerulePrev = true;

    /**
     * 追踪 Shadow Sun 暗影噬魂者的击败次数。
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Counts a death only when all the checks pass: the mob is the stalker type, it carries
        // the event tag, and it died in the overworld with existing dimension data.
        if (!(event.getEntity() instanceof Mob mob)) return;

        // 检查是否为 Born in Chaos 的 Nightmare Stalker
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (id == null || !NIGHTMARE_STALKER_ID.equals(id)) return;

        // 验证是 Shadow Sun 生成（标记存在）
        if (!mob.m_19880_().contains(STALKER_SHADOW_DAY_TAG)) return;

        // The tag check runs before the level check, so tagged stalkers that died elsewhere are
        // ignored after being matched.
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        String dimensionId = level.m_46472_().m_135782_().toString();
        DimensionShadowData data = ShadowEffectMod.getDimensionData(dimensionId);
        if (data == null) return;

        // The count is written through the setter, which marks the data changed. The next event's
        // tier is taken from this value.
        data.setNightmareStalkerDefeats(data.getNightmareStalkerDefeats() + 1);
        // Removing the tag after counting means a repeated death event for the same mob cannot be
        // counted twice.
        mob.m_20137_(STALKER_SHADOW_DAY_TAG);
        ShadowEffectMod.LOGGER.info("Nightmare Stalker (shadow-day spawn) defeated. Total defeats = {}",
                data.getNightmareStalkerDefeats());
    }

    /**
     * 在 (x, z) 处从地图顶部向下扫描找到安全生成位置。
     * 返回空气方块位置，其下有固体地面，空间容纳2格怪物。
     */
    private static BlockPos findSafeSpawnPos(ServerLevel level, double x, double z) {
        // 从地图顶部下方1格（最高320）开始向下扫描
        int startY = Math.min(level.m_151558_() - 1, 320);
        // The cast to int truncates toward zero, so x = -3.7 scans column -3 and x = 3.7 scans
        // column 3. The scan starts at whichever is lower: one below the build-height value or
        // 320.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) x, startY, (int) z);

        // The loop stops once y reaches the level's minimum plus 2, and returns null if no spot
        // was found by then.
        while (pos.m_123342_() > level.m_141937_() + 2) {
            // The position moves down before its first check, so the first block tested is one
            // below startY.
            pos.m_122173_(Direction.DOWN);
            BlockPos current = pos.m_7949_();
            BlockState groundState = level.m_8055_(current);

            // 检查此位置是否有固体地面
            if (groundState.m_280296_()) {
                // 检查上面的2格空间是否为空气
                BlockState feet = level.m_8055_(current.m_7494_());
                BlockState head = level.m_8055_(current.m_6630_(2));
                // Both blocks above the ground must pass the air check, which leaves room for a
                // mob 2 blocks tall. The returned position is the first air block, directly on the
                // ground.
                if (feet.m_60795_() && head.m_60795_()) {
                    return current.m_7494_();
                }
            }
        }
        // Null tells spawnNightmareStalker to move on to its next attempt.
        return null;
    }
}
