/*
 * Draws a balance-settings screen and handles its mouse clicks. The screen state is held in static
 * members of CalnoNorConfigTabs219, which are reached here through reflection. render and click
 * each rebuild the same layout from the screen's x, y, width and height, so the clickable areas
 * line up with what was drawn; any change to a position in one must be copied to the other.
 * Screens narrower than 420 or shorter than 345 are passed to that class's own render and click
 * methods. For titan and family skills, subjects appear as two rows, a parent row and a child row.
 * Inherited titans add catalog skills that have no settings of their own; these are tracked as a
 * "virtual" selection in virtualTitan and virtualSkillId. Edits, paging, reset, save and reload
 * all go through BalanceModel212 or the reflected methods.
 */
package calnonor.daotcompat;

import dannys.aotconfigs.client.ui.Ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1074;
import net.minecraft.class_332;

import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.settings.BalanceSettings212;
import calnonor.aot.skill.CalnoNorSkillCatalog;

/**
 * Has only static members and no instances. State lives either in the reflected
 * CalnoNorConfigTabs219 members or in the two virtual-selection strings below.
 */
public final class CalnoNorConfigStyled229 {
    /**
     * Packed colour ints. They are passed unchanged to the Ui drawing calls as fill, outline or
     * text colour.
     */
    private static final int BG = -15461096;
    private static final int PANEL = -14671322;
    private static final int CARD = -14079184;
    private static final int OUTLINE = -12894650;
    private static final int BLUE = -12416021;
    private static final int BLUE_DARK = -14332030;
    private static final int WHITE = -1249550;
    private static final int MUTED = -6644312;
    private static final int GREEN = -6497102;
    private static final int GOLD = -18610;

    /**
     * Handles to static fields of CalnoNorConfigTabs219. They are resolved once in the static
     * initializer and always read or written with a null receiver.
     */
    private static final Field F_MODEL;
    private static final Field F_ACTIVE;
    private static final Field F_CATEGORY;
    private static final Field F_TYPING;
    private static final Field F_EDIT;
    private static final Field F_MESSAGE;
    private static final Field F_LOADING;
    /**
     * Handles to static methods of CalnoNorConfigTabs219, invoked through call().
     */
    private static final Method M_SWITCH;
    private static final Method M_SETGROUP;
    private static final Method M_REQUEST;
    private static final Method M_SAVE;
    private static final Method M_FINISH;
    private static final Method M_ALLOWED;

    /**
     * Titan codes that can appear in the titan_skills parent row even when they have no allowed
     * subject of their own, as long as the skill catalog lists skills for them. parents() appends
     * them after the parents taken from real subjects, in this order.
     */
    private static final List<String> INHERITED_TITANS = List.of(
            "founding", "beast_colossal", "female_armored", "female_platinum", "original",
            "warhammer_metal", "osseous", "four_arms", "falco_jaw", "ymir_fritz", "red_dragon",
            "vulcan", "founding_eren", "founding_karl", "founding_uri", "founding_warhammer",
            "cosmic_armored", "cosmic_attack", "cosmic_beast", "cosmic_cart", "cosmic_colossal",
            "cosmic_female", "cosmic_founding", "cosmic_freida", "cosmic_jaw",
            "cosmic_warhammer");

    /**
     * Non-empty virtualTitan means an inherited catalog skill is selected instead of a model
     * subject; virtual() counts it only while the model group is titan_skills.
     * selectChildForParent sets both strings. selectParent, or choosing a real child, resets them
     * to empty.
     */
    private static String virtualTitan = "", virtualSkillId = "";
    /**
     * Deduplicated catalog skills per titan code, filled on first lookup. This class never removes
     * entries, so later catalog changes are not seen.
     */
    private static final Map<String, List<CalnoNorSkillCatalog.Skill>> ABILITY_CACHE =
            new HashMap<>();

    static {
        // Every member is static on CalnoNorConfigTabs219 and is read with a null receiver. A
        // renamed or missing member makes class loading fail with ExceptionInInitializerError, so
        // names and parameter types here must follow that class.
        try {
            Class<?> owner = CalnoNorConfigTabs219.class;
            F_MODEL = field(owner, "model");
            F_ACTIVE = field(owner, "active");
            F_CATEGORY = field(owner, "category");
            F_TYPING = field(owner, "typing");
            F_EDIT = field(owner, "edit");
            F_MESSAGE = field(owner, "message");
            F_LOADING = field(owner, "loading");
            M_SWITCH = method(owner, "switchTab", Object.class, int.class);
            M_SETGROUP = method(owner, "setGroup", int.class);
            M_REQUEST = method(owner, "request");
            M_SAVE = method(owner, "save");
            M_FINISH = method(owner, "finishEdit");
            M_ALLOWED = method(owner, "permitted", String.class, String.class);
        } catch (ReflectiveOperationException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    private CalnoNorConfigStyled229() {
    }

    /**
     * Every key gets the "ui.calnonor.daotconfig." prefix. The English text is used whenever the
     * first lookup call rejects the key.
     */
    private static String tr(String code, String englishFallback) {
        // Example: code "tab.titans" builds the key "ui.calnonor.daotconfig.tab.titans". If the
        // lookup rejects that key, "Re-Legal Titans" is returned as given.
        String key = "ui.calnonor.daotconfig." + code;
        return class_1074.method_4663(key) ? class_1074.method_4662(key) : englishFallback;
    }

    private static String tab(int active) {
        // Index 0 is titans and 1 is families. Every other value, including negatives, falls to
        // Human Skills.
        return switch (active) {
            case 0 -> tr("tab.titans", "Re-Legal Titans");
            case 1 -> tr("tab.families", "Families");
            default -> tr("tab.humans", "Human Skills");
        };
    }

    private static String type(int category) {
        // Only category 0 reads as Attributes; any other value reads as Abilities.
        return category == 0 ? tr("type.attributes", "Attributes") : tr("type.abilities", "Abilities");
    }

    private static String label(String code, String fallback) {
        return tr("label." + code, fallback);
    }

    private static String name(String code, String fallback) {
        // Characters outside letters, digits, underscore and dot become underscores, so "jump
        // Height" looks up "name.jump_Height". A null code looks up "name." alone.
        return tr("name." + (code == null ? "" : code.replaceAll("[^a-zA-Z0-9_.]", "_")), fallback);
    }

    private static String numberText(String code, String fallback, int value) {
        // Example: fallback "{count} unsaved changes" with value 3 gives "3 unsaved changes",
        // unless the looked-up text is used.
        return tr(code, fallback).replace("{count}", Integer.toString(value));
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at the owner class itself, not its superclasses.
        // setAccessible lets private members be read and written.
        Field result = owner.getDeclaredField(name);
        result.setAccessible(true);
        return result;
    }

    private static Method method(Class<?> owner, String name, Class<?>... types)
            throws NoSuchMethodException {
        // Parameter types must match the declaration exactly, for example int.class and not
        // Integer.class, or NoSuchMethodException is thrown.
        Method result = owner.getDeclaredMethod(name, types);
        result.setAccessible(true);
        return result;
    }

    private static Object call(Method method, Object... arguments) {
        try {
            // The null receiver means only static methods can be called. An exception thrown
            // inside the target arrives as InvocationTargetException and is rethrown below with
            // the method name.
            return method.invoke(null, arguments);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Re-Legal Configs: " + method.getName(), exception);
        }
    }

    private static int integer(Field field) {
        try {
            // Each accessor below uses a null receiver because every reflected field is static. An
            // access failure is turned into an unchecked IllegalStateException.
            return field.getInt(null);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static boolean bool(Field field) {
        try {
            return field.getBoolean(null);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static String string(Field field) {
        try {
            Object value = field.get(null);
            // A null field value gives an empty string, so callers can use isBlank() without a
            // null check.
            return value == null ? "" : value.toString();
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static BalanceModel212 model() {
        try {
            // A null return is normal: it happens while nothing has loaded and after Reload clears
            // the field. Callers check for it.
            return (BalanceModel212) F_MODEL.get(null);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static void assign(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static void assignBool(Field field, boolean value) {
        try {
            field.setBoolean(null, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static void assignInt(Field field, int value) {
        try {
            field.setInt(null, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open box: with x 10 and width 26, mouseX 10 up to 35.999 counts as inside and 36
        // does not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static int mix(int minimum, int maximum, int value) {
        // Clamps value into [minimum, maximum], for example mix(0, 100, 130) is 100 and mix(0,
        // 100, -4) is 0.
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static void panel(class_332 graphics, int x, int y, int width, int height, int fill, int outline) {
        // Widths or heights of 1 or less draw nothing. This drops zero-length delta segments and
        // the negative sizes that very small layouts produce.
        if (width > 1 && height > 1) {
            Ui.panel(graphics, x, y, width, height, fill, outline);
        }
    }

    private static void text(class_332 graphics, String value, int x, int y, int color) {
        Ui.text(graphics, value, x, y, color);
    }

    private static void centered(class_332 graphics, String value, int centerX, int y, int color) {
        Ui.textCentered(graphics, value, centerX, y, color);
    }

    private static String fit(String value, int width) {
        // The width is floored at 15, so very narrow cells still pass a positive limit to Ui.fit.
        return Ui.fit(value, Math.max(15, width));
    }

    private static void button(class_332 graphics, String text, int x, int y, int width, int height, boolean active) {
        panel(graphics, x, y, width, height, active ? BLUE_DARK : CARD, active ? BLUE : OUTLINE);
        // The label is limited to width minus 10 and placed (height - 9) / 2 below the top. For a
        // 27-high button that is 9 pixels.
        centered(graphics, fit(text, width - 10), x + width / 2, y + (height - 9) / 2,
                active ? WHITE : MUTED);
    }

    private static String fieldName(String id) {
        // A null id gives the generic Configuration label.
        if (id == null) {
            return label("configuration", "Configuration");
        }
        return switch (id) {
            case "health" -> label("health", "Health (HP)");
            case "stamina" -> label("stamina", "Stamina");
            case "napeHits" -> label("napeHits", "Nape hits");
            case "armor" -> label("armor", "Armor");
            case "movementSpeed" -> label("movementSpeed", "Movement speed");
            case "extraStamina" -> label("extraStamina", "Additional stamina cost");
            case "staminaCost" -> label("staminaCost", "Stamina cost");
            case "baseDamage" -> label("baseDamage", "Base damage");
            case "cooldown" -> label("cooldown", "Skill cooldown");
            case "incomingDamageMultiplier" -> label("incomingDamageMultiplier", "Damage received");
            case "outgoingDamageMultiplier" -> label("outgoingDamageMultiplier", "Damage dealt");
            case "directDamagePercent" -> label("directDamagePercent", "Direct hit damage (%)");
            case "extraCooldownTicks" -> label("extraCooldownTicks", "Additional cooldown (ticks)");
            // For an unknown id, camel case is split before humanize. Example: "jumpHeight"
            // becomes "jump Height". The lookup order is then "label.jumpHeight", then
            // "name.jump_Height", then "Jump Height".
            default -> label(id, humanize(id.replaceAll("([a-z])([A-Z])", "$1 $2")));
        };
    }

    private static String fieldName(BalanceSettings212.Definition definition) {
        String rawLabel = definition.label();
        // The same raw label "extraStamina" reads as a plain stamina cost for ids under
        // skill/titan/cosmic_, and as an additional cost for every other id.
        if ("extraStamina".equals(rawLabel)) {
            return definition.id().startsWith("skill/titan/cosmic_")
                    ? tr("label.staminaCostUnits", "Stamina cost")
                    : tr("label.extraStamina", "Additional stamina cost");
        }
        if ("staminaCost".equals(rawLabel) && "percent".equals(definition.unit())) {
            return tr("label.staminaCostPercent", "Stamina cost (%)");
        }
        String lower = rawLabel == null ? "" : rawLabel.toLowerCase(Locale.ROOT);
        // A percent-unit label that mentions stamina or energia, together with cost, custo or
        // consumo, uses the same percent label. Example: "Custo de stamina" with unit "percent"
        // shows "Stamina cost (%)".
        if ("percent".equals(definition.unit())
                && (lower.contains("stamina") || lower.contains("energia"))
                && (lower.contains("custo") || lower.contains("consumo")
                    || lower.contains("cost"))) {
            return tr("label.staminaCostPercent", "Stamina cost (%)");
        }
        return fieldName(rawLabel);
    }

    private static String skillDescription(String id) {
        // Only subjects under "founding_warhammer." have descriptions. Every other id returns an
        // empty string, and render hides the ability section when the text is blank.
        if (id == null || !id.startsWith("founding_warhammer.")) {
            return "";
        }
        return switch (id.substring("founding_warhammer.".length())) {
            case "native_1" -> tr("desc.native_1", "Heavy hammer strike forward.");
            case "native_2" -> tr("desc.native_2", "Stomp that pushes nearby enemies away.");
            case "native_3" -> tr("desc.native_3", "Spinning attack with continuous stamina consumption.");
            case "native_4" -> tr("desc.native_4", "Summons ten large spikes around the Founder.");
            case "native_5" -> tr("desc.native_5", "Persistent spikes that hit nearby enemies.");
            case "native_8" -> tr("desc.native_8", "A giant spike strikes targets in front.");
            case "native_9" -> tr("desc.native_9", "Summons the hammer or restores the main weapon.");
            default -> "";
        };
    }

    private static String humanize(String value) {
        // Null or empty input gives "-", which is also what a missing subject shows as.
        if (value == null || value.isEmpty()) {
            return "-";
        }
        // Underscores and dots become spaces, and runs of spaces are split as one. Example:
        // "beast_colossal" gives the words "beast" and "colossal".
        String[] words = value.replace('_', ' ').replace('.', ' ').split(" +");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            // A leading separator leaves an empty first element, for example "_x" splits to "" and
            // "x", and that element is skipped.
            if (word.length() == 0) continue;
            if (builder.length() > 0) builder.append(' ');
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        // The lookup key uses the original value, not the spaced text: "beast_colossal" looks up
        // "name.beast_colossal" with fallback "Beast Colossal".
        return name(value, builder.toString());
    }

    private static String warhammerName(String skillName) {
        // Returns null for an unknown skill so that callers can try their own naming next.
        return switch (skillName) {
            case "native_1" -> tr("warhammer.native_1", "Hammer Strike");
            case "native_2" -> tr("warhammer.native_2", "Seismic Stomp");
            case "native_3" -> tr("warhammer.native_3", "Devastating Spin");
            case "native_4" -> tr("warhammer.native_4", "Piercing Spikes");
            case "native_5" -> tr("warhammer.native_5", "Spike Field");
            case "native_8" -> tr("warhammer.native_8", "Giant Spike");
            case "native_9" -> tr("warhammer.native_9", "Summon Hammer");
            default -> null;
        };
    }

    private static String subjectName(String group, String subject) {
        if (subject == null) {
            return "-";
        }
        // Only titan_skills subjects get the warhammer naming; every other group goes straight to
        // humanize.
        if ("titan_skills".equals(group)) {
            int split = subject.lastIndexOf('.');
            String parentId = split < 0 ? "" : subject.substring(0, split);
            // Without a dot the whole subject is treated as the skill part, and the parent is
            // empty.
            String nested = split < 0 ? subject : subject.substring(split + 1);
            if ("founding_warhammer".equals(parentId)
                    || subject.contains("founding_warhammer")) {
                String warhammer = warhammerName(nested);
                if (warhammer != null) {
                    return warhammer;
                }
                if (nested.startsWith("native_")) {
                    // substring(7) removes "native_", so "founding_warhammer.native_6" reads as
                    // "Ability 6".
                    return tr("word.ability", "Ability") + " " + nested.substring(7);
                }
            }
        }
        return humanize(subject);
    }

    private static boolean allowed(String group, String subject) {
        // Only an actual Boolean.TRUE counts. A null or any other return from permitted is treated
        // as not allowed.
        return Boolean.TRUE.equals(call(M_ALLOWED, group, subject));
    }

    private static List<String> subjects(BalanceModel212 model) {
        return model.subjects();
    }

    private static int[] subjectWindow(BalanceModel212 model, int columns) {
        // Returns the [start, end) range of subjects to show, centred on the selected index where
        // the list allows. Example: 10 subjects, 4 columns, index 8 gives start min(6, 6) = 6 and
        // the range [6, 10). Index 1 gives [0, 4).
        List<String> values = subjects(model);
        int start = Math.min(Math.max(0, model.subjectIndex() - columns / 2),
                Math.max(0, values.size() - columns));
        return new int[]{start, Math.min(values.size(), start + columns)};
    }

    private static int subjectCount(BalanceModel212 model) {
        int count = 0;
        for (String subject : subjects(model)) {
            if (allowed(model.group(), subject)) {
                count++;
            }
        }
        return count;
    }

    private static void choose(int direction) {
        // Steps from the current subject in the given direction, wrapping around and skipping
        // subjects that are not allowed.
        BalanceModel212 model = model();
        if (model == null) {
            return;
        }
        List<String> values = model.subjects();
        if (values.isEmpty()) {
            return;
        }
        // Each position is tried at most once. The last step lands back on the current index, so
        // when nothing else is allowed the selection stays or is re-applied. If no subject is
        // allowed at all, nothing changes. Example: 5 subjects, index 4, direction 1 tries index 0
        // first.
        for (int step = 1; step <= values.size(); step++) {
            int index = Math.floorMod(model.subjectIndex() + direction * step, values.size());
            if (allowed(model.group(), values.get(index))) {
                model.subject(index);
                return;
            }
        }
    }

    private static boolean virtual(BalanceModel212 model) {
        // A leftover virtualTitan has no effect outside titan_skills, because the group check
        // comes first.
        return model != null && "titan_skills".equals(model.group()) && !virtualTitan.isEmpty();
    }

    private static List<CalnoNorSkillCatalog.Skill> catalogSkills(String titanCode) {
        // Skills with a null or blank id are dropped, and only the first skill for each id is
        // kept, in catalog order. List.copyOf returns an unmodifiable list.
        return ABILITY_CACHE.computeIfAbsent(titanCode, code -> {
            LinkedHashMap<String, CalnoNorSkillCatalog.Skill> values = new LinkedHashMap<>();
            for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(code)) {
                if (skill != null && skill.id() != null && !skill.id().isBlank()) {
                    values.putIfAbsent(skill.id(), skill);
                }
            }
            return List.copyOf(values.values());
        });
    }

    private static List<String> inheritedSkills(String titanCode) {
        // A new mutable list of ids is built on every call, so callers can keep or change it
        // without touching the cache.
        List<String> result = new ArrayList<>();
        for (CalnoNorSkillCatalog.Skill skill : catalogSkills(titanCode)) {
            result.add(skill.id());
        }
        return result;
    }

    private static String inheritedName(String titanCode, String skillId) {
        for (CalnoNorSkillCatalog.Skill skill : catalogSkills(titanCode)) {
            if (skillId.equals(skill.id())) {
                // The lookup key is "name.<titan>.<skill>". Its fallback is the catalog name, or
                // the humanized id when that name is blank.
                return name(titanCode + "." + skillId,
                        skill.name() == null || skill.name().isBlank()
                                ? humanize(skillId) : skill.name());
            }
        }
        // An id missing from the catalog is still named, through humanize alone.
        return humanize(skillId);
    }

    private static String selectedParent(BalanceModel212 model) {
        // In virtual mode the parent and skill come from the stored strings. Otherwise they are
        // derived from the model's current subject.
        return virtual(model) ? virtualTitan : parent(model, model.subject());
    }

    private static String selectedSkill(BalanceModel212 model) {
        return virtual(model) ? virtualSkillId : model.subject();
    }

    private static String friendlyTitan(String code) {
        // Six codes have fixed fallbacks. Each still looks up "name.<code>" first. Any other code
        // is humanized.
        return switch (code) {
            case "founding" -> name("founding", "Founding Base");
            case "warhammer_metal" -> name("warhammer_metal", "Metal Warhammer");
            case "original" -> name("original", "Founding Frieda");
            case "beast_colossal" -> name("beast_colossal", "Beast Colossal");
            case "female_armored" -> name("female_armored", "Armored Female");
            case "female_platinum" -> name("female_platinum", "Platinum Female");
            default -> humanize(code);
        };
    }

    private static String familyOf(String subject) {
        // Family skill subjects carry no family prefix, so each one is mapped to a family code
        // here. Unknown skills fall into the "outras" group.
        return switch (subject) {
            case "hatred_of_titans" -> "yeager";
            case "ackerman_awakening", "ackerman_spin" -> "ackerman";
            case "refined_maneuver" -> "azumabito";
            case "war_command" -> "tybur";
            case "absolute_order", "royal_decree", "founder_roar" -> "fritz";
            case "hunting_instinct" -> "zacharias";
            case "covering_shot" -> "brandt";
            case "field_aid" -> "voss";
            case "reposition" -> "falken";
            default -> "outras";
        };
    }

    private static boolean nested(BalanceModel212 model) {
        // Only these two groups use the parent and child rows and the extra row offset.
        return model != null && ("titan_skills".equals(model.group()) || "family_skills".equals(model.group()));
    }

    private static String parent(BalanceModel212 model, String subject) {
        if ("family_skills".equals(model.group())) {
            return familyOf(subject);
        }
        int dot = subject.indexOf('.');
        // Text before the first dot is the parent, for example "beast_colossal.rocks" gives
        // "beast_colossal". No dot, or a dot in the first position, gives "outros".
        return dot > 0 ? subject.substring(0, dot) : "outros";
    }

    private static String shortSkill(BalanceModel212 model, String subject) {
        if ("family_skills".equals(model.group())) {
            // Family subjects have no dot prefix, so the whole subject is humanized.
            return humanize(subject);
        }
        return switch (subject) {
            case "beast_colossal.rocks" -> name("beast_colossal.rocks", "Rock Throw");
            case "female_armored.wall_break" -> name("female_armored.wall_break", "Wall Break");
            case "female_platinum.thorns" -> name("female_platinum.thorns", "Piercing Spikes");
            case "female_platinum.spike_field" -> name("female_platinum.spike_field", "Spike Field");
            case "female_platinum.giant_spike" -> name("female_platinum.giant_spike", "Giant Spike");
            case "warhammer_metal.shield" -> name("warhammer_metal.shield", "Metal Shield");
            case "original.mind_control" -> name("original.mind_control", "Mind Control");
            default -> {
                // With no dot, indexOf returns -1 and the +1 keeps the whole subject.
                String skillName = subject.substring(subject.indexOf('.') + 1);
                if (subject.startsWith("founding_warhammer.")) {
                    String warhammer = warhammerName(skillName);
                    if (warhammer != null) {
                        yield warhammer;
                    }
                }
                // A purely numeric skill part, such as in "cart.3", reads as "Ability 3". Any
                // other part is humanized.
                yield skillName.matches("[0-9]+")
                        ? tr("word.ability", "Ability") + " " + skillName
                        : humanize(skillName);
            }
        };
    }

    private static List<String> validSubjects(BalanceModel212 model) {
        // Keeps model order. permitted is invoked once per subject on every call, and parents()
        // and children() call this repeatedly for each frame and each click.
        List<String> result = new ArrayList<>();
        for (String subject : model.subjects()) {
            if (allowed(model.group(), subject)) {
                result.add(subject);
            }
        }
        return result;
    }

    private static List<String> parents(BalanceModel212 model) {
        // Insertion order is kept and duplicates dropped: first the parents of allowed subjects in
        // model order, then inherited titans that have at least one child.
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (String subject : validSubjects(model)) {
            values.add(parent(model, subject));
        }
        if ("titan_skills".equals(model.group())) {
            for (String titan : INHERITED_TITANS) {
                if (!children(model, titan).isEmpty()) {
                    values.add(titan);
                }
            }
        }
        return new ArrayList<>(values);
    }

    private static List<String> children(BalanceModel212 model, String parent) {
        // The resulting list can mix full subject ids ("titan.skill") with bare catalog ids
        // ("skill"). selectChildForParent and skillNameInParent accept both forms.
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (String subject : validSubjects(model)) {
            if (parent(model, subject).equals(parent)) {
                values.add(subject);
            }
        }

        if ("titan_skills".equals(model.group()) && INHERITED_TITANS.contains(parent)) {
            for (String source : inheritedSkills(parent)) {
                if (values.contains(parent + "." + source)) continue;
                values.add(source); // Display inherited skills once instead of duplicating them.
            }
        }
        return new ArrayList<>(values);
    }

    private static void setSubject(BalanceModel212 model, String subject) {
        // A subject that is not in the model list is ignored, and the current selection stays.
        int index = model.subjects().indexOf(subject);
        if (index >= 0) {
            model.subject(index);
        }
    }

    private static void selectParent(BalanceModel212 model, String parent) {
        List<String> children = children(model, parent);
        // The virtual selection is reset first. If the parent has no children, the model's subject
        // is left as it was and virtual mode is off.
        virtualTitan = "";
        virtualSkillId = "";
        if (!children.isEmpty()) {
            selectChildForParent(model, parent, children.get(0));
        }
    }

    private static void selectChildForParent(BalanceModel212 model, String parent, String child) {
        // A real, allowed subject takes priority over a catalog skill with the same id.
        if (model.subjects().contains(child) && allowed(model.group(), child)) {
            virtualTitan = "";
            virtualSkillId = "";
            setSubject(model, child);
            return;
        }
        // A bare id found in the inherited catalog becomes the virtual selection. An id that
        // matches neither case changes nothing, including any existing virtual state.
        if ("titan_skills".equals(model.group()) && INHERITED_TITANS.contains(parent)
                && inheritedSkills(parent).contains(child)) {
            virtualTitan = parent;
            virtualSkillId = child;
        }
    }

    private static void selectChild(BalanceModel212 model, String child) {
        // The child is resolved against the parent currently selected, whether virtual or real.
        selectChildForParent(model, selectedParent(model), child);
    }

    private static String skillNameInParent(BalanceModel212 model, String parent, String childId) {
        // Strips a "parent." prefix so that a real subject "founding.x" and an inherited "x" both
        // get the catalog name when the catalog lists "x". Anything else is named by shortSkill.
        if ("titan_skills".equals(model.group()) && INHERITED_TITANS.contains(parent)) {
            String prefix = parent + ".";
            String skillId = childId.startsWith(prefix)
                    ? childId.substring(prefix.length()) : childId;
            if (inheritedSkills(parent).contains(skillId)) {
                return inheritedName(parent, skillId);
            }
        }
        return shortSkill(model, childId);
    }

    private static void shiftParent(BalanceModel212 model, int direction) {
        List<String> values = parents(model);
        if (values.isEmpty()) {
            return;
        }
        // If the current parent is not in the list, indexOf gives -1. Direction 1 then lands on
        // index 0, and with 5 parents direction -1 lands on floorMod(-2, 5) = 3.
        int index = values.indexOf(selectedParent(model));
        selectParent(model, values.get(Math.floorMod(index + direction, values.size())));
    }

    private static void shiftChild(BalanceModel212 model, int direction) {
        List<String> values = children(model, selectedParent(model));
        if (values.isEmpty()) {
            return;
        }
        // Same wrap rule as shiftParent. An unknown current skill gives index -1 before the
        // direction is added.
        int index = values.indexOf(selectedSkill(model));
        selectChild(model, values.get(Math.floorMod(index + direction, values.size())));
    }

    private static int startWindow(int selected, int size, int columns) {
        // Same centring as subjectWindow. Example: selected 0, 8 items, 4 columns gives start 0;
        // selected 7 gives min(5, 4) = 4.
        return Math.min(Math.max(0, selected - columns / 2), Math.max(0, size - columns));
    }

    private static int navCap(int width) {
        // Tile count by row width. Example: 600 gives 4 tiles, 349 gives 2.
        return width >= 750 ? 5 : width >= 510 ? 4 : width >= 350 ? 3 : 2;
    }

    private static void nestedRow(class_332 graphics, BalanceModel212 model, boolean parentRow,
            int x, int y, int width, int height) {
        List<String> values = parentRow ? parents(model) : children(model, selectedParent(model));
        String selected = parentRow ? selectedParent(model) : selectedSkill(model);
        button(graphics, "<", x, y, 26, height, false);
        button(graphics, ">", x + width - 26, y, 26, height, false);
        // The 26-wide arrows sit at both ends, and tiles start 32 in and share width - 64.
        // Example: width 600 gives available 536, cap 4 and tile 134, so each button is 129 wide
        // with a 5-pixel gap. nestedRowClick repeats this geometry and must stay in step.
        int px = x + 32, available = width - 64;
        int cap = navCap(width);
        int start = startWindow(values.indexOf(selected), values.size(), cap);
        int tile = available / cap;
        for (int i = start; i < Math.min(values.size(), start + cap); i++) {
            String value = values.get(i);
            button(graphics, parentRow ? friendlyTitan(value)
                            : skillNameInParent(model, selectedParent(model), value),
                    px + (i - start) * tile, y, tile - 5, height, value.equals(selected));
        }
    }

    private static boolean nestedRowClick(BalanceModel212 model, boolean parentRow,
            double mouseX, double mouseY, int x, int y, int width, int height) {
        // A click outside the row returns false so the caller can try the second row or the cards.
        if (!inside(mouseX, mouseY, x, y, width, height)) {
            return false;
        }
        if (inside(mouseX, mouseY, x, y, 26, height)) {
            if (parentRow) shiftParent(model, -1);
            else shiftChild(model, -1);
            return true;
        }
        if (inside(mouseX, mouseY, x + width - 26, y, 26, height)) {
            if (parentRow) shiftParent(model, 1);
            else shiftChild(model, 1);
            return true;
        }
        List<String> values = parentRow ? parents(model) : children(model, selectedParent(model));
        String selected = parentRow ? selectedParent(model) : selectedSkill(model);
        int px = x + 32, available = width - 64;
        int cap = navCap(width);
        int start = startWindow(values.indexOf(selected), values.size(), cap);
        int tile = available / cap;
        for (int i = start; i < Math.min(values.size(), start + cap); i++) {
            if (inside(mouseX, mouseY, px + (i - start) * tile, y, tile - 5, height)) {
                if (parentRow) selectParent(model, values.get(i));
                else selectChild(model, values.get(i));
                return true;
            }
        }
        // A click on a gap between tiles or past the last tile is still consumed, so it does not
        // reach the cards below.
        return true;
    }

    private static int areaLeft(int x) {
        return x + 14;
    }

    private static int detailWidth(int width) {
        // A detail column appears only from width 850, sized at width / 4 between 185 and 230.
        // Example: 900 gives 225.
        return width >= 850 ? Math.min(230, Math.max(185, width / 4)) : 0;
    }

    private static int areaWidth(int width) {
        // The 28 is 14 on each side. When the detail column is present, a further gap of 10 plus 4
        // is removed. Example: width 900 gives 900 - 28 - 225 - 14 = 633.
        return width - 28 - detailWidth(width) - (detailWidth(width) > 0 ? gap() + 4 : 0);
    }

    private static int columns(int width) {
        // Card column count from the card area: 633 gives 2, 700 or more gives 3.
        return areaWidth(width) >= 700 ? 3 : areaWidth(width) >= 440 ? 2 : 1;
    }

    private static int gap() {
        return 10;
    }

    private static int cardWidth(int width) {
        // Example: an area of 633 with 2 columns gives (633 - 10) / 2 = 311 per card.
        return (areaWidth(width) - (columns(width) - 1) * gap()) / columns(width);
    }

    private static int cardX(int guiX, int screenWidth, int index) {
        // Cards fill left to right, wrapping after each columns(screenWidth) cards.
        return areaLeft(guiX) + index % columns(screenWidth) * (cardWidth(screenWidth) + gap());
    }

    private static boolean compact(int screenHeight) {
        return screenHeight < 530;
    }

    private static int cardHeight(int screenWidth, int screenHeight) {
        // Non-compact cards have a fixed height of 82 with a row pitch of 94, set in cardY.
        if (!compact(screenHeight)) {
            return 82;
        }
        // Compact height is sized so that rows = ceil(5 / columns) rows fit in the space below
        // 203. Example: height 400 and 2 columns gives 3 rows and (400 - 203 - 12) / 3 = 61.
        // Height 480 would give 88, which is capped at 78.
        int rows = (5 + columns(screenWidth) - 1) / columns(screenWidth);
        return Math.max(30, Math.min(78, (screenHeight - 203 - (rows - 1) * 6) / rows));
    }

    private static int cardY(int guiY, int screenWidth, int screenHeight, int index, boolean nested) {
        // Top of card rows: 196 or 153 below guiY, plus 35 or 29 when the second nested row is
        // shown, plus the row index times the pitch.
        return guiY + (compact(screenHeight) ? 153 : 196) + (nested ? (compact(screenHeight) ? 29 : 35) : 0)
                + index / columns(screenWidth) * (compact(screenHeight) ? cardHeight(screenWidth, screenHeight) + 6 : 94);
    }

    private static void line(class_332 graphics, int x, int y, int width, int color) {
        // Each line is a 2-pixel-high panel with matching fill and outline.
        panel(graphics, x, y, width, 2, color, color);
    }

    public static boolean render(Object screen, class_332 graphics, int mouseX, int mouseY,
            int x, int y, int width, int height) {
        // Below this size the original screen is drawn in full instead of this layout.
        if (width < 420 || height < 345) {
            return CalnoNorConfigTabs219.renderOriginal(screen, graphics, mouseX, mouseY, x, y,
                    width, height);
        }
        // Returns false, having drawn nothing, when isActive reports the screen inactive.
        if (!CalnoNorConfigTabs219.isActive(screen)) {
            return false;
        }

        int active = integer(F_ACTIVE);
        int category = integer(F_CATEGORY);
        boolean compact = compact(height);

        // Every y offset below has a compact and a normal value. click repeats tabsY, navY and the
        // footer figures, so they must change together.
        int heroHeight = compact ? 42 : 54;
        int tabsY = y + (compact ? 48 : 64);
        int tabHeight = compact ? 23 : 27;
        int titleY = y + (compact ? 79 : 107);
        int navY = y + (compact ? 103 : 129);
        int navHeight = compact ? 23 : 25;
        int dividerY = y + (compact ? 130 : 164);
        int headingY = y + (compact ? 137 : 174);

        panel(graphics, x, y, width, height, BG, OUTLINE);

        // The clamp keeps the heading title valid for any stored active value.
        text(graphics, tab(Math.max(0, Math.min(2, active))), x + 17, y + (compact ? 7 : 13), WHITE);
        text(graphics, tr("title", "RE-LEGAL SETTINGS  •  Danny's AOT Configs"),
                x + 17, y + (compact ? 24 : 33), MUTED);

        line(graphics, x + 12, y + heroHeight, width - 24, OUTLINE);

        // The humans tab shows a single button, and it is highlighted only while category is 0.
        int groups = active == 2 ? 1 : 2;
        for (int group = 0; group < groups; group++) {
            button(graphics, active == 2 ? tab(2) : type(group), x + 16 + group * 144, tabsY,
                    134, tabHeight, category == group);
        }

        BalanceModel212 model = model();
        // While loading, or with no model, only the status text and a Reload button are drawn.
        // That button's box matches the one click checks when the model is null.
        if (bool(F_LOADING) || model == null) {
            text(graphics, bool(F_LOADING)
                            ? tr("loading", "Loading server settings...") : string(F_MESSAGE),
                    x + 20, y + (compact ? 83 : 123), MUTED);
            button(graphics, tr("reload", "Reload"), x + 20, y + (compact ? 111 : 153), 142, 27, false);
            return true;
        }

        String section = switch (active) {
            case 0 -> category == 1
                    ? tr("section.titan_abilities", "TITANS / ABILITIES")
                    : tr("section.titan_attributes", "TITANS / ATTRIBUTES");
            case 1 -> category == 1
                    ? tr("section.family_abilities", "FAMILIES / ABILITIES")
                    : tr("section.family_attributes", "FAMILIES / ATTRIBUTES");
            default -> tr("section.humans", "HUMANS");
        };
        text(graphics, section, x + 17, titleY, BLUE);

        if (!compact) {
            text(graphics, tr("hint", "Choose a titan or family, then select an ability"),
                    x + 92, y + 107, MUTED);
        }

        int gx = areaLeft(x);
        int conteudoWidth = areaWidth(width);
        int detailWidth = detailWidth(width);

        int navPx = gx + 32;
        int navW = conteudoWidth - 64;

        boolean ownParameters = nested(model);

        // Nested groups draw parent and child rows. Every other group draws one flat row of
        // subjects with its own arrows.
        if (ownParameters) {
            nestedRow(graphics, model, true, gx, navY, conteudoWidth, navHeight);
            nestedRow(graphics, model, false, gx, navY + (compact ? 27 : 32), conteudoWidth, navHeight);
        } else {
            button(graphics, "<", gx, navY, 26, navHeight, false);
            button(graphics, ">", gx + conteudoWidth - 26, navY, 26, navHeight, false);

            int columns = navCap(conteudoWidth);
            int[] window = subjectWindow(model, columns);
            // This works out to navW / columns; for example navW 536 with 4 columns gives 134-wide
            // slots.
            int tileWidth = (navPx + navW - navPx) / Math.max(1, columns);
            for (int index = window[0]; index < window[1]; index++) {
                String value = model.subjects().get(index);
                boolean valueAllowed = allowed(model.group(), value);
                // Disallowed subjects still take a slot, shown as a dash and never highlighted.
                button(graphics, valueAllowed ? subjectName(model.group(), value) : "—",
                        navPx + (index - window[0]) * tileWidth, navY, tileWidth - 5, navHeight,
                        valueAllowed && index == model.subjectIndex());
            }
        }

        // Everything below the navigation moves down by one extra row height when the second
        // nested row is present.
        int infoOffset = ownParameters ? (compact ? 29 : 35) : 0;
        line(graphics, gx, dividerY + infoOffset, conteudoWidth, OUTLINE);
        String selected = ownParameters
                ? friendlyTitan(selectedParent(model))
                        + "  /  " + skillNameInParent(model, selectedParent(model), selectedSkill(model))
                : subjectName(model.group(), model.subject());
        // 155 pixels are left free on the right for the options count or the inherited tag.
        text(graphics, fit(selected.toUpperCase(Locale.ROOT), conteudoWidth - 155), gx + 1, headingY + infoOffset, WHITE);
        // The count sits at least 140 in from the left, or 103 from the right edge on wider areas.
        text(graphics, virtual(model) ? tr("inherited", "INHERITED")
                        : numberText("options", "OPTIONS {count}", model.parameters().size()),
                gx + Math.max(140, conteudoWidth - 103), headingY + infoOffset, MUTED);

        if (virtual(model)) {
            // The virtual panel takes the place of the cards, because the parameter list below is
            // empty in virtual mode.
            int inheritedY = headingY + infoOffset + 25;
            int inheritedHeight = compact(height) ? 78 : 103;
            panel(graphics, gx, inheritedY, conteudoWidth,
                    inheritedHeight,
                    PANEL, OUTLINE);
            text(graphics, tr("inherited_ability", "INHERITED ABILITY"), gx + 13, inheritedY + 10, BLUE);
            text(graphics, fit(inheritedName(virtualTitan, selectedSkill(model)), conteudoWidth - 26),
                    gx + 13, inheritedY + 29, WHITE);
            text(graphics, fit(tr("origin", "Source") + ": " + selectedSkill(model),
                    conteudoWidth - 26), gx + 13, inheritedY + 46, MUTED);
            text(graphics, tr("no_individual", "No independent settings connected."),
                    gx + 13, inheritedY + 64, MUTED);
            if (!compact(height)) {
                text(graphics, tr("base_safe", "Original titan skills are not affected."),
                        gx + 13, inheritedY + 81, MUTED);
            }
        }

        // Virtual mode has no settings of its own, so no cards are drawn and none can be clicked.
        List<BalanceSettings212.Definition> parameters = virtual(model) ? Collections.emptyList() : model.visible();
        int cartaoWidth = cardWidth(width);
        int cardH = cardHeight(width, height);

        for (int index = 0; index < parameters.size(); index++) {
            BalanceSettings212.Definition definition = parameters.get(index);
            int cardX = cardX(x, width, index);
            int cardY = cardY(y, width, height, index, ownParameters);
            // Selection is matched by definition id, not by card index.
            boolean cardSelected = model.selected() != null && model.selected().id().equals(definition.id());
            panel(graphics, cardX, cardY, cartaoWidth, cardH, CARD, cardSelected ? BLUE : OUTLINE);
            text(graphics, fit(fieldName(definition), cartaoWidth - (cardH < 65 ? 85 : 47)),
                    cardX + 10, cardY + (cardH < 60 ? 2 : 7), WHITE);

            resetButton(graphics, cardX, cardY, cartaoWidth, cardH);

            // An unparsable current value falls back to the default, and an unparsable default
            // falls back to min, so the colour and the track always get a number.
            double currentValue = asNumber(model.value(definition), asNumber(definition.initial(), definition.min()));
            double initialValue = asNumber(definition.initial(), definition.min());
            // While typing, the selected card shows the edit buffer with a trailing "_" cursor
            // instead of the model value.
            String value = bool(F_TYPING) && cardSelected ? string(F_EDIT) + "_"
                    : model.value(definition);

            int adjustmentButtonSize = adjustHeight(cardH);
            int adjustmentButtonY = adjustY(cardY, cardH);
            text(graphics, fit(value + (definition.unit().isBlank() ? "" : " " + definition.unit()),
                            cartaoWidth - (adjustmentButtonSize * 2 + 30)), cardX + 10,
                    cardY + (cardH >= 65 ? 29 : cardH >= 48 ? 20 : 12),
                    currentValue > initialValue ? GOLD : currentValue < initialValue ? BLUE : GREEN);

            button(graphics, "−", adjustMinusX(cardX, cartaoWidth, adjustmentButtonSize),
                    adjustmentButtonY, adjustmentButtonSize, adjustmentButtonSize, false);
            button(graphics, "+", adjustPlusX(cardX, cartaoWidth, adjustmentButtonSize),
                    adjustmentButtonY, adjustmentButtonSize, adjustmentButtonSize, false);

            // The default-and-delta line fits only on cards at least 55 high. The track below is
            // drawn on every card.
            if (cardH >= 55) {
                text(graphics, fit(tr("default", "Default") + " " + definition.initial() + "  "
                        + deltaText(definition, currentValue), cartaoWidth - 20),
                        cardX + 10, cardY + cardH - 28, MUTED);
            }
            deltaTrack(graphics, cardX + 12, cardY + cardH - 10, Math.max(1, cartaoWidth - 24), definition, currentValue);
        }

        if (detailWidth > 0) {
            // The panel starts 104 below the top and stops 73 above the bottom edge.
            int detailX = x + width - detailWidth - 13;
            int detailY = y + 104;
            panel(graphics, detailX, detailY, detailWidth, height - 177, PANEL, OUTLINE);
            text(graphics, tr("details", "DETAILS"), detailX + 13, detailY + 13, BLUE);
            BalanceSettings212.Definition definition = virtual(model) ? null : model.selected();
            if (virtual(model)) {
                text(graphics, tr("titan", "TITAN"), detailX + 13, detailY + 34, BLUE);
                text(graphics, fit(friendlyTitan(virtualTitan), detailWidth - 25),
                        detailX + 13, detailY + 51, WHITE);
                line(graphics, detailX + 13, detailY + 70, detailWidth - 26, OUTLINE);
                Ui.paragraph(graphics, tr("inherited_help",
                                "Choose an ability. Independent settings require support in the variant gameplay code."),
                        detailX + 13, detailY + 86, detailWidth - 25, 13, MUTED);
            } else if (definition != null) {
                text(graphics, fit(fieldName(definition), detailWidth - 25),
                        detailX + 13, detailY + 35, WHITE);
                line(graphics, detailX + 13, detailY + 57, detailWidth - 26, OUTLINE);
                text(graphics, tr("current", "Current") + ": " + model.value(definition),
                        detailX + 13, detailY + 71, WHITE);
                text(graphics, tr("default", "Default") + ": " + definition.initial(),
                        detailX + 13, detailY + 90, MUTED);
                text(graphics, tr("minimum", "Minimum") + ": " + tidy(definition.min()),
                        detailX + 13, detailY + 109, MUTED);
                text(graphics, tr("maximum", "Maximum") + ": " + tidy(definition.max()),
                        detailX + 13, detailY + 128, MUTED);
                text(graphics, tr("step", "Step") + ": " + tidy(definition.step()),
                        detailX + 13, detailY + 147, MUTED);
                line(graphics, detailX + 13, detailY + 169, detailWidth - 26, OUTLINE);
                text(graphics, tr("help1", "Drag the slider to"), detailX + 13, detailY + 184, MUTED);
                text(graphics, tr("help2", "adjust, or click the"), detailX + 13, detailY + 200, MUTED);
                text(graphics, tr("help3", "value to type it."), detailX + 13, detailY + 216, MUTED);

                // Only founding_warhammer subjects have descriptions; other definitions skip this
                // section.
                String description = skillDescription(definition.subject());
                if (!description.isBlank()) {
                    line(graphics, detailX + 13, detailY + 244, detailWidth - 26, OUTLINE);
                    text(graphics, tr("ability", "ABILITY"), detailX + 13, detailY + 260, BLUE);
                    Ui.paragraph(graphics, description, detailX + 13, detailY + 279,
                            detailWidth - 26, 13, MUTED);
                }
            } else {
                text(graphics, tr("none_selected", "No option selected"), detailX + 13, detailY + 35, MUTED);
            }
        }

        // The footer sits 63 above the bottom, or 47 when compact. click uses the same values.
        int footerY = y + height - (compact ? 47 : 63);
        line(graphics, x + 12, footerY, width - 24, OUTLINE);
        text(graphics, model.changes().isEmpty() ? tr("all_saved", "All changes saved")
                        : numberText("pending", "{count} unsaved changes", model.changes().size()),
                x + 16, footerY + (compact ? 8 : 11),
                model.changes().isEmpty() ? MUTED : GREEN);
        // Pages are stored from 0 and shown from 1. In virtual mode the ability count of the
        // virtual titan replaces the page text.
        text(graphics, virtual(model)
                        ? tr("ability_count", "Abilities") + ": " + children(model, virtualTitan).size()
                        : tr("page", "Page") + " " + (model.parameterPage() + 1) + "/"
                                + model.parameterPages(),
                x + 16, footerY + (compact ? 26 : 31), MUTED);
        button(graphics, "<", x + 143, footerY + (compact ? 16 : 24), 24, 25, false);
        button(graphics, ">", x + 171, footerY + (compact ? 16 : 24), 24, 25, false);

        // Save and Reload have fixed offsets from the right edge, and click tests the same boxes.
        button(graphics, tr("save", "Save"), x + width - 174, footerY + (compact ? 6 : 11), 72, 27, true);
        button(graphics, tr("reload", "Reload"), x + width - 97, footerY + (compact ? 6 : 11), 83, 27, false);
        String message = string(F_MESSAGE);
        // The status message is shown only when not compact, in the space between the paging
        // arrows and Save.
        if (!message.isBlank() && !compact) {
            text(graphics, fit(message, width - 265), x + 204, footerY + 31, MUTED);
        }
        return true;
    }

    private static String deltaText(BalanceSettings212.Definition definition, double currentValue) {
        // Returns a signed percentage of the default, or an absolute change when the default is
        // zero. A non-finite difference gives an empty string.
        double initialValue = asNumber(definition.initial(), definition.min());
        double delta = currentValue - initialValue;
        if (!Double.isFinite(delta)) {
            return "";
        }
        // The tolerance scales with step, for example step 0.5 allows 0.0005, so float noise after
        // stepping still reads as unchanged.
        double tolerance = Math.max(1.0E-7, Math.abs(definition.step()) * 0.001);
        if (Math.abs(delta) < tolerance) {
            return "±0%";
        }

        if (Math.abs(initialValue) > 1.0E-7) {
            // Percent is rounded to one decimal. Example: default 10 and current 12.5 gives
            // round(2500 / 10) / 10 = 25.0, shown as "+25%".
            double percent = Math.round(delta * 1000.0 / Math.abs(initialValue)) / 10.0;
            return (percent > 0 ? "+" : "") + tidy(percent) + "%";
        }

        // With a default of zero a percentage cannot be formed, so the raw change is shown with
        // the unit, for example "+3 ticks".
        return (delta > 0 ? "+" : "") + tidy(delta)
                + (definition.unit().isBlank() ? "" : " " + definition.unit());
    }

    private static int adjustHeight(int cardHeight) {
        // Button size by card height: 21 at 65 and above, 16 at 48 and above, otherwise 12.
        return cardHeight >= 65 ? 21 : cardHeight >= 48 ? 16 : 12;
    }

    private static int adjustY(int cardY, int cardHeight) {
        // Tall cards put the buttons below the title row; shorter cards put them beside it at the
        // top.
        return cardY + (cardHeight >= 65 ? 25 : 3);
    }

    private static int adjustMinusX(int cardX, int cardWidth, int adjustHeight) {
        // Example: card width 311 and size 21 puts minus at cardX + 254 and plus at cardX + 281,
        // leaving a 6-pixel gap between them.
        return cardX + cardWidth - (adjustHeight * 2 + 15);
    }

    private static int adjustPlusX(int cardX, int cardWidth, int adjustHeight) {
        return cardX + cardWidth - (adjustHeight + 9);
    }

    private static void resetButton(class_332 graphics, int cardX, int cardY, int cardWidth, int cardHeight) {
        // Reset fits only on cards at least 65 high. click checks the same threshold and the same
        // box.
        if (cardHeight < 65) {
            return;
        }
        button(graphics, "↺", cardX + cardWidth - 27, cardY + 3, 20, 19, false);
    }

    private static void deltaTrack(class_332 graphics, int x, int y, int width,
            BalanceSettings212.Definition definition, double currentValue) {
        // The range is floored so that min equal to max cannot divide by zero.
        double range = Math.max(1.0E-9, definition.max() - definition.min());
        // Anchor is the default's pixel offset on the track, clamped to [0, width].
        int anchor = mix(0, width, (int) Math.round((asNumber(definition.initial(), definition.min()) - definition.min()) / range * width));

        int current = mix(0, width, (int) Math.round((currentValue - definition.min()) / range * width));
        line(graphics, x, y, width, OUTLINE);
        // Example: min 0, max 20, default 10, current 15 and width 200 give anchor 100 and current
        // 150. The 50-pixel segment from 100 is drawn in BLUE because current is above the anchor.
        if (current != anchor) {
            line(graphics, x + Math.min(anchor, current), y, Math.abs(current - anchor),
                    current > anchor ? BLUE : GOLD);
        }
        panel(graphics, x + anchor - 1, y - 4, 2, 10, GOLD, GOLD);
        panel(graphics, x + current - 3, y - 3, 6, 8, WHITE, BLUE);
    }

    private static String tidy(double value) {
        // valueOf goes through the double's decimal string. stripTrailingZeros turns 2.50 into
        // 2.5, and toPlainString writes 100.0 as "100", not in exponent form.
        BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        return decimal.toPlainString();
    }

    private static double asNumber(String text, double fallback) {
        try {
            // Accepts a comma as the decimal mark, so "1,5" reads as 1.5. Null or unparsable text
            // throws and returns the fallback.
            return Double.parseDouble(text.replace(',', '.'));
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static void commit(BalanceModel212 model, BalanceSettings212.Definition definition, double value) {
        // NaN or infinite input is dropped without editing.
        if (!Double.isFinite(value)) {
            return;
        }
        double result = Math.min(definition.max(), Math.max(definition.min(), value));
        double step = definition.step();
        if (step > 0) {
            // The value snaps to the step grid counted from min. Math.rint rounds halves to even,
            // so 2.5 steps becomes 2.
            result = definition.min() + Math.rint((result - definition.min()) / step) * step;
            // Snapping can overshoot: min 0, max 11, step 4 and value 11 gives rint(2.75) = 3, so
            // 12, which is clamped back to 11.
            result = Math.min(definition.max(), Math.max(definition.min(), result));
        }
        // The result reaches the model in tidy text form, for example 8.0 as "8".
        model.edit(tidy(result));
    }

    /**
     * Returns true when the click was used, so callers should stop passing it on.
     */
    public static boolean click(Object screen, double mouseX, double mouseY, int button,
            int x, int y, int width, int height) {
        if (width < 420 || height < 345) {
            return CalnoNorConfigTabs219.clickOriginal(screen, mouseX, mouseY, button, x, y, width, height);
        }

        // Only button 0 is handled; any other button is left to the caller.
        if (button != 0) return false;

        // Clicks in this fixed region are passed to the original handler.
        if (inside(mouseX, mouseY, 8, 250, 24, 88)) {
            return CalnoNorConfigTabs219.clickOriginal(screen, mouseX, mouseY, button, x, y, width, height);
        }

        // Same active check as render, made after the fixed-region pass-through.
        if (!CalnoNorConfigTabs219.isActive(screen)) {
            return false;
        }
        if (!inside(mouseX, mouseY, x, y, width, height)) {
            return false;
        }

        // Any click inside the screen first ends typing through finishEdit, before the clicked
        // target is handled.
        if (bool(F_TYPING)) {
            call(M_FINISH);
        }

        boolean compact = compact(height);
        int tabsY = y + (compact ? 48 : 64);
        int tabHeight = compact ? 23 : 27;
        int navY = y + (compact ? 103 : 129);
        int navHeight = compact ? 23 : 25;
        BalanceModel212 model = model();
        // With no model, only the Reload box from render's empty state responds. Any other click
        // is consumed.
        if (model == null) {
            if (inside(mouseX, mouseY, x + 20, y + (compact ? 111 : 153), 142, 27)) {
                call(M_REQUEST);
            }
            return true;
        }

        int active = integer(F_ACTIVE);
        int groups = active == 2 ? 1 : 2;
        for (int group = 0; group < groups; group++) {
            if (inside(mouseX, mouseY, x + 16 + group * 144, tabsY, 134, tabHeight)) {
                int category = group;
                assignInt(F_CATEGORY, category);
                // The tab button maps to a model group number: titans 0 or 1, families 2 or 3, and
                // 4 for humans.
                int selectedGroup = active == 0 ? category
                        : active == 1 ? category + 2 : 4;
                call(M_SETGROUP, selectedGroup);
                // The status message is cleared whenever the group changes.
                assign(F_MESSAGE, "");
                return true;
            }
        }

        int conteudoX = areaLeft(x);
        int conteudoWidth = areaWidth(width);
        boolean ownParameters = nested(model);

        int navPx = conteudoX + 32;
        int navW = conteudoWidth - 64;
        // A nested row that reports a hit ends handling. A miss on both rows falls through to the
        // cards.
        if (ownParameters) {
            if (nestedRowClick(model, true, mouseX, mouseY, conteudoX, navY, conteudoWidth, navHeight)) {
                return true;
            }
            if (nestedRowClick(model, false, mouseX, mouseY, conteudoX, navY + (compact ? 27 : 32),
                    conteudoWidth, navHeight)) {
                return true;
            }
        } else {
            if (inside(mouseX, mouseY, conteudoX, navY, 26, navHeight)) {
                choose(-1);
                return true;
            }
            if (inside(mouseX, mouseY, conteudoX + conteudoWidth - 26, navY, 26, navHeight)) {
                choose(1);
                return true;
            }

            int columns = navCap(conteudoWidth);
            int[] window = subjectWindow(model, columns);
            int tileWidth = (navPx + navW - navPx) / Math.max(1, columns);
            // The slots repeat render's flat-row geometry. A click on a disallowed subject is
            // consumed but changes nothing.
            for (int index = window[0]; index < window[1]; index++) {
                if (inside(mouseX, mouseY, navPx + (index - window[0]) * tileWidth, navY,
                        tileWidth - 5, navHeight)) {
                    String value = model.subjects().get(index);
                    if (allowed(model.group(), value)) {
                        model.subject(index);
                    }
                    return true;
                }
            }
        }

        // The card loop checks boxes in index order and handles only the first card containing the
        // pointer.
        List<BalanceSettings212.Definition> parameters = virtual(model) ? Collections.emptyList() : model.visible();
        for (int index = 0; index < parameters.size(); index++) {
            int cardX = cardX(x, width, index);
            int cardY = cardY(y, width, height, index, ownParameters);
            int cartaoWidth = cardWidth(width);
            int cardH = cardHeight(width, height);
            if (!inside(mouseX, mouseY, cardX, cardY, cartaoWidth, cardH)) {
                continue;
            }

            // The card is selected before anything else, so reset, step, the slider and typing all
            // act on it.
            model.select(index);
            BalanceSettings212.Definition definition = model.selected();
            if (definition == null) {
                return true;
            }
            int adjustmentButtonSize = adjustHeight(cardH);
            int adjustmentButtonY = adjustY(cardY, cardH);
            // Reset is tested before the +/- buttons. Its box matches resetButton and exists only
            // on cards at least 65 high.
            if (cardH >= 65 && inside(mouseX, mouseY, cardX + cartaoWidth - 27, cardY + 3, 20, 19)) {
                model.reset();
                return true;
            }
            if (inside(mouseX, mouseY, adjustMinusX(cardX, cartaoWidth, adjustmentButtonSize),
                    adjustmentButtonY, adjustmentButtonSize, adjustmentButtonSize)) {
                model.step(-1);
                return true;
            }
            if (inside(mouseX, mouseY, adjustPlusX(cardX, cartaoWidth, adjustmentButtonSize),
                    adjustmentButtonY, adjustmentButtonSize, adjustmentButtonSize)) {
                model.step(1);
                return true;
            }
            // The bottom 18 pixels act as the slider. Example: cardX 100 and width 311 give a
            // track from 112 spanning 287, so mouseX 255.5 gives ratio 0.5 and commits the
            // midpoint of min..max before clamping and snapping.
            if (mouseY >= cardY + cardH - 18) {
                double ratio = (mouseX - (cardX + 12)) / (double) (cartaoWidth - 24);
                commit(model, definition, definition.min()
                        + Math.max(0, Math.min(1, ratio)) * (definition.max() - definition.min()));
            } else if (mouseY >= cardY + (cardH >= 65 ? 24 : 12)) {
                assignBool(F_TYPING, true);
                assign(F_EDIT, model.value(definition));
            }
            return true;
        }

        int footerY = y + height - (compact ? 47 : 63);
        if (inside(mouseX, mouseY, x + 143, footerY + (compact ? 16 : 24), 24, 25)) {
            // Paging is ignored in virtual mode, but the click is still consumed.
            if (!virtual(model)) {
                model.page(-1);
            }
            return true;
        }
        if (inside(mouseX, mouseY, x + 171, footerY + (compact ? 16 : 24), 24, 25)) {
            if (!virtual(model)) {
                model.page(1);
            }
            return true;
        }
        if (inside(mouseX, mouseY, x + width - 174, footerY + (compact ? 6 : 11), 72, 27)) {
            call(M_SAVE);
            return true;
        }
        if (inside(mouseX, mouseY, x + width - 97, footerY + (compact ? 6 : 11), 83, 27)) {
            // Clearing the model makes render show its loading or message state, and click handle
            // only Reload, until the field is set again.
            assign(F_MODEL, null);
            call(M_REQUEST);
            return true;
        }
        // Any other click inside the screen is consumed so that it does not reach widgets behind
        // it.
        return true;
    }
}
