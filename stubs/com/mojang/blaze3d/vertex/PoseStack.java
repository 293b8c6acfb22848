// Stand-in of Blaze3D's PoseStack: one pose.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Holds a single pose with no push or pop, unlike Minecraft's stack.
 */
public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    /** last */
    public Pose m_85850_() { return pose; }

    public static final class Pose {
        private final Matrix4f matrix;

        Pose(Matrix4f matrix) { this.matrix = matrix; }

        /** pose */
        public Matrix4f m_252922_() { return matrix; }
    }
}
