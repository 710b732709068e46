// Stand-in for Brigadier: holds the command tree, parses and runs command text.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // parses the whole input against the tree, then runs the command of the last node
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> last = parseNodes(root, reader, source, arguments);
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * The first child that parses through to the end wins, with literals tried first and then
     * children by name. Brigadier instead weighs all candidate parses, tries argument siblings in
     * insertion order, and tries only the literal when the next word equals that literal's name.
     */
    private CommandNode<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort(null);
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
                CommandNode<S> last = child;
                if (reader.canRead()) {
                    reader.skip();
                    last = parseNodes(child, reader, source, childArguments);
                } else if (child.getCommand() == null) {
                    throw reader.error("Unknown or incomplete command, see below for error");
                }
                arguments.putAll(childArguments);
                return last;
            } catch (CommandSyntaxException e) {
                if (error == null || e.getCursor() > error.getCursor()) {
                    error = e;
                }
                reader.setCursor(start);
            }
        }
        if (error != null && (error.getCursor() > start || node != root)) {
            throw error;
        }
        throw reader.error(node == root ? "Unknown command" : "Incorrect argument for command");
    }
}
