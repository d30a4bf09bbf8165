// Stand-in for brigadier's CommandDispatcher: literal nodes, requirements, executes; dispatch by the typed words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true);

    public CommandDispatcher() {}

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** Runs the command typed (a leading '/' is ignored); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier's own dispatcher keeps a leading slash; this stub drops one.
        String text = input.startsWith("/") ? input.substring(1) : input;
        CommandNode<S> node = root;
        int cursor = 0;
        // Only literal words are matched; brigadier would also parse quoted strings and argument
        // nodes.
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            CommandNode<S> next = node.getChild(word);
            if (next == null || !next.canUse(source)) {
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", text, cursor);
            }
            node = next;
            cursor = text.indexOf(word, cursor) + word.length();
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", text, cursor);
        return node.getCommand().run(new CommandContext<>(source, text));
    }
}
