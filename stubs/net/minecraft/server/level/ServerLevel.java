// Stand-in of Minecraft's ServerLevel: ticks time, effects and block entities; mirrors block changes to
// the client level that views it, as chunk and block-entity packets do.
package net.minecraft.server.level;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    @Nullable
    private ClientLevel clientView;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return entities(); }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(e -> e instanceof ServerPlayer && !e.m_213877_()).map(e -> (ServerPlayer) e).toList();
    }

    /** setDayTime */
    public void m_8615_(long time) { dayTime = time; }

    /** Host side: the client level that shows this level. */
    public void setClientView(@Nullable ClientLevel view) {
        clientView = view;
        if (view == null) return;
        placedBlocks().forEach((pos, state) -> {
            view.m_7731_(pos, state, 3);
            BlockEntity be = m_7702_(pos);
            BlockEntity clientBe = view.m_7702_(pos);
            if (be != null && clientBe != null) clientBe.handleUpdateTag(be.m_5995_());
        });
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (clientView != null) clientView.m_7731_(pos, state, flags);
        return super.m_7731_(pos, state, flags);
    }

    /** sendBlockUpdated: the block entity's update packet goes to the client copy. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (clientView == null || be == null) return;
        // Minecraft queues this and sends it when the chunk's changes are broadcast later in the
        // tick; here the client copy gets it at once, with a null connection.
        Packet<?> packet = be.m_58483_();
        BlockEntity clientBe = clientView.m_7702_(pos);
        if (packet instanceof ClientboundBlockEntityDataPacket data && clientBe != null) {
            clientBe.onDataPacket(null, data);
        }
    }

    /** Host side: one game tick, with Forge's level tick events around it. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        dayTime++;
        // Only effects tick for living entities; no entity's own tick runs here, unlike Minecraft.
        for (Entity entity : entities()) {
            if (entity instanceof LivingEntity living && living.m_6084_()) living.tickEffects();
        }
        tickBlockEntities();
        entities.removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
