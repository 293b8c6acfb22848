// Stand-in of Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    /**
     * Only the two vertical directions exist here; Minecraft's Direction also has four horizontal
     * ones.
     */
    DOWN(0, -1, 0), UP(0, 1, 0);

    final int stepX;
    final int stepY;
    final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }
}
