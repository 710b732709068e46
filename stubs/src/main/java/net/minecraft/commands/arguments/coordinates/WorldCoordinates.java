// Stand-in for Minecraft: x y z, each absolute or relative (~) to the source position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates {
    private final double[] values;
    private final boolean[] relative;

    private WorldCoordinates(double[] values, boolean[] relative) {
        this.values = values;
        this.relative = relative;
    }

    // parseDouble: three coordinates; whole numbers on x and z get +0.5 when centreCorrect
    public static WorldCoordinates m_120889_(StringReader reader, boolean centreCorrect) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw reader.error("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '^') {
                // Minecraft also rejects ^ in world coordinates, but with its mixed-coordinates
                // error rather than this message.
                throw reader.error("Local coordinates (^) are not supported here");
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) {
                reader.skip();
            }
            int start = reader.getCursor();
            if (reader.canRead() && reader.peek() != ' ') {
                values[i] = reader.readDouble();
            } else if (!relative[i]) {
                throw reader.error("Expected double");
            }
            boolean whole = !reader.getString().substring(start, reader.getCursor()).contains(".");
            if (!relative[i] && centreCorrect && i != 1 && whole) {
                values[i] += 0.5;
            }
        }
        return new WorldCoordinates(values, relative);
    }

    @Override
    public Vec3 m_6955_(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        return new Vec3(values[0] + (relative[0] ? origin.f_82479_ : 0), values[1] + (relative[1] ? origin.f_82480_ : 0),
                values[2] + (relative[2] ? origin.f_82481_ : 0));
    }
}
