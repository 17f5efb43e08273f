// Stand-in for Minecraft's Widget (class_8021): a positioned, sized GUI piece.
package net.minecraft;

public interface class_8021 {
    void method_46421(int x);
    int method_46426();
    int method_46427();
    int method_25368();
    int method_25364();
}
