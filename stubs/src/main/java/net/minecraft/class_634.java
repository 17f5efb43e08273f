// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client end of the connection; a command it sends runs on the host's server.
package net.minecraft;

import java.util.function.Consumer;

public class class_634 {
    private final Consumer<String> commands;

    public class_634(Consumer<String> commands) { this.commands = commands; }

    public void method_45730(String command) { commands.accept(command); }
}
