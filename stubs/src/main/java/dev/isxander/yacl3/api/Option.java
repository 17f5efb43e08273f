// Stand-in for YACL 3's Option: a named entry of a config group.
package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

public interface Option<T> {
    class_2561 name();

    OptionDescription description();
}
