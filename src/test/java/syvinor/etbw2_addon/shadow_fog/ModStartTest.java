/*
 * Checks what loading the mod leaves in place before any gameplay: registry entries, the config
 * spec, the packet channel, default config values, the colour and time-window helpers, the save
 * and load round trip of a dimension's shadow data, and the first mixin listed in the mixins
 * resource. Most tests read static state that ModFixture's class initialiser sets up once when it
 * loads the mods. configDefaultsAndHelpers also calls newServer, so its config values start from
 * their defaults. No test here ticks a server.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler.DimensionShadowData;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;
import syvinor.etbw2_addon.shadow_fog.network.ShadowStatePacket;
import syvinor.etbw2_addon.shadow_fog.network.ShadowSunPacket;

class ModStartTest {
    static {
        // Touching LOG forces ModFixture's static initialiser to run. That attaches the log
        // capture and loads the mods before any test reads the registries, so the loading log line
        // checked below has already been collected.
        ModFixture.LOG.size();
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("shadow_fog", path); }

    @Test
    void loadingRegistersEverythingAndRunsSetup() {
        var block = ForgeRegistries.BLOCKS.getValue(id("shadow_isolator"));
        assertNotNull(block);
        // The isolator's item must place the very same block instance, and the isolator block
        // entity type must accept that block's default state.
        assertEquals(block, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("shadow_isolator"))).m_40614_());
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("shadow_isolator")).m_155262_(block.m_49966_()));
        assertEquals(ModEffects.SHADOW_POSSESSION.get(), ForgeRegistries.MOB_EFFECTS.getValue(id("shadow_possession")));
        var villagerType = ForgeRegistries.ENTITY_TYPES.getValue(id("shadow_villager"));
        // The shadow villager's default attribute set gives attribute f_22276_ a base value of 20.
        assertEquals(20.0, DefaultAttributes.m_135872_(villagerType).createInstances().get(Attributes.f_22276_).m_22115_());
        // Host.RENDERERS is filled during loading, so a renderer entry for the villager type shows
        // that the mod's renderer registration ran.
        assertNotNull(Host.RENDERERS.get(villagerType));

        // The identity check against ShadowConfig.SPEC rules out a different spec with equal
        // contents being registered as the COMMON config.
        assertTrue(ModLoadingContext.get().configs.stream()
                .anyMatch(c -> c.getType() == ModConfig.Type.COMMON && c.getSpec() == ShadowConfig.SPEC));
        assertEquals(id("main"), PacketHandler.CHANNEL.getName());
        assertTrue(PacketHandler.CHANNEL.isRegistered(ShadowSunPacket.class));
        assertTrue(PacketHandler.CHANNEL.isRegistered(ShadowStatePacket.class));
        // The exact message text is matched, so rewording that log line breaks this test.
        assertTrue(ModFixture.LOG.contains("ShadowFogRenderer initialized (auto-registered via @Mod.EventBusSubscriber)"));
    }

    @Test
    void configDefaultsAndHelpers() {
        // newServer resets every value in the spec to its default, so changes made by earlier
        // tests cannot leak into these assertions.
        ModFixture.newServer();
        ShadowConfig config = ShadowConfig.INSTANCE;
        assertEquals(6, config.shadowCoolDay.get());
        assertEquals(0.16, config.shadowDayRate.get());
        assertEquals("minecraft:golden_apple", config.shadowVillagerCureItem.get());
        assertEquals(List.of(20, 30, 50), List.of(config.shadowIsolatorRadiusT1.get(), config.shadowIsolatorRadiusT2.get(),
                config.shadowIsolatorRadiusT3.get()));
        // The default border colour is 78, 34, 94 on a 0 to 255 scale, returned as fractions of
        // 255.
        assertArrayEquals(new float[] { 78 / 255f, 34 / 255f, 94 / 255f }, config.getBorderRGB());
        // With a two-element list, 300 is clamped to 255 (1f) and -4 to 0 (0f). The missing third
        // component falls back to its default of 94.
        config.borderRGB.set(Arrays.asList(300, -4));
        assertArrayEquals(new float[] { 1f, 0f, 94 / 255f }, config.getBorderRGB());
        // A null green falls back to 42 while red 10 and blue 20 are kept. The static fog getters
        // return 0 to 255 integers, not fractions.
        config.fogRGB.set(Arrays.asList(10, null, 20));
        assertEquals(List.of(10, 42, 20), List.of(ShadowConfig.getFogR(), ShadowConfig.getFogG(), ShadowConfig.getFogB()));

        // The mode check ignores case but needs the whole word: the default is not texture mode,
        // "tEXTURE" counts and "Textures" does not.
        assertFalse(config.isBorderTextureMode());
        config.fogBorderMode.set("tEXTURE");
        assertTrue(config.isBorderTextureMode());
        config.fogBorderMode.set("Textures");
        assertFalse(config.isBorderTextureMode());
    }

    @Test
    void pairedWindowsPairClampAndFallBack() {
        // Starts and ends are paired by index. The start 18000 has no matching end and is dropped,
        // which leaves the single window 4000 to 8000.
        int[][] windows = ShadowConfig.pairedWindows(List.of(4000, 18000), List.of(8000), 1, 2);
        assertEquals("[[4000, 8000]]", Arrays.deepToString(windows));
        // Values are clamped to 0 to 24000, so -5 becomes 0 and 30000 becomes 24000. The pair
        // 22000 and 2000 becomes 22000 to 22000, so an end before its start is raised to the
        // start.
        assertEquals("[[0, 24000], [22000, 22000]]",
                Arrays.deepToString(ShadowConfig.pairedWindows(List.of(-5, 22000), List.of(30000, 2000), 1, 2)));
        // With a null entry the given lists are not used and the defaults 5 and 1 apply. Because 1
        // is below 5, that fallback window also collapses to 5 to 5.
        assertEquals("[[5, 5]]", Arrays.deepToString(ShadowConfig.pairedWindows(Arrays.asList((Integer) null), List.of(3), 5, 1)));
        // A null start list falls back to the two default arguments, here 100 and 200.
        assertEquals("[[100, 200]]", Arrays.deepToString(ShadowConfig.pairedWindows(null, List.of(1), 100, 200)));

        int[][] window = { { 4500, 7500 } };
        // Both bounds are inclusive: 4500 and 7500 match, 7501 does not, and an empty window array
        // matches nothing.
        assertTrue(ShadowConfig.inAnyWindow(4500, window));
        assertTrue(ShadowConfig.inAnyWindow(7500, window));
        assertFalse(ShadowConfig.inAnyWindow(7501, window));
        assertFalse(ShadowConfig.inAnyWindow(100, new int[0][]));
    }

    @Test
    void everySavedFieldComesBackAfterSaveAndLoad() {
        // Each field is set to a value other than its default. A field that is not written or not
        // read back would then return its default and fail the list comparison.
        DimensionShadowData data = new DimensionShadowData();
        data.setFogEnabled(true);
        data.setDebuffEnabled(false);
        data.setShadowSunActive(true);
        data.setNoonSpawnTriggered(true);
        data.setNightmareStalkerSpawnTick(5000);
        data.setNightmareStalkerSpawned(true);
        data.setNightmareStalkerDefeats(2);
        data.setDailyShouldTrigger(true);
        data.setFirstFixedDone(true);
        data.setNextGuaranteedDay(12);
        data.setCommandQueued(true);
        data.setLastCheckedDay(7);
        data.setPeacefulRollDay(7);
        data.setPeacefulNoSpawnToday(true);

        // The tag written by m_7176_ goes straight into load, as it would on a save and reload.
        DimensionShadowData loaded = DimensionShadowData.load(data.m_7176_(new CompoundTag()));
        // The long getters box to Long, so the expected values must be written 5000L, 12L and 7L.
        // Written as ints they would box to Integer, and equals would fail even though the numbers
        // match.
        List<Object> expected = List.of(true, false, true, true, 5000L, true, 2, true, true, 12L, true, 7L, 7L, true);
        List<Object> actual = new ArrayList<>(List.of(loaded.isFogEnabled(), loaded.isDebuffEnabled(), loaded.isShadowSunActive(),
                loaded.isNoonSpawnTriggered(), loaded.getNightmareStalkerSpawnTick(), loaded.isNightmareStalkerSpawned(),
                loaded.getNightmareStalkerDefeats(), loaded.isDailyShouldTrigger(), loaded.isFirstFixedDone(),
                loaded.getNextGuaranteedDay(), loaded.isCommandQueued(), loaded.getLastCheckedDay(),
                loaded.getPeacefulRollDay(), loaded.isPeacefulNoSpawnToday()));
        assertEquals(expected, actual);
    }

    @Test
    void mixinIsListedShippedAndLetsMessagesPass() throws Exception {
        JsonObject config;
        // The mixin config is read from the test class path, so the test also fails if the JSON is
        // not shipped as a resource.
        try (var in = getClass().getClassLoader().getResourceAsStream("shadow_fog.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        // Only the first entry of the mixins array is checked. Its class name is the package value
        // and the entry joined by a dot.
        String name = config.get("package").getAsString() + "." + config.getAsJsonArray("mixins").get(0).getAsString();
        Class<?> mixin = Class.forName(name);
        assertEquals("syvinor.etbw2_addon.shadow_fog.mixin.bic.BornInChaosWarningMixin", name);
        Method handler = mixin.getDeclaredMethod("shadow_fog$noopWarningPassThrough", CallbackInfo.class);
        handler.setAccessible(true);
        // The second argument makes the callback cancellable. isCancelled staying false therefore
        // shows the handler chose not to cancel, not that it was unable to.
        CallbackInfo info = new CallbackInfo("sendSystemMessage", true);
        // The handler is private, so it is made accessible and invoked by reflection on a plain
        // instance with only the callback info.
        handler.invoke(mixin.getDeclaredConstructor().newInstance(), info);
        assertFalse(info.isCancelled());
    }
}
