// Stand-in of Blaze3D's RenderSystem: keeps the shader and texture last set; nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Blend, depth-mask and cull calls do nothing here, unlike Blaze3D, which changes OpenGL state.
 */
public class RenderSystem {
    public static ShaderInstance shader;
    public static ResourceLocation shaderTexture;

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTexture = texture; }
}
