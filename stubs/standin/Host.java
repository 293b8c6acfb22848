// Stand-in of the host program (Forge's mod loader, the integrated server and the client's frame loop):
// it loads the mods as Forge would and drives the game for the example and the tests.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.JadeStandIn;

public final class Host {
    /** The packages of the stand-ins of the other mods. */
    public static final String[] OTHER_MODS = { "net.mcreator.borninchaosv", "etbw2", "com.armors_api" };

    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    /** The entity renderers created from the registered providers. */
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    private static boolean loaded;

    private Host() {}

    /** Loads every mod found under the packages, once per JVM, as Forge does at game start. */
    public static synchronized void loadMods(String... packages) {
        if (loaded) return;
        loaded = true;
        // The vanilla content registers itself when its classes load, as Minecraft's bootstrap does.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, EntityType.class, MobEffects.class)) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Mods are found by scanning these packages for @Mod classes, not from mod metadata files
        // as Forge does.
        for (String pkg : packages) CLASSES.addAll(scan(pkg));
        List<Class<?>> mods = CLASSES.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        mods.forEach(c -> ModList.get().add(c.getAnnotation(Mod.class).value()));
        // Each mod is built in scan order on this thread; Forge orders mods by their declared
        // dependencies.
        for (Class<?> modClass : mods) {
            String modId = modClass.getAnnotation(Mod.class).value();
            EventBus bus = new EventBus();
            MOD_BUSES.put(modId, bus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            try {
                modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e);
            }
            for (Class<?> c : CLASSES) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ENTITY_TYPES);
        for (IForgeRegistry<?> registry : order) postToMods(() -> new RegisterEvent(registry));
        postToMods(EntityAttributeCreationEvent::new);
        // The setup events reach the mod buses one after another on this thread; Forge dispatches
        // them to mods in parallel.
        postToMods(FMLCommonSetupEvent::new);
        postToMods(FMLClientSetupEvent::new);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        MOD_BUSES.values().forEach(bus -> bus.post(renderers));
        renderers.providers.forEach((type, provider) ->
                RENDERERS.put(type, provider.m_174009_(new EntityRendererProvider.Context())));
    }

    private static void postToMods(java.util.function.Supplier<Event> event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event.get()));
    }

    /** Starts a server with an overworld: commands are registered and each level loads. */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        return server;
    }

    /** A survival player joins the overworld; the client connects as the first one of this server. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.m_6034_(0.5, Level.GROUND_HEIGHT, 0.5);
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.connectedAs == null || mc.connectedAs.getServer() != server) {
            ClientLevel clientLevel = new ClientLevel(level.m_46472_());
            mc.f_91073_ = clientLevel;
            mc.f_91074_ = new LocalPlayer(clientLevel);
            mc.f_91077_ = null;
            mc.connectedAs = player;
            level.setClientView(clientLevel);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The client leaves the server. */
    public static void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        mc.connectedAs = null;
    }

    /** Game ticks: the server's, then the client's (START and END), as single player runs them. */
    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** The vanilla GUI overlays that a frame draws, each followed by its RenderGuiOverlayEvent.Post. */
    public static final List<String> GUI_OVERLAYS = List.of("hotbar", "crosshair", "player_health", "food_level", "experience_bar");

    /** One client frame: the level stage, each GUI overlay, then the whole GUI. */
    public static void renderFrame() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The eye sits a fixed 1.62 above the feet, the standing height; the game lowers it while
        // the player sneaks.
        Vec3 eye = player == null ? new Vec3(0, 0, 0) : new Vec3(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_());
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new com.mojang.blaze3d.vertex.PoseStack(), new Camera(eye)));
        // Each Post is built without the overlay it follows, whereas Forge's names the overlay
        // just drawn.
        for (int i = 0; i < GUI_OVERLAYS.size(); i++) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post());
    }

    /** A natural spawn: position check, then finalize, then the mob joins; null where an event refused. */
    public static Mob spawnNaturally(ServerLevel level, EntityType<? extends Mob> type, MobSpawnType spawnType, double x, double y, double z) {
        Mob mob = type.m_20615_(level);
        mob.m_6034_(x, y, z);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level, spawnType);
        MinecraftForge.EVENT_BUS.post(check);
        // A DEFAULT result spawns just as ALLOW does; the game would then still run the mob's
        // spawn rules and obstruction check.
        if (check.getResult() == Event.Result.DENY) return null;
        MobSpawnEvent.FinalizeSpawn finalize = new MobSpawnEvent.FinalizeSpawn(mob, level, spawnType);
        MinecraftForge.EVENT_BUS.post(finalize);
        if (finalize.isSpawnCancelled()) return null;
        mob.m_6518_(level, level.m_6436_(BlockPos.m_274561_(x, y, z)), spawnType, null, null);
        return level.m_7967_(mob) ? mob : null;
    }

    /**
     * A player right-clicks a block, as the game does: Forge's RightClickBlock decides first; the block's use
     * runs unless useBlock is DENY, or the player sneaks with an item in either hand and useBlock is not ALLOW.
     */
    public static InteractionResult useBlock(Player player, InteractionHand hand, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        boolean holding = !player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() || !player.m_21120_(InteractionHand.OFF_HAND).m_41619_();
        if (event.getUseBlock() == Event.Result.DENY
                || (event.getUseBlock() != Event.Result.ALLOW && player.m_6144_() && holding)) return InteractionResult.PASS;
        BlockState state = player.m_9236_().m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        // The hit is always the top face's centre, and only the block's use runs: useItem is never
        // read and the held item gets no turn when this passes, unlike the game.
        return state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, hit);
    }

    /** A chunk loads a saved mob: it joins with loadedFromDisk set and keeps its saved spawn type; null where refused. */
    public static Mob loadFromDisk(ServerLevel level, EntityType<? extends Mob> type, CompoundTag saved) {
        Mob mob = type.m_20615_(level);
        mob.m_20258_(saved);
        return level.addEntity(mob, true) ? mob : null;
    }

    /** A player right-clicks an entity: Forge's EntityInteract event decides first. */
    public static InteractionResult interact(Player player, InteractionHand hand, Entity target) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Without a cancellation the result is PASS; the game would go on to the entity's own
        // interaction and then the held item's.
        return InteractionResult.PASS;
    }

    /** A player mines a block: the drops of its loot table when the held tool may harvest it. */
    public static List<ItemStack> mine(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        level.m_7471_(pos, false);
        // Only a pickaxe against the pickaxe tag counts; tool tiers and other tools' tags are not
        // checked, unlike the game.
        boolean harvestable = !state.m_60834_() || (player.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof PickaxeItem
                && readJson("data/minecraft/tags/blocks/mineable/pickaxe.json").stream()
                        .anyMatch(tag -> tag.getAsJsonArray("values").contains(new com.google.gson.JsonPrimitive(id.toString()))));
        List<ItemStack> drops = new ArrayList<>();
        if (!harvestable) return drops;
        String table = "data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json";
        // Every resource at this path adds its drops; the game uses only the loot table of the
        // highest-priority pack.
        for (JsonObject loot : readJson(table)) {
            for (JsonElement pool : loot.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject e = entry.getAsJsonObject();
                    // Each item entry drops one stack; rolls, conditions, functions and weights
                    // are left out, unlike real loot tables.
                    if (!"minecraft:item".equals(e.get("type").getAsString())) continue;
                    drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString()))));
                }
            }
        }
        return drops;
    }

    /** Jade: every @WailaPlugin class of the loaded mods, registered. */
    public static JadeStandIn loadJade() {
        JadeStandIn jade = new JadeStandIn();
        for (Class<?> c : CLASSES) {
            // The annotation's mod id is not checked; Jade skips a plugin whose named mod is not
            // loaded.
            if (!c.isAnnotationPresent(WailaPlugin.class)) continue;
            try {
                jade.load((IWailaPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return jade;
    }

    private static List<JsonObject> readJson(String resource) {
        List<JsonObject> result = new ArrayList<>();
        try {
            Enumeration<URL> urls = Host.class.getClassLoader().getResources(resource);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    result.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static List<Class<?>> scan(String pkg) {
        String path = pkg.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = Host.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(path + "/") && n.endsWith(".class"))
                                .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
                    }
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                            String rel = dir.relativize(f).toString().replace(java.io.File.separatorChar, '.');
                            names.add(pkg + "." + rel.substring(0, rel.length() - 6));
                        });
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        }
        return classes;
    }
}
