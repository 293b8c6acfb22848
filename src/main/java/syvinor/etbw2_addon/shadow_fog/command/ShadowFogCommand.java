/*
 * Builds the /shadowfog command tree when commands are registered on the game bus, with the
 * permission check on the root guarding every branch. The fog and debuff branches share setFlag,
 * which writes the source level's saved data and then broadcasts both flags to all clients.
 * trigger only marks a request in that data, and stop passes to ShadowSunEventHandler. Each branch
 * replies with a translation key under shadow_fog.command and returns 1.
 */
package syvinor.etbw2_addon.shadow_fog.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvinor.etbw2_addon.shadow_fog.ShadowEffectMod;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler;
import syvinor.etbw2_addon.shadow_fog.event.ShadowSunEventHandler.DimensionShadowData;
import syvinor.etbw2_addon.shadow_fog.network.PacketHandler;
import syvinor.etbw2_addon.shadow_fog.network.ShadowStatePacket;

/**
 * /shadowfog fog|debuff on|off, trigger, stop: operators only, on the source's level.
 */
@Mod.EventBusSubscriber(modid = "shadow_fog")
public class ShadowFogCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Only the literal leaves have executes, so a bare "shadowfog" or "shadowfog fog" has no
        // executor and fails as an incomplete command.
        event.getDispatcher().register(Commands.m_82127_("shadowfog")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("fog")
                        .then(Commands.m_82127_("on").executes(ctx -> setFlag(ctx.getSource(), true, true)))
                        .then(Commands.m_82127_("off").executes(ctx -> setFlag(ctx.getSource(), true, false))))
                .then(Commands.m_82127_("debuff")
                        .then(Commands.m_82127_("on").executes(ctx -> setFlag(ctx.getSource(), false, true)))
                        .then(Commands.m_82127_("off").executes(ctx -> setFlag(ctx.getSource(), false, false))))
                .then(Commands.m_82127_("trigger").executes(ctx -> {
                    // Only marks the request in the level's data; nothing starts within this call.
                    ShadowEffectMod.getOrCreateDimensionData(ctx.getSource().m_81372_()).setCommandQueued(true);
                    ctx.getSource().m_288197_(() -> Component.m_237115_("shadow_fog.command.trigger"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("stop").executes(ctx -> {
                    // The stop itself is handled entirely by ShadowSunEventHandler, on the
                    // source's level.
                    ShadowSunEventHandler.forceStopShadowSun(ctx.getSource().m_81372_());
                    ctx.getSource().m_288197_(() -> Component.m_237115_("shadow_fog.command.stop"), true);
                    return 1;
                })));
    }

    /**
     * fog picks which flag changes and on gives its new value; for example "debuff off" passes
     * false, false and so clears only the debuff flag.
     */
    private static int setFlag(CommandSourceStack source, boolean fog, boolean on) {
        DimensionShadowData data = ShadowEffectMod.getOrCreateDimensionData(source.m_81372_());
        if (fog) {
            data.setFogEnabled(on);
        } else {
            data.setDebuffEnabled(on);
        }
        // Sends both current flags, not just the changed one, so each client ends with the whole
        // state. It goes to all players, whichever level the command ran in.
        PacketHandler.sendToAll(new ShadowStatePacket(data.isFogEnabled(), data.isDebuffEnabled()));
        // For example fog true and on false give shadow_fog.command.fog.off.
        String key = "shadow_fog.command." + (fog ? "fog" : "debuff") + (on ? ".on" : ".off");
        source.m_288197_(() -> Component.m_237115_(key), true);
        return 1;
    }
}
