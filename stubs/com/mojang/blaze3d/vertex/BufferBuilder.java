// Stand-in of Blaze3D's BufferBuilder: keeps the vertices it is given (position, uv, colour), each with
// only the elements of its format, as the game's builder skips the others.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: x, y, z, u, v, r, g, b, a; NaN where its format has no such element. */
    public record Vertex(float[] data) {}

    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vertex> vertices = new ArrayList<>();
    private final float[] current = new float[9];

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertices = new ArrayList<>();
        Arrays.fill(current, Float.NaN);
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        current[0] = p.x;
        current[1] = p.y;
        current[2] = p.z;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        if (!format.name().contains("TEX")) return this;
        current[3] = u;
        current[4] = v;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        if (!format.name().contains("COLOR")) return this;
        current[5] = r;
        current[6] = g;
        current[7] = b;
        current[8] = a;
        return this;
    }

    @Override
    public void m_5752_() { vertices.add(new Vertex(current.clone())); }

    /** end */
    public RenderedBuffer m_231175_() { return new RenderedBuffer(mode, format, List.copyOf(vertices)); }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}
}
