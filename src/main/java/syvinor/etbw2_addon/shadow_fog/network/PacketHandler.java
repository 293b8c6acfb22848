/*
 * Owns the mod's SimpleChannel and registers its two clientbound messages; the rest of the mod
 * sends through sendToAll or CHANNEL. On the game bus it also hears logins, so that a joining
 * player receives the flags and the shadow sun state of the level they join in. These are read
 * from that level's saved data, which is created there if absent.
 */
package syvinor.etbw2_addon.shadow_fog.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler.DimensionShadowData;

/**
 * The mod's channel. Clientbound only: the shadow sun state and the fog/debuff flags.
 */
@Mod.EventBusSubscriber(modid = "shadow_fog")
public class PacketHandler {

    /**
     * Both sides must report this exact string. The acceptance predicates compare it with equals,
     * so a peer on another version is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("shadow_fog", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Discriminators follow registration order, giving 0 for ShadowSunPacket and 1 for
        // ShadowStatePacket. Both sides must register in this order, or one message would be
        // decoded as the other.
        int id = 0;
        CHANNEL.registerMessage(id++, ShadowSunPacket.class, ShadowSunPacket::encode, ShadowSunPacket::decode,
                ShadowSunPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ShadowStatePacket.class, ShadowStatePacket::encode, ShadowStatePacket::decode,
                ShadowStatePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static <MSG> void sendToAll(MSG msg) {
        // Reaches every connected player, whatever dimension they are in.
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }

    /**
     * A player who joins learns the flags and, silently, whether a shadow day is running.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Creates the data when the level has none yet, so a fresh level's default flags are sent.
        DimensionShadowData data = ShadowEffectMod.getOrCreateDimensionData((ServerLevel) player.m_9236_());
        // One target serves both sends; the flags go first, then the sun state.
        PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> player);
        CHANNEL.send(target, new ShadowStatePacket(data.isFogEnabled(), data.isDebuffEnabled()));
        CHANNEL.send(target, new ShadowSunPacket(data.isShadowSunActive(), true));
    }
}
