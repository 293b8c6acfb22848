package syvinor.etbw2_addon.shadow_fog.common;

import java.util.List;

import com.armors_api.api.ArmorSetAPI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Shadow Day debuff exemption through armors_api sets, matched by the set's id.
 */
public final class ArmorCheck {

    private ArmorCheck() {}

    /**
     * False when shadowArmorSetIds is empty or armors_api is not loaded; otherwise true when the player
     * wears any listed set.
     */
    public static boolean isWearingShadowArmor(ServerPlayer player) {
        List<? extends String> setIds = ShadowConfig.INSTANCE.shadowArmorSetIds.get();
        if (setIds.isEmpty() || !ModList.get().isLoaded("armors_api")) return false;
        for (String id : setIds) {
            if (ArmorSetAPI.isWearingSet(player, id)) return true;
        }
        return false;
    }
}
