// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab; its Entries take the stacks the tab shows.
package net.minecraft;

public class class_1761 {
    private final class_2561 displayName;
    private final java.util.function.Supplier<class_1799> icon;

    class_1761(class_2561 displayName, java.util.function.Supplier<class_1799> icon) { this.displayName = displayName; this.icon = icon; }

    // Stand-in for Minecraft's ItemGroup.Builder (class_1761.class_7913): collects a tab's name and icon, then builds it.
    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private java.util.function.Supplier<class_1799> icon = () -> class_1799.field_8037;

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(java.util.function.Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, icon); }
    }

    // Stand-in for Minecraft's ItemGroup.Entries (class_1761.class_7704): what a tab's contents are added through.
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }
}
