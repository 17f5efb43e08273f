// Stand-in for Minecraft's DamageSources (class_8109): makes the damage sources of the standard damage types.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48830() { return new class_1282("generic", null, null); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob_attack", attacker, attacker); }
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player", attacker, attacker); }
}
