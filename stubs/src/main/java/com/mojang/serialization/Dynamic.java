// Stand-in for DataFixerUpper's Dynamic (library not served here): a value paired with the ops that read it.
package com.mojang.serialization;

public class Dynamic<T> {
    private final Object ops;
    private final T value;

    public Dynamic(Object ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public Object getOps() { return ops; }

    public T getValue() { return value; }
}
