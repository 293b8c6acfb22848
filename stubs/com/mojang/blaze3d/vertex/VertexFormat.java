// Stand-in of Blaze3D's VertexFormat: a name, and the draw modes.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS, TRIANGLE_STRIP }
}
