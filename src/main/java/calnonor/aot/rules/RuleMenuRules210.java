/*
 * Connects the addon's owned gamerules to the menu packets. definitions() collects the registered
 * rules whose ids the catalog owns. values() and delta() read live values as strings, and index()
 * turns a change list into a map while rejecting duplicate names. copy() builds a rule set from
 * string pairs, and parse() turns one raw string into a command context.
 */
package calnonor.aot.rules;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.tree.RootCommandNode;
import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2509;

public final class RuleMenuRules210 {
    private RuleMenuRules210() {
    }

    public record Definition(class_1928.class_4313<?> key, class_1928.class_4314<?> type) {
    }

    /**
     * Visits every registered gamerule and keeps only the owned ones. The TreeMap orders them by
     * id, so menu lists come out alphabetical.
     */
    public static Map<String, Definition> definitions() {
        TreeMap<String, Definition> out = new TreeMap<>();
        class_1928.method_20744(new class_1928.class_4311() {
            @Override
            public <T extends class_1928.class_4315<T>> void method_20762(
                class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                if (AddonRuleCatalog211.owns(key.method_20771())) out.put(key.method_20771(), new Definition(key, type));
            }
        });
        return out;
    }

    /**
     * Returns each owned rule's current value in string form, in id order.
     */
    public static List<RuleMenuPayloads210.Value> values(class_1928 rules) {
        List<RuleMenuPayloads210.Value> out = new ArrayList<>();
        for (Definition definition : definitions().values()) {
            out.add(new RuleMenuPayloads210.Value(
                definition.key().method_20771(), rules.method_20746(definition.key()).method_20779()));
        }
        return List.copyOf(out);
    }

    /**
     * Rejects a list that names the same rule twice. For example, [maxLevel=50, maxLevel=60]
     * throws instead of letting one silently win.
     */
    public static Map<String, String> index(List<RuleMenuPayloads210.Value> values) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        for (RuleMenuPayloads210.Value value : values) {
            if (out.putIfAbsent(value.name(), value.value()) != null) {
                throw new IllegalArgumentException("Duplicate gamerule");
            }
        }
        return Map.copyOf(out);
    }

    /**
     * Returns the live value for each requested owned rule that differs. For example, a request of
     * calnonorMaxLevel=60 against a live 50 yields calnonorMaxLevel=50. Unknown names are skipped.
     * The result is empty when everything matches.
     */
    public static List<RuleMenuPayloads210.Value> delta(
        List<RuleMenuPayloads210.Value> requested, class_1928 rules) {
        Map<String, Definition> definitions = definitions();
        List<RuleMenuPayloads210.Value> out = new ArrayList<>();
        for (RuleMenuPayloads210.Value value : requested) {
            Definition definition = definitions.get(value.name());
            if (definition == null) continue;
            String current = rules.method_20746(definition.key()).method_20779();
            if (!current.equals(value.value())) out.add(new RuleMenuPayloads210.Value(value.name(), current));
        }
        return List.copyOf(out);
    }

    /**
     * Builds a standalone rule set from a tag holding each pair as a string entry.
     */
    public static class_1928 copy(List<RuleMenuPayloads210.Value> values) {
        class_2487 tag = new class_2487();
        for (RuleMenuPayloads210.Value value : values) tag.method_10582(value.name(), value.value());
        return new class_1928(new Dynamic<>(class_2509.field_11560, tag));
    }

    /**
     * Parses raw text with the rule's own argument type, then wraps the result as a "value"
     * argument spanning the whole string. This returns a context the same shape as one from a
     * typed gamerule command.
     */
    public static CommandContext<class_2168> parse(
        Definition definition, String raw, class_2168 source) throws Exception {
        // Null, empty, or strings longer than 256 characters are refused before parsing.
        if (raw == null || raw.isEmpty() || raw.length() > RuleMenuPayloads210.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid gamerule value");
        }
        StringReader reader = new StringReader(raw);
        Object value = definition.type().method_20775("value").getType().parse(reader);
        // Input must be consumed fully. For example, "5x" for an integer rule parses 5, leaves
        // "x", and throws.
        if (reader.canRead()) throw new IllegalArgumentException("Trailing gamerule input");
        return new CommandContextBuilder<>(new CommandDispatcher<>(), source,
            new RootCommandNode<>(), 0)
            .withArgument("value", new ParsedArgument<class_2168, Object>(0, raw.length(), value))
            .build(raw);
    }
}
