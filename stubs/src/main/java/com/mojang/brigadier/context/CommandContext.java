// Stand-in for Brigadier's CommandContext (library not served here): what a running command sees (source, input, parsed arguments).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.lang.invoke.MethodType;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandNode<S> rootNode;

    CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
                   CommandNode<S> rootNode) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.rootNode = rootNode;
    }

    public CommandContext<S> copyFor(S source) {
        return this.source == source ? this : new CommandContext<>(source, input, arguments, command, rootNode);
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRootNode() { return rootNode; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        Class<?> boxed = MethodType.methodType(clazz).wrap().returnType();
        // A null result fails this check and gives an IllegalArgumentException; Brigadier calls
        // getClass on the result, which throws a NullPointerException, and its type-mismatch
        // message differs.
        if (!boxed.isInstance(result)) {
            throw new IllegalArgumentException("No such argument '" + name + "' of type " + clazz.getSimpleName()
                + " (it holds " + (result == null ? "null" : result.getClass().getSimpleName()) + ")");
        }
        return (V) result;
    }
}
