// Stand-in of Forge's ModConfig: a config type and its spec; no file is written.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type getType, ForgeConfigSpec getSpec) {
    public enum Type { COMMON }
}
