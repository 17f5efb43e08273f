// Stand-in for Minecraft's BossBar (class_1259): a named bar at the top of the screen.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 field_5774;

    protected class_1259(class_2561 name) { this.field_5774 = name; }

    public void method_5413(class_2561 name) { this.field_5774 = name; }
}
