// Stand-in for Minecraft's GameRules (class_1928): the registered rule types and one world's rule values.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Dynamic;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    /**
     * Kept in registration order, so visits run in that order; the game's GameRules keys this map
     * by rule name, so its visits run alphabetically.
     */
    private static final Map<class_4313<?>, class_4314<?>> RULE_TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        RULE_TYPES.forEach((key, type) -> rules.put(key, type.method_20776()));
    }

    /** Reads rule values stored as strings under the rules' names; absent names keep their defaults. */
    public class_1928(Dynamic<?> dynamic) {
        this();
        // Only a compound tag is read here; the game's GameRules reads each name through the
        // Dynamic's own ops, whatever the format.
        if (dynamic.getValue() instanceof class_2487 tag) {
            rules.forEach((key, rule) -> { if (tag.method_10545(key.method_20771())) rule.method_20777(tag.method_10558(key.method_20771())); });
        }
    }

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (RULE_TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    public static void method_20744(class_4311 visitor) { RULE_TYPES.forEach((key, type) -> visit(visitor, key, type)); }

    @SuppressWarnings("unchecked")
    private static <T extends class_4315<T>> void visit(class_4311 visitor, class_4313<?> key, class_4314<?> type) {
        visitor.method_20762((class_4313<T>) key, (class_4314<T>) type);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        // Creates a default rule for a key registered after this instance was built; the game's
        // GameRules only looks the key up.
        return (T) rules.computeIfAbsent(key, k -> RULE_TYPES.get(k).method_20776());
    }

    public boolean method_8355(class_4313<class_4310> key) { return method_20746(key).method_20753(); }

    public int method_8356(class_4313<class_4312> key) { return method_20746(key).method_20763(); }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final class_5198 category;

        public class_4313(String name, class_5198 category) {
            this.name = name;
            this.category = category;
        }

        public String method_20771() { return name; }
        public class_5198 method_27334() { return category; }
        @Override public String toString() { return name; }
        @Override public boolean equals(Object o) { return o instanceof class_4313<?> other && name.equals(other.name); }
        @Override public int hashCode() { return name.hashCode(); }
    }

    public static final class class_4314<T extends class_4315<T>> {
        private final Supplier<ArgumentType<?>> argumentType;
        private final Function<class_4314<T>, T> factory;

        class_4314(Supplier<ArgumentType<?>> argumentType, Function<class_4314<T>, T> factory) {
            this.argumentType = argumentType;
            this.factory = factory;
        }

        public RequiredArgumentBuilder<class_2168, ?> method_20775(String name) { return class_2170.method_9244(name, argumentType.get()); }

        public T method_20776() { return factory.apply(this); }
    }

    /**
     * Only one generic callback here; the game's Visitor also has boolean and integer callbacks
     * that its rule types call during a visit.
     */
    public interface class_4311 {
        <T extends class_4315<T>> void method_20762(class_4313<T> key, class_4314<T> type);
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        protected final class_4314<T> type;

        protected class_4315(class_4314<T> type) { this.type = type; }

        /** Sets the rule from the parsed command argument, then runs its change callback. */
        public void method_20780(CommandContext<class_2168> context, String name) {
            method_20776(context, name);
            method_20778(context.getSource().method_9211());
        }

        protected abstract void method_20776(CommandContext<class_2168> context, String name);

        protected abstract void method_20777(String value);

        public abstract String method_20779();

        protected abstract void method_20778(MinecraftServer server);

        @Override public String toString() { return method_20779(); }
    }

    public static class class_4310 extends class_4315<class_4310> {
        private final BiConsumer<MinecraftServer, class_4310> changed;
        private boolean value;

        class_4310(class_4314<class_4310> type, boolean value, BiConsumer<MinecraftServer, class_4310> changed) {
            super(type);
            this.value = value;
            this.changed = changed;
        }

        public static class_4314<class_4310> method_20755(boolean initial, BiConsumer<MinecraftServer, class_4310> changed) {
            return new class_4314<>(BoolArgumentType::bool, type -> new class_4310(type, initial, changed));
        }

        public boolean method_20753() { return value; }

        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
            method_20778(server);
        }

        @Override protected void method_20776(CommandContext<class_2168> context, String name) { value = BoolArgumentType.getBool(context, name); }
        @Override protected void method_20777(String text) { value = Boolean.parseBoolean(text); }
        @Override public String method_20779() { return Boolean.toString(value); }
        @Override protected void method_20778(MinecraftServer server) { changed.accept(server, this); }
    }

    public static class class_4312 extends class_4315<class_4312> {
        private final BiConsumer<MinecraftServer, class_4312> changed;
        private int value;

        class_4312(class_4314<class_4312> type, int value, BiConsumer<MinecraftServer, class_4312> changed) {
            super(type);
            this.value = value;
            this.changed = changed;
        }

        public static class_4314<class_4312> method_20766(int initial, int min, int max, BiConsumer<MinecraftServer, class_4312> changed) {
            return new class_4314<>(() -> IntegerArgumentType.integer(min, max), type -> new class_4312(type, initial, changed));
        }

        public int method_20763() { return value; }

        public void method_35236(int value, MinecraftServer server) {
            this.value = value;
            method_20778(server);
        }

        @Override protected void method_20776(CommandContext<class_2168> context, String name) { value = IntegerArgumentType.getInteger(context, name); }
        @Override protected void method_20777(String text) {
            // Text that is not an integer leaves the value as it was; the game's IntRule sets it
            // to 0 and logs a warning.
            try { value = Integer.parseInt(text); } catch (NumberFormatException ignored) { }
        }
        @Override public String method_20779() { return Integer.toString(value); }
        @Override protected void method_20778(MinecraftServer server) { changed.accept(server, this); }
    }

    public enum class_5198 { field_24094, field_24095, field_24096, field_24097, field_24098, field_24099, field_24100, field_24101, field_24102 }
}
