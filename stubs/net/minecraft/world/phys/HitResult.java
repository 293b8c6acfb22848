// Stand-in of Minecraft's HitResult.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { BLOCK }

    /** getType */
    public abstract Type m_6662_();
}
