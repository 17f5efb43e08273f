// Stand-in for Minecraft's ConfirmScreen (class_410): a title, a message and yes/no buttons that answer the callback.
package net.minecraft;

public class class_410 extends class_437 {
    private final Callback callback;
    private final class_2561 message;
    private final class_2561 yes;
    private final class_2561 no;

    public class_410(Callback callback, class_2561 title, class_2561 message, class_2561 yes, class_2561 no) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override protected void method_25426() {
        method_37063(class_4185.method_46430(yes, b -> callback.accept(true)).method_46434(field_22789 / 2 - 155, field_22790 / 6 + 96, 150, 20).method_46431());
        method_37063(class_4185.method_46430(no, b -> callback.accept(false)).method_46434(field_22789 / 2 + 5, field_22790 / 6 + 96, 150, 20).method_46431());
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
        // The message is drawn as one line, unlike Minecraft, which wraps it over several.
        context.method_27534(field_22793, message, field_22789 / 2, 90, 0xFFFFFF);
    }

    @Override public void method_25419() { callback.accept(false); }

    @FunctionalInterface public interface Callback { void accept(boolean confirmed); }
}
