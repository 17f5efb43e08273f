// Stand-in for YACL 3's OptionGroup: a named, described group of options inside a category.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public final class OptionGroup {
    private final class_2561 name;
    private final OptionDescription description;
    private final List<Option<?>> options;

    private OptionGroup(class_2561 name, OptionDescription description, List<Option<?>> options) {
        this.name = name;
        this.description = description;
        this.options = List.copyOf(options);
    }

    public static Builder createBuilder() { return new Builder(); }

    public class_2561 name() { return name; }
    public OptionDescription description() { return description; }
    public List<Option<?>> options() { return options; }

    public static final class Builder {
        private class_2561 name = class_2561.method_43473();
        private OptionDescription description = OptionDescription.EMPTY;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(class_2561 name) { this.name = name; return this; }
        public Builder description(OptionDescription description) { this.description = description; return this; }
        public Builder option(Option<?> option) { options.add(option); return this; }

        public OptionGroup build() { return new OptionGroup(name, description, options); }
    }
}
