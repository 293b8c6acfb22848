/*
 * Keeps a process-wide list of isolator block entities and answers whether a point lies inside the
 * sphere of any effective one in the same level. Callers add and remove entries through register
 * and unregister, while isPositionProtected and getClientIsolators both prune dead entries before
 * reading. Every access to the list is synchronized on the list itself. It also checks whether a
 * player holds the shadow crystal in either hand.
 */
package syvinor.etbw2_addon.shadow_fog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import syvinor.etbw2_addon.shadow_fog.blockentity.ShadowIsolatorBlockEntity;
import syvinor.etbw2_addon.shadow_fog.common.ShadowConfig;

/**
 * 阴影隔绝器帮助类：管理地图中所有阴影隔绝器的位置并检查是否有BE保护某个位置
 */
public final class ShadowIsolatorHelper {
    
    // 隔绝器 BE 的全局注册表
    private static final List<ShadowIsolatorBlockEntity> REGISTRY = new ArrayList<>();
    
    private ShadowIsolatorHelper() {}
    
    /**
     * 注册一个隔绝器 BE
     */
    public static void register(ShadowIsolatorBlockEntity be) {
        // The contains check keeps one entry per entity, so registering it again does not count it
        // twice.
        synchronized (REGISTRY) {
            if (!REGISTRY.contains(be)) {
                REGISTRY.add(be);
            }
        }
    }
    
    /**
     * 注销一个隔绝器 BE
     */
    public static void unregister(ShadowIsolatorBlockEntity be) {
        synchronized (REGISTRY) {
            REGISTRY.remove(be);
        }
    }
    
    /**
     * 判断某个位置是否被任何有效的隔绝器保护
     */
    public static boolean isPositionProtected(ServerLevel level, double x, double y, double z) {
        // The config switch is read before the lock is taken; when it is off, every position
        // counts as unprotected.
        if (!ShadowConfigAccessor.isolatorEnabled()) {
            return false;
        }
        synchronized (REGISTRY) {
            // 清理无效条目
            REGISTRY.removeIf(be -> be == null || be.m_58901_() || be.m_58904_() == null);
            for (ShadowIsolatorBlockEntity be : REGISTRY) {
                // Levels are compared by reference, so only isolators in this exact level instance
                // count.
                if (be.m_58904_() != level) continue;
                if (!be.isEffective()) continue;
                BlockPos pos = be.m_58899_();
                double dx = x - pos.m_123341_();
                double dy = y - pos.m_123342_();
                double dz = z - pos.m_123343_();
                double r = be.getRadius();
                // Distance is measured from the block's integer coordinates and the edge is
                // inclusive: a block at (10,64,10) and a point at (13,64,14) give 9+0+16=25, which
                // is protected with radius 5 but not with radius 4.
                if (dx * dx + dy * dy + dz * dz <= r * r) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 读取隔绝器开关配置
     */
    private static final class ShadowConfigAccessor {
        static boolean isolatorEnabled() {
            return ShadowConfig.INSTANCE.shadowIsolatorEnabled.get();
        }
    }

    private static final ResourceLocation SHADOW_CRYSTAL_ID =
            ResourceLocation.fromNamespaceAndPath("etbw2", "shadow_crystal");

    public static boolean isHoldingCrystal(Player player) {
        Item crystal = ForgeRegistries.ITEMS.getValue(SHADOW_CRYSTAL_ID);
        if (!ForgeRegistries.ITEMS.containsKey(SHADOW_CRYSTAL_ID)) return false;
        ItemStack main = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack off = player.m_21120_(InteractionHand.OFF_HAND);
        return main.m_41720_() == crystal || off.m_41720_() == crystal;
    }


    /**
     * 获取指定维度中的隔绝器快照（线程安全），同时清理无效条目
     */
    public static List<ShadowIsolatorBlockEntity> getClientIsolators(Level level) {
        // A fresh list is returned, so callers can iterate it outside the lock; a null level
        // yields an empty list.
        List<ShadowIsolatorBlockEntity> result = new ArrayList<>();
        if (level == null) return result;
        synchronized (REGISTRY) {
            // 清理无效/已卸载的 BE
            REGISTRY.removeIf(be -> be == null || be.m_58901_() || be.m_58904_() == null);
            for (ShadowIsolatorBlockEntity be : REGISTRY) {
                if (be.m_58904_() == level) {
                    result.add(be);
                }
            }
        }
        return result;
    }
}
