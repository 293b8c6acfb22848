/*
 * Exercises the shadow isolator block on a test server. Tests cover protection of positions within
 * its radius once powered, piston resistance and tool-dependent drops, tier upgrades with crystals
 * and their save round trip, the client's sphere drawing, and the Jade tooltip and server data.
 * place and power are shared helpers; power ticks the server once so the redstone change is
 * processed before any assertion.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import snownee.jade.impl.JadeStandIn;
import standin.Host;
import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;

class IsolatorTest {
    /**
     * Each test places its first isolator here, and power acts on this position only.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Looked up by id from another mod's registry, so the etbw2 mod must be loaded for these
     * tests.
     */
    private static final Item CRYSTAL = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("etbw2", "shadow_crystal"));

    private static ShadowIsolatorBlockEntity place(ServerLevel level, BlockPos pos) {
        level.m_7731_(pos, ModBlocks.SHADOW_ISOLATOR.get().m_49966_(), 3);
        return (ShadowIsolatorBlockEntity) level.m_7702_(pos);
    }

    private static void power(MinecraftServer server, boolean on) {
        level(server).setRedstonePower(POS, on);
        // One tick lets the new redstone state take effect before callers assert.
        server.tick();
    }

    @Test
    void poweredIsolatorProtectsItsRadiusResistsPistonsAndDropsToPickaxe() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        place(level, POS);
        server.tick();
        // Placed and ticked but unpowered: nothing is protected yet.
        assertFalse(ShadowIsolatorHelper.isPositionProtected(level, 5, 64, 0));
        power(server, true);
        assertTrue(ShadowIsolatorHelper.isPositionProtected(level, 5, 64, 0));
        assertTrue(ShadowIsolatorHelper.isPositionProtected(level, 12, 64, 16));
        // Tier 1 has radius 20, as the Jade data below reports. A point 12 and 16 off in x and z,
        // 20 horizontally, still counts, while 20.1 along x does not.
        assertFalse(ShadowIsolatorHelper.isPositionProtected(level, 20.1, 64, 0));
        // BLOCK means pistons cannot push the isolator.
        assertEquals(PushReaction.BLOCK, ModBlocks.SHADOW_ISOLATOR.get().getPistonPushReaction(level.m_8055_(POS)));

        ServerPlayer player = player(server);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42390_));
        List<ItemStack> drops = Host.mine(player, POS);
        // Mining with this held item yields exactly one isolator item.
        assertEquals(1, drops.size());
        assertEquals(ModBlocks.SHADOW_ISOLATOR_ITEM.get(), drops.get(0).m_41720_());
        // Breaking the block ends its protection immediately.
        assertFalse(ShadowIsolatorHelper.isPositionProtected(level, 5, 64, 0));
        place(level, POS);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        // With this other held item the block drops nothing.
        assertTrue(Host.mine(player, POS).isEmpty());
    }

    @Test
    void sneakClickWithCrystalsUpgradesToTierThreeAndTierIsSaved() {
        MinecraftServer server = newServer();
        ServerPlayer player = player(server);
        ShadowIsolatorBlockEntity be = place(level(server), POS);
        ItemStack crystals = new ItemStack(CRYSTAL, 2);
        player.m_21008_(InteractionHand.MAIN_HAND, crystals);
        // Without sneaking the click passes, and the tier stays at 1.
        assertEquals(InteractionResult.PASS, Host.useBlock(player, InteractionHand.MAIN_HAND, POS));
        assertEquals(1, be.getTier());

        // Sneaking is what makes a crystal click upgrade.
        player.m_20260_(true);
        Host.useBlock(player, InteractionHand.MAIN_HAND, POS);
        assertEquals(2, be.getTier());
        // Each upgrade consumes one crystal: the stack of 2 is down to 1 after tier 2.
        assertEquals(1, crystals.m_41613_());
        assertTrue(received(player, "shadow_fog.isolator.upgraded"));
        Host.useBlock(player, InteractionHand.MAIN_HAND, POS);
        assertEquals(3, be.getTier());
        Host.useBlock(player, InteractionHand.MAIN_HAND, POS);
        // At tier 3 a further click only reports max_tier.
        assertTrue(received(player, "shadow_fog.isolator.max_tier"));

        CompoundTag saved = be.m_187482_();
        ShadowIsolatorBlockEntity loaded = new ShadowIsolatorBlockEntity(POS, be.m_58900_());
        loaded.m_142466_(saved);
        assertEquals(3, loaded.getTier());
        // The tier is saved as IsolatorLevel and clamped on load: 0 reads back as 1.
        saved.m_128405_("IsolatorLevel", 0);
        loaded.m_142466_(saved);
        assertEquals(1, loaded.getTier());
        // And 7 reads back as 3, so any saved value ends up within 1 to 3.
        saved.m_128405_("IsolatorLevel", 7);
        loaded.m_142466_(saved);
        assertEquals(3, loaded.getTier());

        BlockPos other = new BlockPos(5, 64, 0);
        ShadowIsolatorBlockEntity second = place(level(server), other);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        Host.useBlock(player, InteractionHand.MAIN_HAND, other);
        // A survival player holding no crystal is told need_crystal.
        assertTrue(received(player, "shadow_fog.isolator.need_crystal"));
        player.m_143403_(GameType.CREATIVE);
        ItemStack one = new ItemStack(CRYSTAL, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, one);
        Host.useBlock(player, InteractionHand.MAIN_HAND, other);
        assertEquals(2, second.getTier());
        // In creative the upgrade consumes nothing: the stack stays at 1.
        assertEquals(1, one.m_41613_());
    }

    private static List<BufferBuilder.RenderedBuffer> spheres() {
        // Cleared so that only this frame's spheres, the TRIANGLE_STRIP buffers, are counted.
        BufferUploader.DRAWN.clear();
        Host.renderFrame();
        return BufferUploader.DRAWN.stream().filter(b -> b.mode() == VertexFormat.Mode.TRIANGLE_STRIP).toList();
    }

    @Test
    void clientLearnsEffectiveStateAndDrawsSphereWhenHoldingCrystalOrLooking() {
        MinecraftServer server = newServer();
        place(level(server), POS);
        Minecraft mc = Minecraft.m_91087_();
        ShadowIsolatorBlockEntity client = (ShadowIsolatorBlockEntity) mc.f_91073_.m_7702_(POS);
        try {
            // Nothing is drawn while the player neither holds a crystal nor looks at the block.
            assertTrue(spheres().isEmpty());
            mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CRYSTAL));
            // Kept to compare with the sphere drawn after powering; the test expects floats 5 to 7
            // of the first vertex to differ.
            float[] idle = spheres().get(0).vertices().get(0).data();
            power(server, true);
            // The client's copy of the block entity has learned the effective state from the
            // server.
            assertTrue(client.isEffective());
            mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // With the crystal gone, looking at POS is the other trigger for drawing.
            mc.f_91077_ = new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, POS, false);
            List<BufferBuilder.RenderedBuffer> drawn = spheres();
            assertEquals(1, drawn.size());
            // 982 vertices make one sphere.
            assertEquals(982, drawn.get(0).vertices().size());
            float[] active = drawn.get(0).vertices().get(0).data();
            assertNotEquals(List.of(idle[5], idle[6], idle[7]), List.of(active[5], active[6], active[7]));
            power(server, false);
            assertFalse(client.isEffective());

            // Two spheres in the one strip: no triangle with area joins them.
            place(level(server), new BlockPos(28, 64, 0));
            // A second, unpowered isolator at x 28 is drawn too while a crystal is held, sharing
            // the one strip of 2 times 982 vertices.
            mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CRYSTAL));
            List<BufferBuilder.Vertex> strip = spheres().get(0).vertices();
            assertEquals(2 * 982, strip.size());
            // The triangles starting at 980 and 981 span the join between the two spheres; zero
            // area makes them degenerate, so they draw nothing.
            for (int i = 980; i < 982; i++) assertEquals(0, area(strip.subList(i, i + 3)), 1e-6);
        } finally {
            // Resets the look target and held item, which the shared client keeps for later tests.
            mc.f_91077_ = null;
            mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    private static double area(List<BufferBuilder.Vertex> triangle) {
        Vector3f a = vector(triangle.get(0)), b = vector(triangle.get(1)), c = vector(triangle.get(2));
        // Half the length of the cross product is the triangle's area; repeated or collinear
        // points give 0. JOML's sub changes b and c in place, which is harmless here.
        return b.sub(a).cross(c.sub(a)).length() / 2;
    }

    private static Vector3f vector(BufferBuilder.Vertex v) { return new Vector3f(v.data()[0], v.data()[1], v.data()[2]); }

    /**
     * The key of a tooltip line's first sibling, where the status or tier value is appended.
     */
    private static String sibling(Component line) { return key(((MutableComponent) line).m_7360_().get(0)); }

    @Test
    void jadeShowsTierAndActiveOrIdleStatus() {
        MinecraftServer server = newServer();
        ServerLevel level = level(server);
        place(level, POS);
        JadeStandIn jade = Host.loadJade();
        // Unpowered, the first line shows the idle status.
        assertEquals("shadow_fog.jade.idle", sibling(jade.tooltip(level, POS).get(0)));
        power(server, true);
        CompoundTag data = jade.serverData(level, POS);
        // Server data after powering reports tier 1, effective, redstone on, and radius 20.
        assertEquals(List.of(1, true, true, 20), List.of(data.m_128451_("IsolatorTier"), data.m_128471_("IsolatorEffective"),
                data.m_128471_("IsolatorRedstone"), data.m_128451_("IsolatorRadius")));
        List<Component> lines = jade.tooltip(level, POS);
        assertEquals("shadow_fog.jade.status", key(lines.get(0)));
        assertEquals("shadow_fog.jade.active", sibling(lines.get(0)));
        // The second line is the tier, with its value in a sibling whose text contains 1.
        assertEquals("shadow_fog.jade.tier", key(lines.get(1)));
        assertTrue(sibling(lines.get(1)).contains("1"));
    }
}
