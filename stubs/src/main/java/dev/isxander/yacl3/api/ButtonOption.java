// Stand-in for YACL 3's ButtonOption: an option that runs an action when its button is pressed.
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.BiConsumer;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;

public final class ButtonOption implements Option<BiConsumer<YACLScreen, ButtonOption>> {
    private final class_2561 name;
    private final class_2561 text;
    private final OptionDescription description;
    private final BiConsumer<YACLScreen, ButtonOption> action;

    private ButtonOption(class_2561 name, class_2561 text, OptionDescription description, BiConsumer<YACLScreen, ButtonOption> action) {
        this.name = name;
        this.text = text;
        this.description = description;
        this.action = action;
    }

    public static Builder createBuilder() { return new Builder(); }

    @Override public class_2561 name() { return name; }
    @Override public OptionDescription description() { return description; }
    public class_2561 text() { return text; }
    public BiConsumer<YACLScreen, ButtonOption> action() { return action; }

    /** Presses the button: runs the action on the given screen. */
    public void press(YACLScreen screen) { action.accept(screen, this); }

    public static final class Builder {
        private class_2561 name;
        private class_2561 text;
        private OptionDescription description = OptionDescription.EMPTY;
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(class_2561 name) { this.name = name; return this; }
        public Builder text(class_2561 text) { this.text = text; return this; }
        public Builder description(OptionDescription description) { this.description = description; return this; }
        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) { this.action = action; return this; }

        public ButtonOption build() {
            Objects.requireNonNull(name, "name");
            Objects.requireNonNull(action, "action");
            return new ButtonOption(name, text, description, action);
        }
    }
}
