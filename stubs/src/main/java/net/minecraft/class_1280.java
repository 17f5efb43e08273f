// Stand-in for Minecraft's DamageUtil (class_1280): how armor and armor toughness reduce incoming damage.
package net.minecraft;

public final class class_1280 {
    private class_1280() {}

    /** Damage left after armor: each armor point soaks up to 4%, at least 20% of the armor counts, at most 20 points. */
    public static float method_5496(class_1309 entity, float damage, class_1282 source, float armor, float toughness) {
        double perPoint = 2.0 + toughness / 4.0;
        double effective = Math.max(armor * 0.2, Math.min(armor - damage / perPoint, 20.0));
        return (float) (damage * (1.0 - effective / 25.0));
    }
}
