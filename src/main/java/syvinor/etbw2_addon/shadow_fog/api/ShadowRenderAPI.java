/*
 * Lets other code start, stop, query and clear the render preview, storing the flag in
 * ShadowRenderPreview and telling all clients through ShadowSunPacket only when the flag actually
 * changes.
 */
package syvinor.etbw2_addon.shadow_fog.api;

import net.minecraft.server.level.ServerLevel;

import syvinor.etbw2_addon.shadow_fog.ShadowRenderPreview;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;
import syvinor.etbw2_addon.shadow_fog.network.ShadowSunPacket;

/**
 * 对外的阴影迷雾渲染控制接口。
 * 底层统一走 ShadowRenderPreview，并复用 ShadowSunPacket 把状态同步给客户端。
 */
public final class ShadowRenderAPI {

    private ShadowRenderAPI() {}

    /**
     * 开启预览；状态变化时向所有客户端发送 ShadowSunPacket。
     */
    public static void startPreview(ServerLevel level) {
        if (level == null) return;
        // A repeated start sends nothing, because setActive(true) returns false when the preview
        // is already active; the packet's first argument carries the new state, true here and
        // false in stopPreview.
        if (ShadowRenderPreview.setActive(true)) {
            PacketHandler.sendToAll(new ShadowSunPacket(true, true, true));
        }
    }

    /**
     * 关闭预览；状态变化时向所有客户端发送 ShadowSunPacket。
     */
    public static void stopPreview(ServerLevel level) {
        if (level == null) return;
        if (ShadowRenderPreview.setActive(false)) {
            PacketHandler.sendToAll(new ShadowSunPacket(false, true, true));
        }
    }

    /**
     * 查询当前是否处于预览状态（只读）。
     */
    public static boolean isPreviewActive() {
        return ShadowRenderPreview.isActive();
    }

    /**
     * 强制清理预览状态（不发包）
     */
    public static void forceClear() {
        ShadowRenderPreview.clear();
    }
}
