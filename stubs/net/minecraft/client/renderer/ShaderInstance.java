// Stand-in of Minecraft's ShaderInstance: a name.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
