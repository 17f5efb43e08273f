/*
 * Holds the editing state for balance settings. original keeps the committed values, draft keeps
 * the text as typed, dirty keeps the changes to send, and invalid keeps the ids that fail
 * validation. Navigation runs from group to subject to parameter page to selected row, and every
 * change of an upper level resets the levels below it. Edits go through edit, which keeps dirty
 * and invalid in step with draft, and changes turns dirty into the values a commit sends.
 */
package calnonor.aot.client.settings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calnonor.aot.rules.RuleMenuPayloads210;
import calnonor.aot.settings.BalanceSettings212;
import calnonor.aot.variant.CalnoNorHeroCatalog;

public final class BalanceModel212 {
    /**
     * group is an index into this list; its size bounds all group wrapping.
     */
    public static final List<String> GROUPS = List.of("titan_stats", "titan_skills", "families", "family_skills", "human_skills");
    /**
     * Read once by each new model and then reset to 2, so a chosen start group applies to one
     * model only.
     */
    public static volatile int DEFAULT_GROUP = 2;
    private final Map<String, String> original = new LinkedHashMap<>();
    private final Map<String, String> draft = new LinkedHashMap<>();
    private final Map<String, String> dirty = new LinkedHashMap<>();
    private final Set<String> invalid = new HashSet<>();
    private final Map<String, List<String>> groups = new HashMap<>();
    private final Map<String, List<BalanceSettings212.Definition>> fields = new HashMap<>();
    private int group, subject, paramPage, selected, pageSize = 5;
    private String error = "";

    public BalanceModel212(List<RuleMenuPayloads210.Value> values) {
        for (RuleMenuPayloads210.Value value : values) {
            BalanceSettings212.Definition definition = BalanceSettings212.definitions().get(value.name());
            // Values whose names have no definition are skipped and never appear in any group.
            if (definition == null) continue;
            try {
                // If a name repeats, the later value wins, and these removes clear marks left by
                // an earlier bad copy.
                String committed = definition.validate(value.value());
                original.put(definition.id(), committed);
                draft.put(definition.id(), committed);
                invalid.remove(definition.id());
                dirty.remove(definition.id());
            } catch (IllegalArgumentException invalidPayload) {
                // A value that fails validation counts as the definition's initial value
                // committed, while its raw text stays in draft and dirty, so valid() is false
                // until the text is fixed or discarded.
                original.put(definition.id(), definition.initial());
                String damaged = value.value() == null ? "" : value.value();
                draft.put(definition.id(), damaged);
                dirty.put(definition.id(), damaged);
                invalid.add(definition.id());
            }
        }
        for (BalanceSettings212.Definition definition : BalanceSettings212.definitions().values()) {
            // Only settings present in the snapshot are listed, and titan_stats entries for skin
            // subjects are hidden; subjects keep the definitions' order without duplicates.
            if (!original.containsKey(definition.id())
                || definition.group().equals("titan_stats") && CalnoNorHeroCatalog.SKIN_IDS.contains(definition.subject())) continue;
            List<String> items = groups.computeIfAbsent(definition.group(), ignored -> new ArrayList<>());
            if (!items.contains(definition.subject())) items.add(definition.subject());
            fields.computeIfAbsent(definition.group() + "/" + definition.subject(), ignored -> new ArrayList<>()).add(definition);
        }
        groups.replaceAll((ignored, items) -> List.copyOf(items));
        fields.replaceAll((ignored, items) -> List.copyOf(items));
        // floorMod keeps any stored value in range; for example, -1 becomes 4.
        group = Math.floorMod(DEFAULT_GROUP, GROUPS.size());
        DEFAULT_GROUP = 2;
    }

    public String group() { return GROUPS.get(group); }
    public String error() { return error; }
    public void error(String value) { error = value == null ? "" : value; }
    public List<String> subjects() { return groups.getOrDefault(group(), List.of()); }
    public String subject() {
        List<String> subjects = subjects();
        // The stored index is clamped, so it never points past the current list; an empty group
        // yields "".
        return subjects.isEmpty() ? "" : subjects.get(Math.min(subject, subjects.size() - 1));
    }
    public int subjectIndex() { return subject; }
    public int subjectPage() { return subject / 7; }
    /**
     * Seven subjects per page, rounded up with a minimum of 1; for example, 15 subjects give (15 +
     * 6) / 7 = 3 pages.
     */
    public int pages() { return Math.max(1, (subjects().size() + 6) / 7); }
    public void group(int delta) {
        // The long sum keeps a large delta from overflowing; from group 4 a delta of 1 wraps to 0.
        group = Math.floorMod(group + (long) delta, GROUPS.size());
        paramPage = 0;
        selected = 0;
        subject = 0;
    }
    public void subject(int index) {
        subject = Math.clamp(index, 0, Math.max(0, subjects().size() - 1));
        paramPage = 0;
        selected = 0;
    }
    public List<BalanceSettings212.Definition> parameters() {
        return fields.getOrDefault(group() + "/" + subject(), List.of());
    }
    public List<BalanceSettings212.Definition> visible() {
        List<BalanceSettings212.Definition> items = parameters();
        // Both bounds are capped at the list size; with 12 parameters, a page size of 5 and page
        // 2, this yields items 10 to 11.
        return items.subList(Math.min(paramPage * pageSize, items.size()), Math.min(paramPage * pageSize + pageSize, items.size()));
    }
    public int parameterPage() { return paramPage; }
    public int parameterPages() { return Math.max(1, (parameters().size() + pageSize - 1) / pageSize); }
    public void pageSize(int value) {
        pageSize = Math.clamp(value, 1, 8);
        // A larger page size can shrink the page count, so the current page is pulled back to the
        // last one.
        paramPage = Math.min(paramPage, parameterPages() - 1);
        selected = 0;
    }
    public void page(int delta) {
        paramPage = Math.floorMod(paramPage + (long) delta, parameterPages());
        selected = 0;
    }
    public BalanceSettings212.Definition selected() {
        List<BalanceSettings212.Definition> items = visible();
        return items.isEmpty() ? null : items.get(Math.min(selected, items.size() - 1));
    }
    public void select(int row) { selected = Math.clamp(row, 0, Math.max(0, visible().size() - 1)); }
    public String value(BalanceSettings212.Definition definition) { return draft.getOrDefault(definition.id(), definition.initial()); }
    public void edit(String value) {
        BalanceSettings212.Definition definition = selected();
        if (definition == null) return;
        if (value == null) value = "";
        // draft always keeps the raw text, while dirty keeps the validated form, or the raw text
        // when it is invalid.
        draft.put(definition.id(), value);
        String parsed = value;
        try {
            parsed = definition.validate(value);
            invalid.remove(definition.id());
        } catch (IllegalArgumentException ignored) {
            invalid.add(definition.id());
        }
        // An edit back to the committed value removes the entry from dirty, so it is not sent.
        if (invalid.contains(definition.id()) || !parsed.equals(original.get(definition.id()))) {
            dirty.put(definition.id(), parsed);
        } else {
            dirty.remove(definition.id());
        }
        // Only "invalid" and "io_error" are cleared here; "conflict" and "expired" stay and keep
        // valid() false.
        if (error.equals("invalid") || error.equals("io_error")) error = "";
    }
    public void step(int delta) {
        BalanceSettings212.Definition definition = selected();
        if (definition == null || delta == 0) return;
        BigDecimal current;
        // An invalid draft steps from the initial value instead.
        try { current = new BigDecimal(definition.validate(value(definition))); }
        catch (IllegalArgumentException ignored) { current = new BigDecimal(definition.initial()); }
        // The result is clamped to the definition's bounds and rounded to 3 places, with trailing
        // zeros stripped; for example, 1.2 plus step 0.25 times 2 gives 1.7, or 1.5 with a max of
        // 1.5.
        edit(current.add(BigDecimal.valueOf(definition.step()).multiply(BigDecimal.valueOf(delta)))
            .max(BigDecimal.valueOf(definition.min()))
            .min(BigDecimal.valueOf(definition.max()))
            .setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
    }
    public void discard() {
        // Entries that arrived invalid fall back to their initial value here and are no longer
        // dirty.
        draft.clear();
        draft.putAll(original);
        dirty.clear();
        invalid.clear();
        if (error.equals("invalid") || error.equals("io_error")) error = "";
    }
    public void reset() {
        // The entry becomes dirty only if the initial value differs from the committed one.
        if (selected() != null) edit(selected().initial());
    }
    public boolean valid(BalanceSettings212.Definition definition) { return !invalid.contains(definition.id()); }
    public boolean valid() { return error.isEmpty() && invalid.isEmpty(); }
    public List<RuleMenuPayloads210.Value> changes() {
        // Entries come out in the order of their first change, since dirty is insertion-ordered.
        return dirty.entrySet().stream().map(entry -> new RuleMenuPayloads210.Value(entry.getKey(), entry.getValue())).toList();
    }
}
