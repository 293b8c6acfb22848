/*
 * Draws a client-side overlay at the screen edges while the shadow sun is active and the border is
 * enabled. Each client tick moves the shared static fadeProgress toward 1 or 0 at the configured
 * fade-in or fade-out rate. Each GUI render reads that value and draws either a full-screen
 * textured quad or four gradient strips, with opacity scaled by the fade. Because the render step
 * reads only fadeProgress, the border keeps fading out after the sun ends.
 */
package syvinor.etbw2_addon.shadow_fog.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "shadow_fog")
public class BorderRenderer {

    private static final ResourceLocation BORDER_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("shadow_fog",
                    "textures/environment/fog_screen_border.png");

    /**
     * Kept within [0, 1] by updateFade; 0 means nothing is drawn.
     */
    private static float fadeProgress = 0.0f;
    private static boolean wasActive = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Steps once per client tick, at END only, so the configured fade ticks are game ticks and
        // the fade advances a single step per tick rather than two.
        if (event.phase != TickEvent.Phase.END) return;
        updateFade();
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Drawn once a frame, after the whole GUI; after the day it keeps drawing while it fades out.
        if (!ShadowConfig.INSTANCE.enableShadowBorder.get()) return;
        // Once the border has fully faded out, the render is skipped.
        if (fadeProgress <= 0.0f) return;
        if (ShadowConfig.INSTANCE.isBorderTextureMode()) {
            renderTextureBorder(fadeProgress);
        } else {
            renderColorBorder(fadeProgress);
        }
    }

    private static void updateFade() {
        // Switching the border off in config starts a fade-out. The render check above still hides
        // it at once.
        boolean active = ShadowFogRenderer.isShadowSunActive()
                && ShadowConfig.INSTANCE.enableShadowBorder.get();
        if (active != wasActive) {
            wasActive = active;
        }
        // Each step is the reciprocal of the configured tick count: a 20-tick fade-in adds 0.05
        // per tick and reaches full after 20 ticks. Math.max(1, ...) turns 0 or a negative setting
        // into 1, so the fade finishes in a single tick and never divides by zero.
        float inc = 1.0f / Math.max(1, active ? ShadowConfig.INSTANCE.borderFadeInTicks.get()
                : ShadowConfig.INSTANCE.borderFadeOutTicks.get());
        fadeProgress = active ? Math.min(1.0f, fadeProgress + inc) : Math.max(0.0f, fadeProgress - inc);
    }

    /**
     * Stretches the whole texture over the window's m_85445_ by m_85446_ area, using UVs 0 to 1.
     * Vertex colour is white, so only alpha, which is fadeProgress, changes the texture's look.
     */
    private static void renderTextureBorder(float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        int w = window.m_85445_();
        int h = window.m_85446_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderTexture(0, BORDER_TEXTURE);
        RenderSystem.setShader(GameRenderer::m_172820_);
        // The game's GUI projection is already set, so vertices are given in GUI coordinates (y down).
        Matrix4f matrix = new Matrix4f();
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        builder.m_252986_(matrix, 0, 0, 0).m_7421_(0, 0).m_85950_(1, 1, 1, alpha).m_5752_();
        builder.m_252986_(matrix, w, 0, 0).m_7421_(1, 0).m_85950_(1, 1, 1, alpha).m_5752_();
        builder.m_252986_(matrix, w, h, 0).m_7421_(1, 1).m_85950_(1, 1, 1, alpha).m_5752_();
        builder.m_252986_(matrix, 0, h, 0).m_7421_(0, 1).m_85950_(1, 1, 1, alpha).m_5752_();
        // The four vertices are uploaded together as one quad, and blending is switched off again
        // afterwards.
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Draws four strips, each thickness units wide, that go from the configured colour at the
     * screen edge to zero alpha inward. Corners are covered by two strips, so they blend twice and
     * look darker there.
     */
    private static void renderColorBorder(float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        int w = window.m_85445_();
        int h = window.m_85446_();
        int thickness = ShadowConfig.INSTANCE.borderThickness.get();
        float[] rgb = ShadowConfig.INSTANCE.getBorderRGB();
        // Maps the 0..255 config value to 0..1. With borderAlpha 128 and a fade of 0.5, finalAlpha
        // is about 0.502 × 0.5 ≈ 0.25.
        float configAlpha = ShadowConfig.INSTANCE.borderAlpha.get() / 255.0f;
        float finalAlpha = alpha * configAlpha;
        float r = rgb[0], g = rgb[1], b = rgb[2];
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Matrix4f matrix = new Matrix4f();
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // Position-and-colour format with no UVs, to match the untextured shader set above.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Top strip: opaque → transparent
        builder.m_252986_(matrix, 0, 0, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, w, 0, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, w, thickness, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, 0, thickness, 0).m_85950_(r, g, b, 0).m_5752_();

        // Bottom strip: transparent → opaque
        builder.m_252986_(matrix, 0, h - thickness, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, w, h - thickness, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, w, h, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, 0, h, 0).m_85950_(r, g, b, finalAlpha).m_5752_();

        // Left strip: opaque → transparent
        builder.m_252986_(matrix, 0, 0, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, thickness, 0, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, thickness, h, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, 0, h, 0).m_85950_(r, g, b, finalAlpha).m_5752_();

        // Right strip: transparent → opaque
        builder.m_252986_(matrix, w - thickness, 0, 0).m_85950_(r, g, b, 0).m_5752_();
        builder.m_252986_(matrix, w, 0, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, w, h, 0).m_85950_(r, g, b, finalAlpha).m_5752_();
        builder.m_252986_(matrix, w - thickness, h, 0).m_85950_(r, g, b, 0).m_5752_();

        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.disableBlend();
    }
}
