/*
 * Draws a faint sphere of the radius around client isolators after the translucent-block stage. A
 * first pass over ShadowIsolatorHelper's client list checks whether any isolator qualifies, so
 * render state is not changed when there is nothing to draw. A second pass builds latitude bands
 * for every qualifying sphere into one triangle strip, places them relative to the camera with the
 * stage's pose matrix, uploads once, and then restores depth writes, culling and blending.
 */
package syvinor.etbw2_addon.shadow_fog.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import syvinor.etbw2_addon.shadow_fog.ShadowIsolatorHelper;
import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;

/**
 * Renders a faint translucent sphere around each loaded {@link ShadowIsolatorBlockEntity}
 * to visualize its isolation radius when the player is holding a crystal.
 * Also shows the sphere when the player looks at the isolator block.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "shadow_fog")
public final class IsolatorRangeRenderer {

    /**
     * Each sphere emits RING_COUNT × (RADIAL_SEGMENTS + 1) × 2 vertices, which is 10 × 49 × 2 =
     * 980, plus its first and last vertex repeated: 982.
     */
    private static final int RADIAL_SEGMENTS = 48;
    /**
     * Latitude bands from pole to pole, each π/10 wide.
     */
    private static final int RING_COUNT = 10;

    private IsolatorRangeRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires at several stages; drawing here puts the spheres after translucent
        // blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        if (player == null || level == null) {
            return;
        }

        List<ShadowIsolatorBlockEntity> isolators = ShadowIsolatorHelper.getClientIsolators(level);
        if (isolators.isEmpty()) {
            return;
        }

        boolean holdingCrystal = ShadowIsolatorHelper.isHoldingCrystal(player);
        BlockPos looked = null;
        // Only a block hit gives a looked-at position; entity hits and misses leave it null.
        if (mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
            looked = ((BlockHitResult) mc.f_91077_).m_82425_();
        }

        boolean anyToRender = false;
        // This pass uses the same skip and focus rules as the drawing loop below, so state is set
        // up only when that loop will emit something.
        for (ShadowIsolatorBlockEntity be : isolators) {
            BlockPos p = be.m_58899_();
            if (be.m_58901_() || be.m_58904_() == null) {
                continue;
            }
            boolean focused = looked != null && looked.equals(p);
            if (holdingCrystal || focused) {
                anyToRender = true;
            }
        }
        if (!anyToRender) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        Camera camera = event.getCamera();
        // The camera position is subtracted from each centre so vertices are camera-relative,
        // which is what the stage's pose matrix expects.
        Vec3 camPos = camera.m_90583_();
        double cx = camPos.f_82479_;
        double cy = camPos.f_82480_;
        double cz = camPos.f_82481_;

        // Isolation fields: purple when effective, neutral slate otherwise.
        float r = 0.45f;
        float g = 0.30f;
        float b = 0.75f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With no depth writes the sphere does not hide what lies behind it. With culling off its
        // faces still show while the player stands inside it.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // All bands of all isolators share one strip and one upload. Each sphere repeats its first and
        // last vertex, so the triangles that join it to the spheres before and after it have no area.
        builder.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        Matrix4f matrix = pose.m_85850_().m_252922_();

        for (ShadowIsolatorBlockEntity be : isolators) {
            BlockPos p = be.m_58899_();
            boolean focused = looked != null && looked.equals(p);
            if (!holdingCrystal && !focused) {
                continue;
            }
            if (be.m_58901_() || be.m_58904_() == null) {
                continue;
            }
            // The radius follows the tier config, and the centre is the block's middle, offset by
            // 0.5 on each axis.
            float radius = be.getRadius();
            float px = p.m_123341_() + 0.5f - (float) cx;
            float py = p.m_123342_() + 0.5f - (float) cy;
            float pz = p.m_123343_() + 0.5f - (float) cz;
            boolean active = be.isEffective();
            // A looked-at isolator draws at about twice the opacity of one shown only because a
            // crystal is held.
            float alpha = focused ? 0.055f : 0.028f;
            float cr = active ? r : 0.35f;
            float cg = active ? g : 0.38f;
            float cb = active ? b : 0.48f;

            for (int lat = 0; lat < RING_COUNT; lat++) {
                // phi runs from 0 to π. In band 0, phi0 = 0, so y0 = radius and rr0 = 0, which is
                // the top pole.
                double phi0 = Math.PI * lat / RING_COUNT;
                double phi1 = Math.PI * (lat + 1) / RING_COUNT;
                float y0 = (float) Math.cos(phi0) * radius;
                float y1 = (float) Math.cos(phi1) * radius;
                float rr0 = (float) Math.sin(phi0) * radius;
                float rr1 = (float) Math.sin(phi1) * radius;

                // Using <= emits seg 48 at θ = 2π, the same point as seg 0, which closes each
                // band.
                for (int seg = 0; seg <= RADIAL_SEGMENTS; seg++) {
                    double theta = 2 * Math.PI * seg / RADIAL_SEGMENTS;
                    float dx = (float) Math.cos(theta);
                    float dz = (float) Math.sin(theta);
                    // The very first vertex of each sphere is doubled so the triangles joining it
                    // to the previous sphere have no area.
                    if (lat == 0 && seg == 0) {
                        builder.m_252986_(matrix, px + dx * rr0, py + y0, pz + dz * rr0)
                                .m_85950_(cr, cg, cb, alpha).m_5752_();
                    }
                    builder.m_252986_(matrix, px + dx * rr0, py + y0, pz + dz * rr0)
                            .m_85950_(cr, cg, cb, alpha).m_5752_();
                    builder.m_252986_(matrix, px + dx * rr1, py + y1, pz + dz * rr1)
                            .m_85950_(cr, cg, cb, alpha).m_5752_();
                    // The very last vertex is doubled for the same reason, this time toward the
                    // next sphere.
                    if (lat == RING_COUNT - 1 && seg == RADIAL_SEGMENTS) {
                        builder.m_252986_(matrix, px + dx * rr1, py + y1, pz + dz * rr1)
                                .m_85950_(cr, cg, cb, alpha).m_5752_();
                    }
                }
            }
        }

        BufferUploader.m_231202_(builder.m_231175_());
        // Restores the state changed above, so later rendering writes depth and culls again.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
