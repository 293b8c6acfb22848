// Stand-in of Jade itself: registers plugins, then for a looked-at block runs the matching server data
// providers and tooltip components, as Jade does.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public class JadeStandIn implements IWailaCommonRegistration, IWailaClientRegistration {
    private final List<Map.Entry<IServerDataProvider<BlockAccessor>, Class<?>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<IBlockComponentProvider, Class<?>>> components = new ArrayList<>();

    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(Map.entry(dataProvider, blockEntityClass));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.add(Map.entry(provider, blockClass));
    }

    /** The data the server providers send for the block at pos. */
    public CompoundTag serverData(Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        CompoundTag data = new CompoundTag();
        BlockAccessor accessor = accessor(be, data);
        for (Map.Entry<IServerDataProvider<BlockAccessor>, Class<?>> entry : dataProviders) {
            // Providers run in registration order against the live level, with no network round
            // trip; Jade sorts providers by priority and gets this data from the server.
            if (entry.getValue().isInstance(be)) entry.getKey().appendServerData(data, accessor);
        }
        return data;
    }

    /** The tooltip lines for the block at pos, from the server's data. */
    public List<Component> tooltip(Level level, BlockPos pos) {
        BlockAccessor accessor = accessor(level.m_7702_(pos), serverData(level, pos));
        List<Component> lines = new ArrayList<>();
        Block block = level.m_8055_(pos).m_60734_();
        for (Map.Entry<IBlockComponentProvider, Class<?>> entry : components) {
            // Every matching component runs with an empty config, so nothing can be switched off;
            // Jade skips components disabled in its config.
            if (entry.getValue().isInstance(block)) entry.getKey().appendTooltip(lines::add, accessor, new IPluginConfig() {});
        }
        return lines;
    }

    private static BlockAccessor accessor(BlockEntity be, CompoundTag data) {
        return new BlockAccessor() {
            @Override
            public BlockEntity getBlockEntity() { return be; }

            @Override
            public CompoundTag getServerData() { return data; }
        };
    }
}
