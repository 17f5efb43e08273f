// Stand-in for Minecraft's Text (class_2561): literal or translatable chat text; getString() resolves it in English.
package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message {
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }

    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }

    static class_2561 method_30163(String text) { return method_43470(text); }

    static class_5250 method_43473() { return method_43470(""); }

    String getString();
}
