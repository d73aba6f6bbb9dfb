// Stand-in for brigadier's CommandNode: a node of the command tree with children, requirement,
// command and redirect.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public abstract String getName();

    /** Reads this node's token at the reader's cursor, storing an argument's value in arguments. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public CommandNode<S> getRedirect() { return redirect; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.getName());
        if (old == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) old.command = node.getCommand();
        for (CommandNode<S> c : node.getChildren()) old.addChild(c);
    }
}
