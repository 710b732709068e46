// Stand-in for Minecraft: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, "down"),
    UP(0, 1, 0, "up"),
    NORTH(0, 0, -1, "north"),
    SOUTH(0, 0, 1, "south"),
    WEST(-1, 0, 0, "west"),
    EAST(1, 0, 0, "east");

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final String name;

    Direction(int x, int y, int z, String name) {
        this.stepX = x;
        this.stepY = y;
        this.stepZ = z;
        this.name = name;
    }

    public int m_122429_() { return stepX; } // getStepX

    public int m_122430_() { return stepY; } // getStepY

    public int m_122431_() { return stepZ; } // getStepZ

    public String m_122433_() { return name; } // getName

    // getOpposite
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    // getClockWise (around Y)
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    // getCounterClockWise (around Y)
    public Direction m_122428_() {
        return m_122427_().m_122424_();
    }

    // toYRot
    public float m_122435_() {
        return switch (this) {
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case NORTH -> 180.0F;
            case EAST -> 270.0F;
            // UP and DOWN give 0 here, while Minecraft gives 270 for both.
            default -> 0.0F;
        };
    }

    // fromYRot: the horizontal direction a yaw faces
    public static Direction m_122364_(double yaw) {
        int i = (int) Math.floor(yaw / 90.0D + 0.5D) & 3;
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[i];
    }

    public enum Axis {
        X, Y, Z;

        // choose: the coordinate along this axis
        public double m_6150_(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }
    }
}
