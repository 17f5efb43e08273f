// Stand-in for Minecraft's TrackedDataHandler (class_2941): the type of a tracked value, with the value an unset entry reads as.
package net.minecraft;

import java.util.function.UnaryOperator;

public final class class_2941<T> {
    private final T zero;
    private final UnaryOperator<T> copier;

    class_2941(T zero, UnaryOperator<T> copier) {
        this.zero = zero;
        this.copier = copier;
    }

    public T method_12714(T value) { return copier.apply(value); }

    T zero() { return zero; }
}
