/*
 * Keeps a shadow isolator's tier (1 to 3) and redstone flag, and, at tier 3, reverts shadow
 * villagers near it. The entity registers with ShadowIsolatorHelper in onLoad and unregisters on
 * the two removal paths, so the helper's list holds only live entities. The static tick stores the
 * result of level.m_276867_(pos) as the redstone flag and pushes a block update only when that
 * flag changes. Every 20 game ticks, a tier 3 isolator that is effective passes each live entity
 * in range to ShadowVillagerHandler.tryRevertShadowVillager. m_183515_ writes only the tier, while
 * the update tag carries both the tier and the redstone flag.
 */
package syvinor.etbw2_addon.shadow_fog.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import syvinor.etbw2_addon.shadow_fog.ModBlockEntities;
import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.ShadowIsolatorHelper;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;
import syvinor.etbw2_addon.shadow_fog.event.ShadowVillagerHandler;

public class ShadowIsolatorBlockEntity extends BlockEntity {

    private static final String TAG_LEVEL = "IsolatorLevel";
    private static final String TAG_REDSTONE = "IsolatorRedstoneActive";

    /**
     * Stays within 1..3: upgrade stops at 3, and both tag loaders clamp whatever value they read.
     */
    private int tier = 1;

    /**
     * Written only by tick and by the tag loaders; isEffective needs it to be true.
     */
    private boolean redstoneActive = false;

    public ShadowIsolatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHADOW_ISOLATOR_BE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration lets the helper, and IsolatorRangeRenderer through getClientIsolators, find
        // this entity.
        ShadowIsolatorHelper.register(this);
    }

    @Override
    public void m_7651_() {
        // Unregisters before calling super, so the helper drops this entity before the rest of the
        // override runs.
        ShadowIsolatorHelper.unregister(this);
        super.m_7651_();
    }

    @Override
    public void onChunkUnloaded() {
        ShadowIsolatorHelper.unregister(this);
        super.onChunkUnloaded();
    }

    public int getTier() {
        return this.tier;
    }

    /**
     * At tier 3 it returns false and changes nothing; from tier 2 it moves to 3, marks the entity
     * changed, and returns true. The block update is sent only when the level is set and m_5776_
     * is false.
     */
    public boolean upgrade() {
        if (this.tier >= 3) {
            return false;
        }
        this.tier++;
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 3);
        }
        return true;
    }

    public int getRadius() {
        // Only tiers 2 and 3 have their own config entries; any other value, tier 1 included, uses
        // the T1 radius.
        return switch (this.tier) {
            case 2 -> ShadowConfig.INSTANCE.shadowIsolatorRadiusT2.get();
            case 3 -> ShadowConfig.INSTANCE.shadowIsolatorRadiusT3.get();
            default -> ShadowConfig.INSTANCE.shadowIsolatorRadiusT1.get();
        };
    }

    public boolean isRedstoneActive() {
        return this.redstoneActive;
    }

    public boolean isEffective() {
        return ShadowConfig.INSTANCE.shadowIsolatorEnabled.get() && this.redstoneActive;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ShadowIsolatorBlockEntity be) {
        if (level.m_5776_()) {
            return;
        }

        boolean powered = level.m_276867_(pos);
        // The old and new values are compared before the flag is overwritten, so the entity is
        // marked and synced only on a real change, not on every tick.
        boolean changed = be.redstoneActive != powered;
        be.redstoneActive = powered;

        if (changed) {
            be.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }

        // Only an effective tier 3 isolator goes on to the revert scan.
        if (!be.isEffective() || be.tier < 3) {
            return;
        }

        // Runs once every 20 game ticks: at time 40 the scan runs, at 41 it does not.
        if (level.m_46467_() % 20 != 0) {
            return;
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        int radius = be.getRadius();
        // Compares squared distances, so no square root is needed. With radius 8, r2 is 64, and an
        // entity offset by (5, 4, 4) gives 25 + 16 + 16 = 57, which is in range. Offsets are
        // measured from the block's integer corner, not from its centre.
        double r2 = (double) radius * radius;
        // The list is used only to log how many villagers were reverted.
        List<Entity> reverted = new ArrayList<>();

        for (Entity entity : serverLevel.m_8583_()) {
            if (!entity.m_6084_()) {
                continue;
            }
            double dx = entity.m_20185_() - pos.m_123341_();
            double dy = entity.m_20186_() - pos.m_123342_();
            double dz = entity.m_20189_() - pos.m_123343_();
            if (dx * dx + dy * dy + dz * dz > r2) {
                continue;
            }
            if (ShadowVillagerHandler.tryRevertShadowVillager(serverLevel, entity)) {
                reverted.add(entity);
            }
        }
        if (!reverted.isEmpty()) {
            ShadowEffectMod.LOGGER.info(
                    "Shadow Isolator T3 at {} reverted {} shadow villager(s)",
                    pos, reverted.size());
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(TAG_LEVEL, this.tier);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(TAG_LEVEL)) {
            // Clamps the stored tier: 5 loads as 3 and 0 loads as 1.
            this.tier = Math.max(1, Math.min(3, tag.m_128451_(TAG_LEVEL)));
        }
        // Only the update tag carries this flag: a block update packet is loaded here.
        if (tag.m_128441_(TAG_REDSTONE)) {
            this.redstoneActive = tag.m_128471_(TAG_REDSTONE);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_(TAG_LEVEL, this.tier);
        // The redstone flag goes only into the update tag, so clients can colour the range sphere
        // by isEffective.
        tag.m_128379_(TAG_REDSTONE, this.redstoneActive);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        if (tag.m_128441_(TAG_LEVEL)) {
            // Uses the same clamp and flag handling as the loader above.
            this.tier = Math.max(1, Math.min(3, tag.m_128451_(TAG_LEVEL)));
        }
        if (tag.m_128441_(TAG_REDSTONE)) {
            this.redstoneActive = tag.m_128471_(TAG_REDSTONE);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
