// Stand-in of Minecraft's Camera: its position.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;

    public Camera(Vec3 position) { this.position = position; }

    /** getPosition */
    public Vec3 m_90583_() { return position; }
}
