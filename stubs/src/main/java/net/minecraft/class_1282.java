// Stand-in for Minecraft's DamageSource (class_1282): what caused damage, directly and at its origin.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 source, class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    public String method_5525() { return name; }
    /** The key of this source's damage type (named by its message id). */
    public class_5321<class_8110> typeKey() { return class_8111.of(name); }
    public boolean method_49708(class_5321<class_8110> type) { return typeKey().equals(type); }
    public boolean method_48789(class_6862<class_8110> tag) { return class_8103.contains(tag, typeKey()); }
    public class_1297 method_5526() { return source; }
    public class_1297 method_5529() { return attacker; }
    @Override public String toString() { return "DamageSource (" + name + ")"; }
}
