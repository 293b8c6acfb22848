// Stand-in of Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
    /** isClientSide */
    boolean m_5776_();
}
