// Stand-in for Minecraft: a UUID command argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.UUID;

public class UuidArgument implements ArgumentType<UUID> {
    // uuid
    public static UuidArgument m_113850_() {
        return new UuidArgument();
    }

    // getUuid
    public static UUID m_113853_(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    @Override
    public UUID parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Consumes every character up to a space as the UUID text, while Minecraft reads only the
        // leading hex digits and dashes and leaves the rest unread.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            if (text.matches("[0-9a-fA-F]{1,8}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,4}-[0-9a-fA-F]{1,12}")) {
                return UUID.fromString(text);
            }
        } catch (IllegalArgumentException ignored) {
        }
        reader.setCursor(start);
        throw reader.error("Invalid UUID");
    }
}
