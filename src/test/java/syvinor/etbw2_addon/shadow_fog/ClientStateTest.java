/*
 * Checks the client's view of the shadow state against a server built by ModFixture. One test
 * covers where the fog and sun flags come from in single player and multiplayer, and one shows
 * that ShadowRenderAPI previews send one packet only when state really changes. A third follows
 * the screen border as it fades in and out by game tick, drawn in color or texture mode. Frames
 * are read back from BufferUploader.DRAWN.
 */
package syvinor.etbw2_addon.shadow_fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinor.etbw2_addon.shadow_fog.ModFixture.*;
import static syvinor.etbw2_addon.shadow_fog.client.ShadowFogRenderer.isFogActive;
import static syvinor.etbw2_addon.shadow_fog.client.ShadowFogRenderer.isShadowSunActive;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder.RenderedBuffer;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import standin.Host;
import syvinor.etbw2_addon.shadow_fog.api.ShadowRenderAPI;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;

class ClientStateTest {
    /** One frame; the border's buffers (the isolator sphere draws strips, not quads). */
    private static List<RenderedBuffer> frame() {
        // Cleared first, so only this frame's buffers are counted.
        BufferUploader.DRAWN.clear();
        Host.renderFrame();
        return BufferUploader.DRAWN.stream().filter(b -> b.mode() == VertexFormat.Mode.QUADS).toList();
    }

    /**
     * Samples the first vertex only, so a buffer whose vertices differ in alpha is judged by that
     * one.
     */
    private static float alpha(RenderedBuffer buffer) { return buffer.vertices().get(0).data()[8]; }

    /** Vertex i's x and y. */
    private static List<Float> xy(RenderedBuffer buffer, int i) {
        float[] v = buffer.vertices().get(i).data();
        return List.of(v[0], v[1]);
    }

    @Test
    void fogStateComesFromServerDataInSinglePlayerAndFromSyncOtherwise() {
        MinecraftServer server = newServer();
        Minecraft mc = Minecraft.m_91087_();
        // As a multiplayer client, the renderer reads ShadowState, which only packets fill.
        mc.setSingleplayer(false);
        try {
            startShadowDay(server);
            assertTrue(isFogActive() && isShadowSunActive());
            data(server).setFogEnabled(false); // the client is not told
            // Still active: in multiplayer the client keeps the last synced flags.
            assertTrue(isFogActive() && isShadowSunActive());
            mc.setSingleplayer(true);
            // In single player the server data is read directly, where fog is now off, so both
            // report inactive.
            assertFalse(isFogActive() || isShadowSunActive());

            ShadowRenderAPI.startPreview(level(server));
            // A preview makes both active even though fog is disabled in the data.
            assertTrue(isFogActive() && isShadowSunActive());
            Host.disconnect();
            // Disconnecting clears all three client flags.
            assertFalse(ShadowState.isFogEnabled() || ShadowState.isShadowSunActive() || ShadowState.isPreviewActive());
        } finally {
            // Restored even if an assertion fails, since the client is shared by the other tests.
            mc.setSingleplayer(true);
            ShadowRenderAPI.forceClear();
        }
    }

    @Test
    void previewSendsOneSilentPacketPerChange() {
        ServerLevel level = level(newServer());
        List<Object> delivered = PacketHandler.CHANNEL.delivered;
        // Baseline count, because earlier tests share the channel's delivered list.
        int sent = delivered.size();
        try {
            ShadowRenderAPI.startPreview(level);
            ShadowRenderAPI.startPreview(level);
            ShadowRenderAPI.stopPreview(null);
            // The repeated start and the stop with a null level add nothing, so one packet arrives
            // and the preview stays on.
            assertEquals(sent + 1, delivered.size());
            assertTrue(ShadowState.isPreviewActive());
            ShadowRenderAPI.stopPreview(level);
            ShadowRenderAPI.stopPreview(level);
            ShadowRenderAPI.startPreview(null);
            // Likewise the second stop and a start with a null level add nothing: two packets in
            // all.
            assertEquals(sent + 2, delivered.size());
            assertFalse(ShadowState.isPreviewActive());
            // Silent: the local player received no chat message.
            assertTrue(Minecraft.m_91087_().f_91074_.messages.isEmpty());

            ShadowRenderAPI.startPreview(level);
            ShadowRenderAPI.forceClear();
            // forceClear sends a packet, and a start right after it sends again, so forceClear
            // also resets what suppresses repeated starts.
            assertEquals(sent + 3, delivered.size());
            ShadowRenderAPI.startPreview(level);
            assertEquals(sent + 4, delivered.size());
        } finally {
            ShadowRenderAPI.forceClear();
            ShadowState.setPreviewActive(false);
        }
    }

    @Test
    void borderFadesByGameTicksDrawnOnceAFrameInGuiCoordinatesInColorOrTextureMode() {
        MinecraftServer server = newServer();
        Host.tick(server, 30); // the fade is static: let it run out
        startShadowDay(server);
        // The config value is on a 0 to 255 scale; dividing gives the 0 to 1 alpha expected on the
        // vertices.
        float full = ShadowConfig.INSTANCE.borderAlpha.get() / 255f;
        for (int i = 1; i <= 30; i++) {
            Host.tick(server, 1);
            List<RenderedBuffer> drawn = frame();
            assertEquals(1, drawn.size());
            assertEquals("POSITION_COLOR", drawn.get(0).format().name());
            assertEquals(16, drawn.get(0).vertices().size());
            // Fade-in is linear over 30 ticks: after tick i the alpha is full times i over 30, so
            // full/2 at tick 15. Each frame is one 16-vertex buffer, four quads.
            assertEquals(full * i / 30, alpha(drawn.get(0)), 1e-4);
        }
        RenderedBuffer strips = frame().get(0);
        assertEquals(full, alpha(strips), 1e-4);
        // 854x480 at GUI scale 2: the top strip spans 427 GUI pixels, the bottom one ends at 240.
        int thickness = ShadowConfig.INSTANCE.borderThickness.get();
        // 854 and 480 halved by GUI scale 2 give 427 and 240.
        assertEquals(List.of(427f, (float) thickness), xy(strips, 2));
        assertEquals(List.of(427f, 240f), xy(strips, 6));

        ShadowConfig.INSTANCE.fogBorderMode.set("Texture");
        // Texture mode draws a single full-screen quad, with alpha 1 since the fade has finished.
        RenderedBuffer quad = frame().get(0);
        assertEquals("POSITION_TEX_COLOR", quad.format().name());
        assertEquals("position_tex_color", RenderSystem.shader.name());
        assertEquals(List.of(427f, 240f), xy(quad, 2));
        assertEquals(4, quad.vertices().size());
        assertEquals(1f, alpha(quad));
        assertEquals(ResourceLocation.fromNamespaceAndPath("shadow_fog", "textures/environment/fog_screen_border.png"),
                RenderSystem.shaderTexture);

        // Stopping starts the fade-out, which begins from 1 and loses 1/30 a tick.
        command(server, "shadowfog stop");
        for (int i = 1; i <= 15; i++) {
            Host.tick(server, 1);
            assertEquals(1 - i / 30f, alpha(frame().get(0)), 1e-4); // 1/30 a tick
        }
        // Disabling the border hides it at once, even mid-fade.
        ShadowConfig.INSTANCE.enableShadowBorder.set(false);
        assertTrue(frame().isEmpty());
        ShadowConfig.INSTANCE.enableShadowBorder.set(true);
        // 15 more ticks make 30 in all, so the fade reaches 0 and nothing is drawn though the
        // border is enabled again.
        Host.tick(server, 15);
        assertTrue(frame().isEmpty());
    }
}
