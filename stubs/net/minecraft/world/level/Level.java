// Stand-in of Minecraft's Level: a flat world (stone below the ground height, air above, unless a block
// was set), block entities, redstone power per position, entities, game rules and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    /** The top of the flat world's stone: blocks below this y are stone. */
    public static final int GROUND_HEIGHT = 64;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected long gameTime;
    protected long dayTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> powered = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    /** getServer */
    @Nullable
    public MinecraftServer m_7654_() { return null; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < GROUND_HEIGHT ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    /** setBlock: a new EntityBlock gets its block entity, which joins the level; a replaced one is removed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity previous = blockEntities.remove(key);
            if (previous != null) previous.m_7651_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(key, state);
                if (created != null) {
                    created.m_142339_(this);
                    blockEntities.put(key, created);
                    created.onLoad();
                }
            }
        }
        m_7260_(key, old, state, flags);
        return true;
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** getBlockEntity */
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** hasNeighborSignal: the redstone power the host set at this position. */
    public boolean m_276867_(BlockPos pos) { return powered.contains(pos); }

    /** Host side: powers or unpowers a position. */
    public void setRedstonePower(BlockPos pos, boolean on) {
        if (on) powered.add(pos.m_7949_());
        else powered.remove(pos);
    }

    /** sendBlockUpdated: nothing to send from here. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** addFreshEntity: Forge posts EntityJoinLevelEvent; a cancelled entity is not added. */
    public boolean m_7967_(Entity entity) { return addEntity(entity, false); }

    /** Host side: an entity joins, fresh or loaded from disk with its chunk; a cancelled one is not added. */
    public boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entities.add(entity);
        return true;
    }

    /** players */
    public abstract List<? extends Player> m_6907_();

    /** Host side: the blocks set in this level, by position. */
    public Map<BlockPos, BlockState> placedBlocks() { return new LinkedHashMap<>(blocks); }

    /** Host side: a copy of the entities in this level. */
    public List<Entity> entities() { return new ArrayList<>(entities); }

    /** Host side: runs the tickers that the blocks hand out. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || !(be.m_58900_().m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, be.m_58900_(), be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
    }
}
