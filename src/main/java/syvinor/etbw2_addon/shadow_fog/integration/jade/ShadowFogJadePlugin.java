/*
 * Shows a shadow isolator's state in the Jade tooltip. The common registration binds a server
 * provider to the isolator block entity, and that provider copies tier, effective flag, redstone
 * flag and radius into a synced tag under fixed keys. The client registration binds a component
 * provider to the isolator block, and that provider reads tier and the effective flag back from
 * the tag to add a status row and a tier row. The key strings written on the server side must
 * match the ones read on the client side.
 */
package syvinor.etbw2_addon.shadow_fog.integration.jade;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import syvinor.etbw2_addon.shadow_fog.block.ShadowIsolatorBlock;
import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade integration for the shadow isolator.
 *
 * <p>Pointing at an isolator with Jade installed shows:
 * <ul>
 *   <li>Status line: ACTIVE / IDLE</li>
 *   <li>Tier number</li>
 * </ul>
 *
 * <p>The state is gathered server-side by an {@link IServerDataProvider} and
 * read from the synced data by the client component.
 */
@WailaPlugin("shadow_fog")
public class ShadowFogJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Binding to the block entity class means the server fills the tag only for blocks that
        // carry an isolator block entity.
        registration.registerBlockDataProvider(
                new IsolatorDataProvider(),
                ShadowIsolatorBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The component is bound to the block class rather than the block entity, so it can run
        // with no isolator keys in the synced tag; appendTooltip's defaults cover that case.
        registration.registerBlockComponent(
                new IsolatorComponentProvider(),
                ShadowIsolatorBlock.class);
    }

    /**
     * Server-side: stash the isolator state in NBT.
     */
    public static final class IsolatorDataProvider
            implements IServerDataProvider<BlockAccessor> {
        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // For any other block entity, the tag is left untouched, so the client finds none of
            // the keys and falls back to its defaults.
            if (!(accessor.getBlockEntity() instanceof ShadowIsolatorBlockEntity be)) return;
            // These key strings are the contract with IsolatorComponentProvider below. Renaming
            // one here without renaming the reader leaves the client on its default.
            data.m_128405_("IsolatorTier", be.getTier());
            data.m_128379_("IsolatorEffective", be.isEffective());
            data.m_128379_("IsolatorRedstone", be.isRedstoneActive());
            data.m_128405_("IsolatorRadius", be.getRadius());
        }

        @Override
        public ResourceLocation getUid() {
            // This id is distinct from the component provider's isolator_info id.
            return ResourceLocation.fromNamespaceAndPath("shadow_fog", "isolator_data");
        }
    }

    /**
     * Client-side: render the tooltip rows.
     */
    public static final class IsolatorComponentProvider implements IBlockComponentProvider {
        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // Each value is read only when the check on its key passes; otherwise a default is
            // used. With an empty tag, the tier shows as 1, and the status takes the idle branch
            // because effective is false.
            int tier = data.m_128441_("IsolatorTier") ? data.m_128451_("IsolatorTier") : 1;
            boolean effective = data.m_128441_("IsolatorEffective") && data.m_128471_("IsolatorEffective");
            boolean redstone = data.m_128441_("IsolatorRedstone") && data.m_128471_("IsolatorRedstone");

            // Only the effective flag chooses between the green active key and the red idle key;
            // the redstone value does not change this row.
            Component status = effective
                    ? Component.m_237115_("shadow_fog.jade.active").m_130940_(ChatFormatting.GREEN)
                    : Component.m_237115_("shadow_fog.jade.idle").m_130940_(ChatFormatting.RED);
            tooltip.add(Component.m_237115_("shadow_fog.jade.status")
                    .m_6881_().m_7220_(status));

            // This second row shows the tier number, either synced or the default of 1.
            tooltip.add(Component.m_237115_("shadow_fog.jade.tier")
                    .m_6881_()
                    .m_7220_(Component.m_237113_(String.valueOf(tier)))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        @Override
        public ResourceLocation getUid() {
            return ResourceLocation.fromNamespaceAndPath("shadow_fog", "isolator_info");
        }
    }
}
