// Stand-in of Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class Block extends BlockBehaviour {
    /**
     * Each block here has this one fixed state, with no block-state properties.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) { super(properties); }

    public BlockBehaviour.Properties properties() { return properties; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** Forge: how pistons treat the block. */
    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.NORMAL; }
}
