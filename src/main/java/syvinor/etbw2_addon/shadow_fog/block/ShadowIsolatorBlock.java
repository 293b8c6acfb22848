/*
 * Defines the shadow isolator block. It creates a ShadowIsolatorBlockEntity for each placed block
 * and supplies a ticker only for that entity type. It returns PushReaction.BLOCK to pistons. When
 * used, it takes a held etbw2 shadow crystal to raise the entity's tier, capped at 3, and reports
 * each outcome with a coloured translatable message.
 */
package syvinor.etbw2_addon.shadow_fog.block;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

import syvinor.etbw2_addon.shadow_fog.ModBlockEntities;
import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;

/**
 * 阴影隔绝器方块<br>
 * - 潜行右键时使用手持的暗影水晶升级，升级后范围扩大<br>
 * 最大3级
 */
public class ShadowIsolatorBlock extends Block implements EntityBlock {
    
    private static final ResourceLocation SHADOW_CRYSTAL_ID =
            ResourceLocation.fromNamespaceAndPath("etbw2", "shadow_crystal");
    
    public ShadowIsolatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ShadowIsolatorBlockEntity(pos, state);
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When level.m_5776_() is true no ticker is returned, so ShadowIsolatorBlockEntity.tick is
        // driven only when it is false.
        if (level.m_5776_()) return null;
        // The cast to ShadowIsolatorBlockEntity holds because the lambda is returned only for
        // SHADOW_ISOLATOR_BE; any other type gets null.
        return type == ModBlockEntities.SHADOW_ISOLATOR_BE.get()
            ? (lvl, pos, st, be) -> ShadowIsolatorBlockEntity.tick(lvl, pos, st, (ShadowIsolatorBlockEntity) be)
            : null;
    }
    
    /**
     * 禁止活塞推拉
     */
    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }
    
    /**
     * 潜行右键使用暗影水晶升级
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When m_5776_ is true the handler returns SUCCESS at once; tier checks, upgrades and item
        // use happen only when it is false.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }
        
        ItemStack heldItem = player.m_21120_(hand);
        BlockEntity be = level.m_7702_(pos);
        
        if (be instanceof ShadowIsolatorBlockEntity isolator) {
            // 已达最高等级
            if (isolator.getTier() >= 3) {
                player.m_5661_(Component.m_237115_("shadow_fog.isolator.max_tier")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResult.CONSUME;
            }
            
            Item crystal = ForgeRegistries.ITEMS.getValue(SHADOW_CRYSTAL_ID);
            // containsKey guards the lookup, so an absent crystal id never counts as a match,
            // whatever getValue returned.
            if (ForgeRegistries.ITEMS.containsKey(SHADOW_CRYSTAL_ID) && heldItem.m_41720_() == crystal) {
                // If upgrade() refuses, PASS is returned and the stack is untouched; on success
                // m_41774_(1) is called on the held stack unless player.m_7500_() is true, and the
                // message shows the new tier and radius.
                if (isolator.upgrade()) {
                    if (!player.m_7500_()) {
                        heldItem.m_41774_(1);
                    }
                    player.m_5661_(Component.m_237110_("shadow_fog.isolator.upgraded",
                            isolator.getTier(), isolator.getRadius())
                            .m_130940_(ChatFormatting.GREEN), true);
                    return InteractionResult.CONSUME;
                }
                return InteractionResult.PASS;
            }
            // Any other held item gets the need-crystal message in red and CONSUME.
            player.m_5661_(Component.m_237115_("shadow_fog.isolator.need_crystal")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }
        
        return InteractionResult.PASS;
    }
}
