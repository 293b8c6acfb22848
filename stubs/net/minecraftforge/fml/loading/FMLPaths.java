// Stand-in of Forge's FMLPaths: the game directory is set by the host.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return gameDir.resolve(relative); }

    /** Host side: where the game runs. */
    public static void setGameDir(Path dir) { gameDir = dir; }
}
