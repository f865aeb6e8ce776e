package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input and runs the matching command. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the input (words separated by single spaces) and runs the command of the last node matched. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, new StringReader(input), arguments);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, input, arguments));
    }

    /** The command reached from the node's children at the cursor, or null; on a match the arguments are filled in. */
    private Command<S> find(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        // This stub takes the first child, in getChildren order, that reaches a command, while
        // Brigadier parses every branch and keeps the best.
        for (CommandNode<S> child : node.getChildren()) {
            Map<String, Object> branch = new HashMap<>(arguments);
            try {
                Command<S> found = null;
                if (child.parse(reader, branch)) {
                    if (!reader.canRead()) {
                        found = child.getCommand();
                    } else if (reader.peek() == ' ') {
                        reader.skip();
                        if (reader.canRead()) found = find(child, reader, branch);
                    }
                }
                if (found != null) {
                    arguments.putAll(branch);
                    return found;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        if (error != null) throw error;
        return null;
    }
}
