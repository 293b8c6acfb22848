// Stand-in of Minecraft's BlockState: a block; air is not solid, every other block is.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** isSolid */
    public boolean m_280296_() { return !m_60795_(); }

    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return block.properties().requiresCorrectToolForDrops; }
}
