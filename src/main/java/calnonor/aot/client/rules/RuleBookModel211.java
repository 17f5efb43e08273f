/*
 * Holds the editable copy of the add-on rule values shown by the book. The constructor keeps only
 * entries the catalog owns, in the order of the catalog's ID list, and seeds a draft map from
 * them. The selection is an index into that fixed list, and edit, toggle and step write only to
 * the draft entry of the selected rule. Validation checks each draft string against the catalog's
 * integer flag and bounds, and changes() diffs the draft against the frozen original.
 */
package calnonor.aot.client.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calnonor.aot.rules.AddonRuleCatalog211;
import calnonor.aot.rules.RuleMenuPayloads210;

/** Pure editing state for the rule book. */
public final class RuleBookModel211 {
    /**
     * Immutable snapshot in catalog order that never changes after construction, so indices stored
     * in selected stay in range.
     */
    private final List<RuleMenuPayloads210.Value> original;
    /**
     * Working values keyed by rule id; it holds exactly the ids found in original.
     */
    private final Map<String, String> draft = new LinkedHashMap<>();
    /**
     * Index into original; it starts at 0 and has meaning only while original is non-empty.
     */
    private int selected;

    public RuleBookModel211(List<RuleMenuPayloads210.Value> values) {
        Map<String, String> byId = new HashMap<>();
        // If the input repeats a name, the later value overwrites the earlier one.
        for (RuleMenuPayloads210.Value value : values) if (AddonRuleCatalog211.owns(value.name())) byId.put(value.name(), value.value());
        List<RuleMenuPayloads210.Value> filtered = new ArrayList<>();
        // Walking the catalog's IDS instead of the input fixes the display order; catalog ids
        // missing from the input are left out.
        for (String id : AddonRuleCatalog211.IDS) if (byId.containsKey(id)) {
            filtered.add(new RuleMenuPayloads210.Value(id, byId.get(id)));
            draft.put(id, byId.get(id));
        }
        original = List.copyOf(filtered);
    }

    public List<String> names() { return original.stream().map(RuleMenuPayloads210.Value::name).toList(); }
    public List<RuleMenuPayloads210.Value> original() { return original; }
    /**
     * The empty string means nothing is selected, and every mutator checks for it before writing.
     */
    public String selected() { return original.isEmpty() ? "" : original.get(selected).name(); }
    /**
     * floorMod wraps in both directions: with 5 rules, index -1 becomes 4 and index 5 becomes 0.
     */
    public void select(int index) { if (!original.isEmpty()) selected = Math.floorMod(index, original.size()); }
    public void turn(int direction) { select(selected + direction); }
    public String value(String name) { return draft.getOrDefault(name, ""); }

    public void edit(String value) {
        if (!selected().isEmpty()) draft.put(selected(), value);
    }

    public void toggle() {
        // An empty or unparseable draft parses as false, so the first toggle writes "true".
        if (!selected().isEmpty()) edit(Boolean.toString(!Boolean.parseBoolean(value(selected()))));
    }

    public void step(int direction) {
        String selected = selected();
        if (!AddonRuleCatalog211.integer(selected)) return;
        int current;
        // Non-numeric text restarts counting from the rule's minimum.
        try { current = Integer.parseInt(value(selected)); } catch (NumberFormatException ignored) { current = AddonRuleCatalog211.min(selected); }
        // The result is clamped to [min, max]: with bounds 0..10, a typed 50 stepped by -1 gives
        // 49, which clamps to 10.
        edit(Integer.toString(Math.max(AddonRuleCatalog211.min(selected), Math.min(AddonRuleCatalog211.max(selected), current + direction))));
    }

    public boolean valid(String name) {
        String raw = value(name);
        // Non-integer rules accept only the exact strings "true" and "false", which are the only
        // values toggle writes.
        if (!AddonRuleCatalog211.integer(name)) return raw.equals("true") || raw.equals("false");
        try { int number = Integer.parseInt(raw); return number >= AddonRuleCatalog211.min(name) && number <= AddonRuleCatalog211.max(name); } catch (NumberFormatException ignored) { return false; }
    }

    /**
     * An empty book is never valid, so apply can never send an empty change set.
     */
    public boolean valid() { return !original.isEmpty() && original.stream().allMatch(value -> valid(value.name())); }
    public List<RuleMenuPayloads210.Value> changes() {
        List<RuleMenuPayloads210.Value> result = new ArrayList<>();
        // A rule edited back to its original value drops out of the result.
        for (RuleMenuPayloads210.Value value : original) if (!value.value().equals(value(value.name()))) result.add(new RuleMenuPayloads210.Value(value.name(), value(value.name())));
        return List.copyOf(result);
    }
}
