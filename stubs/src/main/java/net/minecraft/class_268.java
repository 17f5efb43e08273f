// Stand-in for Minecraft's Team (class_268): a scoreboard team, known by its name; its members are kept by the scoreboard.
package net.minecraft;

public class class_268 {
    private final String name;

    public class_268(String name) { this.name = name; }

    public String method_1197() { return name; }
}
