// Stand-in for Minecraft: a position command argument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private final boolean centerCorrect;

    private Vec3Argument(boolean centerCorrect) {
        this.centerCorrect = centerCorrect;
    }

    // vec3(centerCorrect)
    public static Vec3Argument m_120847_(boolean centerCorrect) {
        return new Vec3Argument(centerCorrect);
    }

    // getCoordinates
    public static Coordinates m_120849_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class);
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        // Always parses world coordinates, so a local ^ position is refused here, while
        // Minecraft's position argument also accepts local coordinates.
        return WorldCoordinates.m_120889_(reader, centerCorrect);
    }
}
