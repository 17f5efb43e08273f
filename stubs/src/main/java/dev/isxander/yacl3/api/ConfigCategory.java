// Stand-in for YACL 3's ConfigCategory: a named tab of a config screen holding option groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;

public final class ConfigCategory {
    private final class_2561 name;
    private final List<OptionGroup> groups;

    private ConfigCategory(class_2561 name, List<OptionGroup> groups) {
        this.name = name;
        this.groups = List.copyOf(groups);
    }

    public static Builder createBuilder() { return new Builder(); }

    public class_2561 name() { return name; }
    public List<OptionGroup> groups() { return groups; }

    public static final class Builder {
        private class_2561 name;
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(class_2561 name) { this.name = name; return this; }
        public Builder group(OptionGroup group) { groups.add(group); return this; }

        public ConfigCategory build() { return new ConfigCategory(Objects.requireNonNull(name, "name"), groups); }
    }
}
