// Stand-in of Minecraft's BlockPos and its mutable form.
package net.minecraft.core;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** containing */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public int m_123341_() { return x; }

    /** getY */
    public int m_123342_() { return y; }

    /** getZ */
    public int m_123343_() { return z; }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    /** above */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** above(n) */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Every position here prints as BlockPos, a MutableBlockPos included, while the game builds
     * this text from the object's runtime class name and so prints MutableBlockPos for the mutable
     * form.
     */
    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        /** move */
        public MutableBlockPos m_122173_(Direction direction) {
            x += direction.stepX;
            y += direction.stepY;
            z += direction.stepZ;
            return this;
        }

        @Override
        public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
