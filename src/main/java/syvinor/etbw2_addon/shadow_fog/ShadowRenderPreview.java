/*
 * Holds one volatile on/off flag for the shadow fog render preview, shared across threads.
 */
package syvinor.etbw2_addon.shadow_fog;

/**
 * 统一的阴影迷雾渲染预览开关。
 */
public final class ShadowRenderPreview {

    private static volatile boolean active = false;

    private ShadowRenderPreview() {}

    public static boolean isActive() {
        return active;
    }

    /**
     * 设置开关并返回是否发生了变化。
     */
    public static boolean setActive(boolean value) {
        // For example, with active false, setActive(true) returns true and a second identical call
        // returns false.
        boolean changed = active != value;
        active = value;
        return changed;
    }

    /**
     * 强制关闭
     */
    public static void clear() {
        active = false;
    }
}
