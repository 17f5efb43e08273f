// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab; its Entries take the stacks the tab shows.
package net.minecraft;

public class class_1761 {
    // Stand-in for Minecraft's ItemGroup.Entries (class_1761.class_7704): what a tab's contents are added through.
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }
}
