// Stand-in for Minecraft's StatusEffect (class_1291): a kind of status effect.
package net.minecraft;

public class class_1291 {
    private final String name;

    public class_1291(String name) { this.name = name; }

    /** Whether the effect acts on this tick of its duration. */
    public boolean method_5552(int duration, int amplifier) { return false; }

    /** What the effect does when it acts; false removes it. */
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }

    @Override public String toString() { return name; }
}
