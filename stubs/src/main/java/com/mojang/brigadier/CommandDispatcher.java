// Stand-in for brigadier's CommandDispatcher: registers command trees, parses, executes and
// suggests. Literals are tried before arguments; redirects continue in the target's children.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader r = parse.getReader();
        if (r.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(parse.parsedAny ? "Incorrect argument for command" : "Unknown command",
                    r.getString(), r.getCursor());
        }
        if (parse.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error",
                    r.getString(), r.getCursor());
        }
        return parse.command.run(parse.getContext());
    }

    public ParseResults<S> parse(String input, S source) {
        Attempt<S> a = parseNodes(root, input, 0, source, new LinkedHashMap<>(), false);
        StringReader reader = new StringReader(input);
        reader.setCursor(a.cursor);
        return new ParseResults<>(new CommandContext<>(source, input, a.args), reader, a.errors, a.command, a.parsedAny);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<Suggestions> out = new ArrayList<>();
        try {
            collect(root, parse.getReader().getString(), 0, parse.getContext().getSource(), new LinkedHashMap<>(), out);
        } catch (CommandSyntaxException e) {
            // One throwing suggestion provider empties the whole result here; brigadier skips only
            // that node's suggestions.
            return Suggestions.empty();
        }
        return CompletableFuture.completedFuture(Suggestions.merge(out));
    }

    private record Attempt<S>(int cursor, Map<String, Object> args, Command<S> command, boolean parsedAny,
                              Map<CommandNode<S>, CommandSyntaxException> errors) {}

    private static <S> List<CommandNode<S>> ordered(CommandNode<S> node) {
        List<CommandNode<S>> l = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) if (c instanceof LiteralCommandNode) l.add(c);
        for (CommandNode<S> c : node.getChildren()) if (!(c instanceof LiteralCommandNode)) l.add(c);
        return l;
    }

    private Attempt<S> parseNodes(CommandNode<S> node, String input, int start, S source,
                                  Map<String, Object> args, boolean parsedAny) {
        Attempt<S> best = null;
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        for (CommandNode<S> child : ordered(node)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(input);
            r.setCursor(start);
            Map<String, Object> a = new LinkedHashMap<>(args);
            try {
                child.parse(r, a);
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, r.getCursor());
                }
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode)) errors.put(child, e);
                continue;
            }
            Attempt<S> at;
            if (r.canRead()) {
                CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
                at = parseNodes(next, input, r.getCursor() + 1, source, a, true);
            } else {
                at = new Attempt<>(r.getCursor(), a, child.getCommand(), true, Map.of());
            }
            // The first branch that reads the whole input and has a command wins, otherwise the
            // furthest; brigadier instead compares every branch, preferring fully read input and
            // then fewer errors.
            if (at.cursor == input.length() && at.command != null) return at;
            if (best == null || at.cursor > best.cursor) best = at;
        }
        return best != null ? best : new Attempt<>(start, args, null, parsedAny, errors);
    }

    private void collect(CommandNode<S> node, String input, int start, S source, Map<String, Object> args,
                         List<Suggestions> out) throws CommandSyntaxException {
        CommandContext<S> ctx = new CommandContext<>(source, input, args);
        for (CommandNode<S> child : ordered(node)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(input);
            r.setCursor(start);
            Map<String, Object> a = new LinkedHashMap<>(args);
            boolean further;
            try {
                child.parse(r, a);
                further = r.canRead() && r.peek() == ' ';
            } catch (CommandSyntaxException e) {
                further = false;
            }
            if (further) {
                collect(child.getRedirect() != null ? child.getRedirect() : child, input, r.getCursor() + 1, source, a, out);
            } else {
                // Every child that does not parse on to a following space suggests at its own
                // start, even in mid-input; brigadier lists only the children of the last parsed
                // node, at the cursor.
                out.add(child.listSuggestions(ctx, new SuggestionsBuilder(input, start)).join());
            }
        }
    }
}
