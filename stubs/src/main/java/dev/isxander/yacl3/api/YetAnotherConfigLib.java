// Stand-in for YACL 3's YetAnotherConfigLib: a titled config of categories, with a save action, that makes a screen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class YetAnotherConfigLib {
    private final class_2561 title;
    private final List<ConfigCategory> categories;
    private final Runnable saveFunction;

    private YetAnotherConfigLib(class_2561 title, List<ConfigCategory> categories, Runnable saveFunction) {
        this.title = title;
        this.categories = List.copyOf(categories);
        this.saveFunction = saveFunction;
    }

    public static Builder createBuilder() { return new Builder(); }

    public class_2561 title() { return title; }
    public List<ConfigCategory> categories() { return categories; }
    public Runnable saveFunction() { return saveFunction; }

    public YACLScreen generateScreen(class_437 parent) { return new YACLScreen(this, parent); }

    public static final class Builder {
        private class_2561 title = class_2561.method_43473();
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> {};

        public Builder title(class_2561 title) { this.title = title; return this; }
        public Builder category(ConfigCategory category) { categories.add(category); return this; }
        public Builder save(Runnable saveFunction) { this.saveFunction = saveFunction; return this; }

        public YetAnotherConfigLib build() {
            if (categories.isEmpty()) throw new IllegalStateException("a config needs at least one category");
            return new YetAnotherConfigLib(title, categories, saveFunction);
        }
    }
}
