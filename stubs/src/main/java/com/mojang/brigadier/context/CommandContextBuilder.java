// Stand-in for Brigadier's CommandContextBuilder (library not served here): accumulates source, arguments and command, then builds a CommandContext.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final CommandDispatcher<S> dispatcher;
    private final CommandNode<S> rootNode;
    /**
     * Stored but never read, so no input range is recorded; Brigadier builds a StringRange from it
     * and also tracks visited nodes and a child context, which this stub lacks.
     */
    private final int start;
    private S source;
    private Command<S> command;

    public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, CommandNode<S> rootNode, int start) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.rootNode = rootNode;
        this.start = start;
    }

    public CommandContextBuilder<S> withSource(S source) {
        this.source = source;
        return this;
    }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public Map<String, ParsedArgument<S, ?>> getArguments() { return Collections.unmodifiableMap(arguments); }
    public S getSource() { return source; }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, rootNode);
    }
}
