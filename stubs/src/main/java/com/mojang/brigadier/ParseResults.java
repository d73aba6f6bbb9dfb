// Stand-in for brigadier's ParseResults: how far a command was parsed, and what it would run.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
    final Command<S> command;
    final boolean parsedAny;

    ParseResults(CommandContext<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions,
                 Command<S> command, boolean parsedAny) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
        this.command = command;
        this.parsedAny = parsedAny;
    }

    public CommandContext<S> getContext() { return context; }
    /** The reader with its cursor where parsing stopped. */
    public StringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
