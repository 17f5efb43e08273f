// Stand-in for Minecraft's Random (class_5819): a source of random numbers.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() { return new Java(new java.util.Random()); }

    int method_43048(int bound);
    float method_43057();
    double method_43058();

    /** A class_5819 backed by java.util.Random. */
    record Java(java.util.Random random) implements class_5819 {
        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43058() { return random.nextDouble(); }
    }
}
