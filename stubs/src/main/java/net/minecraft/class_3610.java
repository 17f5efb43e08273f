// Stand-in for Minecraft's FluidState (class_3610): the fluid in a block space; this world has none, so it is empty.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610();

    private class_3610() {}

    public boolean method_15769() { return this == EMPTY; }
}
