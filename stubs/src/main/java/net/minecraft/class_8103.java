// Stand-in for Minecraft's DamageTypeTags (class_8103): named groups of damage types, with their members.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public final class class_8103 {
    private class_8103() {}

    private static class_6862<class_8110> of(String name) { return class_6862.method_40092(class_7924.field_42534, class_2960.method_60656(name)); }

    public static final class_6862<class_8110> field_42249 = of("bypasses_invulnerability");

    private static final Map<class_6862<class_8110>, Set<class_5321<class_8110>>> MEMBERS = Map.of(
            field_42249, Set.of(class_8111.of("out_of_world"), class_8111.of("generic_kill")));

    /** Whether the damage type is in the tag. */
    public static boolean contains(class_6862<class_8110> tag, class_5321<class_8110> type) { return MEMBERS.getOrDefault(tag, Set.of()).contains(type); }
}
