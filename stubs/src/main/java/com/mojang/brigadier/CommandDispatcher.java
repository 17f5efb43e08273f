// Stand-in for Brigadier's CommandDispatcher (library not served here): holds the command tree, parses input along it and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
        new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType TRAILING_DATA = new SimpleCommandExceptionType(
        new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    // One matched node on the way down, with its parsed value for argument nodes.
    private record Step<S>(CommandNode<S> node, ParsedArgument<S, ?> argument) {}

    // Where one branch of the walk ended up.
    private record Attempt<S>(List<Step<S>> path, int cursor, Map<CommandNode<S>, CommandSyntaxException> errors) {}

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Gives back the root's child of that name when it is a literal, which after a merge is
        // the existing node; Brigadier returns the built node.
        return root.getChild(built.getName()) instanceof LiteralCommandNode<S> merged ? merged : built;
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Attempt<S> attempt = walk(root, reader, source, List.of());
        CommandContextBuilder<S> context = new CommandContextBuilder<>(this, source, root, 0);
        for (Step<S> step : attempt.path()) {
            if (step.argument() != null) context.withArgument(step.node().getName(), step.argument());
            context.withCommand(step.node().getCommand());
        }
        reader.setCursor(attempt.cursor());
        return new ParseResults<>(context, reader, attempt.errors());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw (reader.getCursor() == 0 ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        if (context.getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(reader);
        // Runs just this one command; unlike Brigadier, there are no redirect modifiers, forks,
        // child contexts or result consumers, and the result is the command's return value.
        return context.getCommand().run(context);
    }

    // Tries each usable child (literals first) at the cursor; returns the first branch that reaches a
    // command at the end of input, else the branch that got furthest, else this level's failure.
    private Attempt<S> walk(CommandNode<S> node, StringReader reader, S source, List<Step<S>> path) {
        int start = reader.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        Attempt<S> best = null;
        if (reader.canRead()) {
            CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
            List<CommandNode<S>> children = new ArrayList<>(from.getChildren());
            // Sorts literals ahead of arguments but still tries the arguments after a matching
            // literal; Brigadier tries only the literal named by the next word, or the arguments
            // if none is, and records a literal mismatch as an error.
            children.sort((a, b) -> Boolean.compare(!(a instanceof LiteralCommandNode), !(b instanceof LiteralCommandNode)));
            for (CommandNode<S> child : children) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                Step<S> step;
                try {
                    step = consume(child, reader);
                } catch (CommandSyntaxException e) {
                    errors.put(child, e);
                    continue;
                }
                if (step == null) continue;
                if (reader.canRead()) reader.skip();
                List<Step<S>> next = new ArrayList<>(path);
                next.add(step);
                Attempt<S> attempt = walk(child, reader, source, next);
                if (attempt.cursor() == reader.getString().length() && last(attempt).getCommand() != null) return attempt;
                if (best == null || attempt.cursor() > best.cursor()) best = attempt;
            }
        }
        reader.setCursor(start);
        return best != null ? best : new Attempt<>(path, start, Collections.unmodifiableMap(errors));
    }

    private static <S> CommandNode<S> last(Attempt<S> attempt) {
        return attempt.path().get(attempt.path().size() - 1).node();
    }

    // Reads one token for the node: null if a literal doesn't match, throws if an argument fails to parse.
    private Step<S> consume(CommandNode<S> node, StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (node instanceof LiteralCommandNode<S> literal) {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            return reader.getString().substring(start, reader.getCursor()).equals(literal.getLiteral())
                ? new Step<>(node, null) : null;
        }
        if (node instanceof ArgumentCommandNode<S, ?> argument) {
            Object value = argument.getType().parse(reader);
            if (reader.canRead() && reader.peek() != ' ') throw TRAILING_DATA.createWithContext(reader);
            return new Step<>(node, new ParsedArgument<S, Object>(start, reader.getCursor(), value));
        }
        return null;
    }
}
