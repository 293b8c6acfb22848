/*
 * Defines the Forge configuration for the shadow fog addon and exposes each setting as a public
 * handle on one shared instance. The static initializer runs the private constructor through a
 * Forge builder, which records every setting under nested sections rooted at shadow_fog and yields
 * both the instance and the built spec. Colour settings are stored as plain integer lists; the
 * getters clamp them to 0~255 and substitute per-channel defaults when they are short. Spawn-time
 * settings are stored as parallel start/end lists. pairedWindows turns those lists into inclusive
 * within-day tick ranges, and inAnyWindow tests a tick against those ranges.
 */
package syvinor.etbw2_addon.shadow_fog.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds one handle per setting; each handle reads the current value from the loaded file on every
 * get(), so no value is cached here.
 */
public class ShadowConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ShadowConfig INSTANCE;

    static {
        // configure hands a fresh builder to the private constructor and then builds the spec from
        // everything the constructor defined, so SPEC and INSTANCE always describe the same set of
        // keys; values read through INSTANCE reflect the file only after SPEC is registered and
        // loaded by Forge.
        final Pair<ShadowConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(ShadowConfig::new);
        SPEC = pair.getRight();
        INSTANCE = pair.getLeft();
    }

    // 暗影怪物、护甲豁免与暗影之日配置
    public final ConfigValue<List<? extends String>> shadowMonsters;
    /**
     * Holds entity ID strings, defaulting to an empty list; the noon and overworld-only behaviour
     * comes from the setting's description text, not from anything in this class.
     */
    public final ConfigValue<List<? extends String>> shadowSunNoonSpawn;
    public final ConfigValue<List<? extends String>> shadowArmorSetIds;
    /**
     * Stored as a probability in 0.0~1.0 with a default of 0.16, so a value outside that range in
     * the file is rejected by the spec's range check.
     */
    public final DoubleValue shadowDayRate;
    public final IntValue shadowCoolDay;

    // 雾效视觉颜色配置
    public final ConfigValue<List<? extends Integer>> fogRGB;
    public final ConfigValue<List<? extends Integer>> skyRGB;
    /**
     * fogStart and fogRange are separate non-negative distances; this class does not check how
     * they relate to each other.
     */
    public final IntValue fogStart;
    public final IntValue fogRange;
    public final BooleanValue fullScreenFog;

    // 全屏边框配置
    public final BooleanValue enableShadowBorder;
    /**
     * Free-form string with no validation; isBorderTextureMode decides which mode applies.
     */
    public final ConfigValue<String> fogBorderMode;
    public final ConfigValue<List<? extends Integer>> borderRGB;
    public final IntValue borderAlpha;
    public final IntValue borderThickness;
    public final IntValue borderFadeInTicks;
    public final IntValue borderFadeOutTicks;

    // BGM音乐配置
    public final ConfigValue<String> shadowDayBgmId;
    public final BooleanValue exclusiveMusic;
    public final BooleanValue bgmEnabled;

    // 梦魇寻踪兽刷新
    public final BooleanValue nightmareStalkerSpawnInShadowSun;
    public final ConfigValue<List<? extends Integer>> nightmareStalkerSpawnStartTicks;  // 区间起始 ticks（与 End 一一配对，多区间）
    public final ConfigValue<List<? extends Integer>> nightmareStalkerSpawnEndTicks;    // 区间结束 ticks（与 Start 一一配对）
    public final IntValue nightmareStalkerSpawnStartTick;  // 旧单区间，保留作回退
    public final IntValue nightmareStalkerSpawnEndTick;
    // 二阶、三阶最大生命值与三阶攻击加成（一阶沿用 Born in Chaos 原版）
    public final IntValue nightmareStalkerTier2MaxHp;
    public final IntValue nightmareStalkerTier3MaxHp;
    public final DoubleValue nightmareStalkerTier3AttackBonus;

    // 光影兼容模式
    public final BooleanValue shaderCompatMode;

    // 暗影太阳配置
    public final ConfigValue<List<? extends String>> shadowSunDimList;
    public final BooleanValue shadowSunSkyEnabled;
    public final ConfigValue<List<? extends Integer>> shadowSunSkyRGB;
    public final ConfigValue<List<? extends Integer>> shadowSunFogRGB;

    // 减益效果总开关配置
    public final BooleanValue shadowSunDebuff;

    // 暗影村民治愈配置
    public final ConfigValue<String> shadowVillagerCureItem;
    // 暗影感染效果持续时长（秒），村民仅在效果【自然结束】时才变异为暗影村民；原版牛奶/指令/手动清除都不会触发变异。
    public final IntValue shadowPossessionDuration;

    // 暗影隔离器（方块）
    public final BooleanValue shadowIsolatorEnabled;
    public final IntValue shadowIsolatorRadiusT1;
    public final IntValue shadowIsolatorRadiusT2;
    public final IntValue shadowIsolatorRadiusT3;

    // 常态雾和平生物生成限制
    public final BooleanValue peacefulSpawnLimitEnabled;
    public final DoubleValue peacefulNoSpawnDailyChance;
    public final ConfigValue<List<? extends Integer>> peacefulSpawnStartTicks;  // 允许生成窗口——起点（相对当日 0~24000）
    public final ConfigValue<List<? extends Integer>> peacefulSpawnEndTicks;    // 允许生成窗口——终点（相对当日 0~24000）
    /**
     * Each push opens a nested section in the file and must be matched by a pop before the next
     * sibling section, otherwise later keys land inside the wrong table; the outermost
     * push("shadow_fog") is closed by the last pop at the end.
     */
    private ShadowConfig(final ForgeConfigSpec.Builder builder) {
        builder.comment("Shadow Fog — Main Configuration (暗影迷雾 — 主配置)").push("shadow_fog");

        builder.comment("Shadow Monsters (暗影怪物)").push("monsters");
        // The default supplier returns an empty list, and the element check only accepts String
        // entries; whether the IDs name real entities is not checked here.
        shadowMonsters = builder
                .comment(
                        "List of entity registry IDs strengthened during the Shadow Day (empty list disables).",
                        "暗影之日期间受强化的生物ID列表（实体注册名），空列表关闭此功能")
                .defineListAllowEmpty(
                        "shadowMonsters",
                        ArrayList::new,
                        o -> o instanceof String);
        shadowSunNoonSpawn = builder
                .comment(
                        "Additional entity IDs spawned at Shadow Day noon. Overworld only.",
                        "暗影之日正午额外生成的生物ID列表，仅在主世界生效")
                .defineListAllowEmpty(
                        "shadowSunNoonSpawn",
                        ArrayList::new,
                        o -> o instanceof String);
        builder.pop();

        builder.comment("Armor Exemption (护甲豁免)").push("armor");
        shadowArmorSetIds = builder
                .comment(
                        "Armor set IDs exempt from the Shadow Day DEBUFF.",
                        "From the armors_api mod, config at config/armors_api/.",
                        "Matched by the set's id field. Empty list disables exemption.",
                        "豁免暗影之日DEBUFF的护甲套装ID列表",
                        "来自 armors_api 模组，配置文件位于 config/armors_api/",
                        "使用套装的 id 字段匹配，空列表关闭豁免")
                .defineListAllowEmpty(
                        "shadowArmorSetIds",
                        ArrayList::new,
                        o -> o instanceof String);
        builder.pop();

        builder.comment("Shadow Day (暗影之日)").push("shadow_sun");
        shadowDayRate = builder
                .comment(
                        "Shadow Day trigger chance (0.0 ~ 1.0).",
                        "暗影之日触发概率（0.0 ~ 1.0）")
                .defineInRange("shadowDayRate", 0.16, 0.0, 1.0);
        // The lower bound of 0 allows no cooldown; the upper bound is only Integer.MAX_VALUE.
        shadowCoolDay = builder
                .comment(
                        "Initial cooldown days before the next Shadow Day.",
                        "暗影之日初始冷却天数")
                .defineInRange("shadowCoolDay", 6, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.comment("Fog Visuals (迷雾视觉)").push("fog");
        // The element check only tests for Integer, so the list's length and the 0~255 range are
        // not enforced by the spec; getRGBValue applies the clamp and the per-channel fallback
        // when the colour is read.
        fogRGB = builder
                .comment(
                        "Ambient fog RGB color [R, G, B], each value 0~255.",
                        "常态迷雾RGB颜色 [R, G, B]，各值 0~255")
                .defineListAllowEmpty(
                        "fogRGB",
                        () -> new ArrayList<>(List.of(62, 42, 74)),
                        o -> o instanceof Integer);
        skyRGB = builder
                .comment(
                        "Ambient sky RGB color [R, G, B], each value 0~255.",
                        "常态天空RGB颜色 [R, G, B]，各值 0~255")
                .defineListAllowEmpty(
                        "skyRGB",
                        () -> new ArrayList<>(List.of(108, 73, 138)),
                        o -> o instanceof Integer);
        fogStart = builder
                .comment(
                        "Fog start distance.",
                        "迷雾起始距离")
                .defineInRange("fogStart", 40, 0, Integer.MAX_VALUE);
        fogRange = builder
                .comment(
                        "Distance at which fog fully obscures vision.",
                        "迷雾完全遮挡距离")
                .defineInRange("fogRange", 20, 0, Integer.MAX_VALUE);
        fullScreenFog = builder
                .comment(
                        "Toggle the full-screen fog effect.",
                        "全屏迷雾视效开关")
                .define("fullScreenFog", true);
        builder.pop();

        builder.comment("Screen Border (边框)").push("border");
        enableShadowBorder = builder
                .comment(
                        "Master toggle for the Shadow Day screen border.",
                        "暗影之日屏幕边框总开关")
                .define("enableShadowBorder", true);
        // Any string is accepted here; only a case-insensitive "Texture" selects texture mode, and
        // every other value, including typos, behaves as Color.
        fogBorderMode = builder
                .comment(
                        "Border render mode: Texture or Color. Color mode uses borderRGB + borderAlpha (purple-transparent by default).",
                        "边框渲染模式：Texture（贴图）或 Color（纯色）。Color 模式使用 borderRGB + borderAlpha（默认紫色半透明）")
                .define("fogBorderMode", "Color");
        // The fallback channels hard-coded in getBorderR/G/B and getBorderRGB (78, 34, 94) repeat
        // this default, so both places need the same change if the default changes.
        borderRGB = builder
                .comment(
                        "Border solid color RGB (Color mode only) [R, G, B], each value 0~255.",
                        "边框纯色RGB（仅 Color 模式生效）[R, G, B]，各值 0~255")
                .defineListAllowEmpty(
                        "borderRGB",
                        () -> new ArrayList<>(List.of(78, 34, 94)),
                        o -> o instanceof Integer);
        // Unlike the RGB lists, opacity is range-checked by the spec itself, so it is already
        // within 0~255 when read.
        borderAlpha = builder
                .comment(
                        "Border opacity (Color mode only), 0~255.",
                        "边框透明度（仅 Color 模式生效），取值 0~255")
                .defineInRange("borderAlpha", 80, 0, 255);
        borderThickness = builder
                .comment(
                        "Border thickness in pixels (Color mode only).",
                        "边框粗细/像素（仅 Color 模式生效）")
                .defineInRange("borderThickness", 8, 0, Integer.MAX_VALUE);
        borderFadeInTicks = builder
                .comment(
                        "Border fade-in duration in ticks.",
                        "边框渐显时长/游戏刻")
                .defineInRange("borderFadeInTicks", 30, 0, Integer.MAX_VALUE);
        borderFadeOutTicks = builder
                .comment(
                        "Border fade-out duration in ticks.",
                        "边框渐隐时长/游戏刻")
                .defineInRange("borderFadeOutTicks", 30, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.comment("Background Music (背景音乐)").push("bgm");
        // Defaults to an ID in the addon's own namespace; the string is stored as written and is
        // not resolved or validated here.
        shadowDayBgmId = builder
                .comment(
                        "Sound ID for the Shadow Day exclusive BGM. Empty string uses vanilla BGM.",
                        "暗影之日专属BGM声音ID，空字符串使用原版BGM")
                .define("shadowDayBgmId", "shadow_fog:ost.event_bgm.shadow_sun");
        exclusiveMusic = builder
                .comment(
                        "Master toggle for Shadow Day exclusive BGM.",
                        "Enabled: loops the BGM set by shadowDayBgmId during the Shadow Day and stops vanilla BGM.",
                        "Disabled: keeps vanilla BGM during the Shadow Day.",
                        "暗影之日专属BGM总开关",
                        "开启后：暗影之日期间循环播放 shadowDayBgmId 指定的BGM，停止原版BGM",
                        "关闭后：暗影之日期间不修改BGM，固定使用原版BGM系统")
                .define("exclusiveMusic", true);
        bgmEnabled = builder
                .comment(
                        "Master toggle for BGM.",
                        "BGM总开关")
                .define("bgmEnabled", true);
        builder.pop();
        builder.comment("Nightmare Stalker (梦魇寻踪兽)").push("nightmare_stalker");
        nightmareStalkerSpawnInShadowSun = builder
                .comment(
                        "Spawn a Nightmare Stalker near the player during the Shadow Day. Requires Born in Chaos.",
                        "The spawn happens at a RANDOM in-game tick within [nightmareStalkerSpawnStartTick, nightmareStalkerSpawnEndTick]",
                        "of the Shadow Day (default 4500~7500, i.e. around noon). When it spawns, a chase warning is sent to nearby players.",
                        "暗影之日期间在玩家周围生成梦魇寻踪兽（Born in Chaos 联动）",
                        "生成时间在 [nightmareStalkerSpawnStartTick, nightmareStalkerSpawnEndTick] 区间内随机（默认 4500~7500，正午前后）",
                        "生成时会向附近玩家发送「有东西在追」的预警信息",
                        "需要安装 Born in Chaos 模组，否则此配置无效")
                .define("nightmareStalkerSpawnInShadowSun", true);
        // Start and end lists are matched by index through pairedWindows, which keeps only as many
        // pairs as the shorter list has, so an unmatched trailing entry is ignored.
        nightmareStalkerSpawnStartTicks = builder
                .comment(
                        "Start ticks (in-day 0~24000) of the spawn windows, paired one-to-one with nightmareStalkerSpawnEndTicks.",
                        "梦魇寻踪兽生成窗口的起始刻数组（当日 0~24000），与 nightmareStalkerSpawnEndTicks 一一配对",
                        "默认 [4500] / [7500]；可配置多窗口，如 [4000, 18000] / [8000, 20000]")
                .defineListAllowEmpty(
                        "nightmareStalkerSpawnStartTicks",
                        () -> new ArrayList<>(List.of(4500)),
                        o -> o instanceof Integer);
        nightmareStalkerSpawnEndTicks = builder
                .comment(
                        "End ticks (in-day 0~24000) of the spawn windows, paired one-to-one with nightmareStalkerSpawnStartTicks.",
                        "梦魇寻踪兽生成窗口的结束刻数组（当日 0~24000），与 nightmareStalkerSpawnStartTicks 一一配对")
                .defineListAllowEmpty(
                        "nightmareStalkerSpawnEndTicks",
                        () -> new ArrayList<>(List.of(7500)),
                        o -> o instanceof Integer);
        // Range 0~24000, the same clamp that pairedWindows applies to its fallback arguments;
        // pairedWindows uses its fallback pair only when no start/end pair survives.
        nightmareStalkerSpawnStartTick = builder
                .comment(
                        "DEPRECATED: use nightmareStalkerSpawnStartTicks / EndTicks instead. Legacy single-value fallback.",
                        "已废弃：请改用 nightmareStalkerSpawnStartTicks / EndTicks。仅作旧配置兼容回退。")
                .defineInRange("nightmareStalkerSpawnStartTick", 4500, 0, 24000);
        nightmareStalkerSpawnEndTick = builder
                .comment(
                        "DEPRECATED: use nightmareStalkerSpawnStartTicks / EndTicks instead. Legacy single-value fallback.",
                        "已废弃：请改用 nightmareStalkerSpawnStartTicks / EndTicks。仅作旧配置兼容回退。")
                .defineInRange("nightmareStalkerSpawnEndTick", 7500, 0, 24000);
        // The lower bound of 1 keeps the configured maximum health from being zero; the range for
        // both tiers is 1~100000.
        nightmareStalkerTier2MaxHp = builder
                .comment(
                        "Tier-2 max HP for the Shadow-Day Nightmare Stalker (after 1 defeat). Baseline tier-1 uses Born in Chaos default.",
                        "二阶（累计击败 1 次）梦魇寻踪兽最大生命值，默认 80；一阶沿用 Born in Chaos 原版数值")
                .defineInRange("nightmareStalkerTier2MaxHp", 80, 1, 100000);
        nightmareStalkerTier3MaxHp = builder
                .comment(
                        "Tier-3 max HP for the Shadow-Day Nightmare Stalker (after 2+ defeats).",
                        "三阶（累计击败 2 次及以上）梦魇寻踪兽最大生命值，默认 100")
                .defineInRange("nightmareStalkerTier3MaxHp", 100, 1, 100000);
        // A double in 0.0~1000.0 with a default of 4.0; this class only stores the number.
        nightmareStalkerTier3AttackBonus = builder
                .comment(
                        "Extra attack damage added on top of Born in Chaos' phase-2 judgement for the tier-3 stalker.",
                        "三阶梦魇寻踪兽在原版二阶段攻击判定基础上额外增强的攻击点数，默认 4")
                .defineInRange("nightmareStalkerTier3AttackBonus", 4.0, 0.0, 1000.0);
        builder.pop();
        builder.comment("Shader Compatibility (光影兼容)").push("shader");
        shaderCompatMode = builder
                .comment(
                        "Shader compatibility mode (Oculus / OptiFine). Uses custom sky rendering instead of vanilla fog.",
                        "光影兼容模式（Oculus / OptiFine），开启后使用自定义天空渲染替代原版迷雾")
                .define("shaderCompatMode", false);
        builder.pop();
        builder.comment("Shadow Sun (暗影太阳)").push("sun");
        // The default list holds only "minecraft:overworld", and an empty list is allowed.
        shadowSunDimList = builder
                .comment(
                        "Dimension IDs where the dark purple sun is replaced. Empty list disables replacement.",
                        "替换暗紫色太阳的维度ID列表，空列表则不替换")
                .defineListAllowEmpty(
                        "shadowSunDimList",
                        () -> new ArrayList<>(List.of("minecraft:overworld")),
                        o -> o instanceof String);
        shadowSunSkyEnabled = builder
                .comment(
                        "Render the dark purple sky dome (and the shadow_sun texture) during the Shadow Day.",
                        "Off: vanilla sky remains; only ambient light is darkened.",
                        "暗影之日期间是否渲染暗紫色天空穹顶与 shadow_sun 太阳贴图",
                        "关闭后保留原版天空，仅保留环境光压暗")
                .define("shadowSunSkyEnabled", true);
        // Has the same shape as fogRGB: only the element type is checked here, and
        // getShadowSunSkyRGB applies the clamp and the fallback to 75, 30, 110.
        shadowSunSkyRGB = builder
                .comment(
                        "Sky dome RGB color during the Shadow Day [R, G, B], each value 0~255.",
                        "暗影之日期间天空穹顶RGB颜色 [R, G, B]，各值 0~255")
                .defineListAllowEmpty(
                        "shadowSunSkyRGB",
                        () -> new ArrayList<>(List.of(75, 30, 110)),
                        o -> o instanceof Integer);
        shadowSunFogRGB = builder
                .comment(
                        "Horizon haze RGB color during the Shadow Day [R, G, B], each value 0~255.",
                        "暗影之日期间地平线雾色RGB [R, G, B]，各值 0~255")
                .defineListAllowEmpty(
                        "shadowSunFogRGB",
                        () -> new ArrayList<>(List.of(45, 20, 65)),
                        o -> o instanceof Integer);
        builder.pop();
        builder.comment("Debuff (减益效果)").push("debuff");
        shadowSunDebuff = builder
                .comment(
                        "Master toggle for the Shadow Day DEBUFF.",
                        "Enabled: applies Weakness and Slowness to players during the Shadow Day.",
                        "Disabled: no DEBUFF applied during the Shadow Day.",
                        "暗影之日DEBUFF总开关",
                        "开启后：暗影之日期间玩家受到虚弱和缓慢效果",
                        "关闭后：暗影之日期间不施加DEBUFF")
                .define("shadowSunDebuff", true);
        builder.pop();
        builder.comment("Shadow Villager (暗影村民)").push("shadow_villager");
        shadowVillagerCureItem = builder
                .comment(
                        "Item ID (registry name) used to cure a Shadow Villager; right-click consumes one. Empty disables curing.",
                        "Example: minecraft:golden_apple",
                        "治愈暗影村民所需的道具ID（物品注册名），右键使用消耗一个该物品",
                        "空字符串则禁用治愈功能",
                        "示例：minecraft:golden_apple")
                .define("shadowVillagerCureItem", "minecraft:golden_apple");
        // The minimum of 1 keeps the duration positive; the value is in seconds, not ticks.
        shadowPossessionDuration = builder
                .comment(
                        "Shadow infection (shadow_possession) effect duration in seconds.",
                        "A Villager mutates into a Shadow Villager ONLY when this effect expires naturally.",
                        "Manual clearing (milk / commands / NBT removal) never triggers the mutation.",
                        "If the Shadow Day ends while the effect is still active (not yet mutated), the effect",
                        "is removed WITHOUT mutation and the countdown restarts from full on the next Shadow Day.",
                        "Configurable; default 60 (1 minute). All amplifier levels behave identically.",
                        "暗影感染效果持续时长(秒)，村民仅在效果【自然结束】时变异为暗影村民。",
                        "通过牛奶/指令/手动清除不会触发变异，仅药水自然结束才会。",
                        "若暗影之日结束时效果仍在(未变异)，则效果直接失效不变异，并在下次暗影之日从满时长重新计时。",
                        "可配置，默认60(1分钟)。所有等级效果一致。")
                .defineInRange("shadowPossessionDuration", 60, 1, Integer.MAX_VALUE);
        builder.pop();
        builder.comment("Shadow Isolator (暗影隔离器)").push("shadow_isolator");
        shadowIsolatorEnabled = builder
                .comment(
                        "Master toggle for the Shadow Isolator block.",
                        "暗影隔离器方块总开关")
                .define("shadowIsolatorEnabled", true);
        // The stored key is "radiusT1" rather than the field name, so renaming the field does not
        // change the file, but changing this key string orphans existing user values; each tier
        // allows 1~512 blocks.
        shadowIsolatorRadiusT1 = builder
                .comment(
                        "Protection radius (blocks) of a Tier-1 Shadow Isolator.",
                        "1 级暗影隔离器保护半径（格）")
                .defineInRange("radiusT1", 20, 1, 512);
        shadowIsolatorRadiusT2 = builder
                .comment(
                        "Protection radius (blocks) of a Tier-2 Shadow Isolator.",
                        "2 级暗影隔离器保护半径（格）")
                .defineInRange("radiusT2", 30, 1, 512);
        shadowIsolatorRadiusT3 = builder
                .comment(
                        "Protection radius (blocks) of a Tier-3 Shadow Isolator. Tier-3 also reverts shadow villagers inside the radius.",
                        "3 级暗影隔离器保护半径（格）；3 级还会将范围内的暗影村民立即转化回普通村民")
                .defineInRange("radiusT3", 50, 1, 512);
        builder.pop();
        builder.comment("Peaceful Spawn Limit (常态迷雾和平生物生成限制)").push("peaceful_spawn_limit");
        peacefulSpawnLimitEnabled = builder
                .comment(
                        "Master toggle. When enabled, peaceful mob spawning is limited outside the Shadow Day while ambient fog is on.",
                        "总开关。开启后：暗影迷雾开启且非暗影之日期间，和平生物自然生成受限")
                .define("peacefulSpawnLimitEnabled", true);
        // A probability range-checked to 0.0~1.0 with a default of 0.25.
        peacefulNoSpawnDailyChance = builder
                .comment(
                        "Daily chance (0.0~1.0) that NO peaceful mobs spawn for the entire day. Rolled once per in-game day.",
                        "每日概率（0.0~1.0）：当天全天不生成任何和平生物。每个游戏日 roll 一次，默认 0.25")
                .defineInRange("peacefulNoSpawnDailyChance", 0.25, 0.0, 1.0);
        // Uses the same paired-list format as the stalker windows and is meant to be read through
        // pairedWindows and inAnyWindow.
        peacefulSpawnStartTicks = builder
                .comment(
                        "Start ticks (in-day 0~24000) of the windows in which peaceful mobs MAY spawn, paired with peacefulSpawnEndTicks.",
                        "允许和平生物自然生成的窗口起始刻数组（当日 0~24000），与 peacefulSpawnEndTicks 一一配对",
                        "默认 [4000] / [8000]：仅在非暗影之日的 4000~8000 刻允许生成")
                .defineListAllowEmpty(
                        "peacefulSpawnStartTicks",
                        () -> new ArrayList<>(List.of(4000)),
                        o -> o instanceof Integer);
        peacefulSpawnEndTicks = builder
                .comment(
                        "End ticks (in-day 0~24000) of the windows in which peaceful mobs MAY spawn, paired with peacefulSpawnStartTicks.",
                        "允许和平生物自然生成的窗口结束刻数组（当日 0~24000），与 peacefulSpawnStartTicks 一一配对")
                .defineListAllowEmpty(
                        "peacefulSpawnEndTicks",
                        () -> new ArrayList<>(List.of(8000)),
                        o -> o instanceof Integer);
        builder.pop();
        // Closes the root "shadow_fog" section opened at the top of the constructor; it must stay
        // last, after every nested section is popped.
        builder.pop();
    }

    // ========== 便捷访问方法 ==========

    public static int getFogR() {
        // These static getters read the shared instance and return 0~255 ints; the third argument
        // must match the matching default in the constructor so that a short list behaves like the
        // default colour.
        return getRGBValue(INSTANCE.fogRGB.get(), 0, 62);
    }
    public static int getFogG() {
        return getRGBValue(INSTANCE.fogRGB.get(), 1, 42);
    }
    public static int getFogB() {
        return getRGBValue(INSTANCE.fogRGB.get(), 2, 74);
    }
    public static int getBorderR() {
        // Border channels follow the same pattern; the fallbacks 78, 34, 94 mirror borderRGB's
        // default list.
        return getRGBValue(INSTANCE.borderRGB.get(), 0, 78);
    }
    public static int getBorderG() {
        return getRGBValue(INSTANCE.borderRGB.get(), 1, 34);
    }
    public static int getBorderB() {
        return getRGBValue(INSTANCE.borderRGB.get(), 2, 94);
    }

    /**
     * Reads the list once so all three channels come from the same snapshot, then scales each
     * clamped channel to 0.0~1.0; with the default [62, 42, 74] this gives about 0.243, 0.165,
     * 0.290.
     */
    public float[] getFogRGB() {
        List<? extends Integer> list = fogRGB.get();
        return new float[]{
                getRGBValue(list, 0, 62) / 255.0f,
                getRGBValue(list, 1, 42) / 255.0f,
                getRGBValue(list, 2, 74) / 255.0f
        };
    }

    /**
     * Same conversion as getFogRGB; for example a stored [108] keeps red at 108/255 ≈ 0.424, and
     * green and blue fall back to 73 and 138.
     */
    public float[] getSkyRGB() {
        List<? extends Integer> list = skyRGB.get();
        return new float[]{
                getRGBValue(list, 0, 108) / 255.0f,
                getRGBValue(list, 1, 73) / 255.0f,
                getRGBValue(list, 2, 138) / 255.0f
        };
    }

    /**
     * Same conversion for the Shadow Day sky dome colour, with fallbacks 75, 30, 110 matching its
     * default list.
     */
    public float[] getShadowSunSkyRGB() {
        List<? extends Integer> list = shadowSunSkyRGB.get();
        return new float[]{
                getRGBValue(list, 0, 75) / 255.0f,
                getRGBValue(list, 1, 30) / 255.0f,
                getRGBValue(list, 2, 110) / 255.0f
        };
    }

    /**
     * Same conversion for the Shadow Day horizon haze, with fallbacks 45, 20, 65 matching its
     * default list.
     */
    public float[] getShadowSunFogRGB() {
        List<? extends Integer> list = shadowSunFogRGB.get();
        return new float[]{
                getRGBValue(list, 0, 45) / 255.0f,
                getRGBValue(list, 1, 20) / 255.0f,
                getRGBValue(list, 2, 65) / 255.0f
        };
    }

    /**
     * Float form of the border colour; the static getBorderR/G/B return the same channels as 0~255
     * ints.
     */
    public float[] getBorderRGB() {
        List<? extends Integer> list = borderRGB.get();
        return new float[]{
                getRGBValue(list, 0, 78) / 255.0f,
                getRGBValue(list, 1, 34) / 255.0f,
                getRGBValue(list, 2, 94) / 255.0f
        };
    }

    /**
     * Calling equalsIgnoreCase on the literal avoids a null dereference; "texture" or "TEXTURE"
     * return true, while "Color", "Textures" or an empty string return false.
     */
    public boolean isBorderTextureMode() {
        return "Texture".equalsIgnoreCase(fogBorderMode.get());
    }

    /**
     * Returns the fallback when the list is null, shorter than index+1, or holds null at that
     * index; otherwise clamps to 0~255. For example, with [300, -5], index 0 gives 255, index 1
     * gives 0 and index 2 gives the fallback; entries past index 2 are never read.
     */
    private static int getRGBValue(List<? extends Integer> list, int index, int defaultVal) {
        if (list != null && list.size() > index) {
            Integer val = list.get(index);
            if (val != null) {
                return Math.max(0, Math.min(255, val));
            }
        }
        return defaultVal;
    }

    /**
     * Builds inclusive [start, end] tick ranges from two parallel lists and never returns an empty
     * array, because the fallback pair is used when no pair survives. For example, starts [4000,
     * 18000, 22000] and ends [8000, 20000] give [[4000, 8000], [18000, 20000]], and the unmatched
     * 22000 is dropped.
     */
    public static int[][] pairedWindows(List<? extends Integer> starts, List<? extends Integer> ends,
                                        int fallbackStart, int fallbackEnd) {
        List<int[]> windows = new ArrayList<>();
        // A null list counts as empty, and only indices present in both lists are paired, so
        // mismatched lengths never cause an out-of-range access.
        int n = Math.min(starts == null ? 0 : starts.size(), ends == null ? 0 : ends.size());
        for (int i = 0; i < n; i++) {
            Integer s = starts.get(i), e = ends.get(i);
            // A null entry drops only its own pair; the remaining pairs keep their original index
            // pairing instead of shifting.
            if (s == null || e == null) continue;
            // Both ends are clamped to one in-game day, so a configured 30000 becomes 24000 and
            // -100 becomes 0.
            int start = Math.max(0, Math.min(24000, s)), end = Math.max(0, Math.min(24000, e));
            // Windows never wrap past midnight: start 20000 with end 2000 collapses to the single
            // tick [20000, 20000] instead of spanning 20000→24000→2000.
            if (end < start) end = start;
            windows.add(new int[]{start, end});
        }
        // Reached when both lists are empty, null, or contain only null pairs; the fallback gets
        // the same clamp and collapse rules, so the result always has at least one window.
        if (windows.isEmpty()) {
            int start = Math.max(0, Math.min(24000, fallbackStart));
            int end   = Math.max(0, Math.min(24000, fallbackEnd));
            if (end < start) end = start;
            windows.add(new int[]{start, end});
        }
        return windows.toArray(new int[0][0]);
    }

    public static boolean inAnyWindow(int dayTick, int[][] windows) {
        // Both bounds are inclusive, so with [4000, 8000] tick 8000 matches and 8001 does not;
        // because windows stay within 0~24000, a tick above 24000 never matches, so callers pass a
        // within-day tick; an empty array yields false.
        for (int[] w : windows) if (dayTick >= w[0] && dayTick <= w[1]) return true;
        return false;
    }
}
