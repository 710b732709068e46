// Stand-in for Brigadier: a word, quotable string or greedy string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final int kind; // 0 word, 1 quotable phrase, 2 greedy

    private StringArgumentType(int kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(0);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(1);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(2);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == 2) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return text;
        }
        String s = kind == 0 ? reader.readUnquotedString() : reader.readString();
        // An empty word is rejected here, unlike Brigadier's word argument, which returns the
        // empty string.
        if (s.isEmpty() && kind == 0) {
            throw reader.error("Expected string");
        }
        return s;
    }
}
