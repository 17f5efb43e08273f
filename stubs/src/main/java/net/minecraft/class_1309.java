// Stand-in for Minecraft's LivingEntity (class_1309): health, damage and death.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health = 20F;
    private float maxHealth = 20F;
    public int field_6213;
    private boolean dead;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0F, Math.min(health, method_6063())); }
    public float method_6063() { return maxHealth; }
    public void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0F || dead; }
    @Override public boolean method_5805() { return !method_31481() && health > 0F; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5655() || method_29504() || amount <= 0F) return false;
        method_6033(health - amount);
        if (health <= 0F) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) { dead = true; }
}
