// Stand-in for Minecraft's LivingEntity (class_1309): health and max health via attributes, damage with invulnerability, death, status effects, equipment.
package net.minecraft;

public class class_1309 extends class_1297 {
    private final class_5131 attributes;
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();
    private final java.util.EnumMap<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    private float health;
    private float lastDamageTaken;
    private boolean dead;
    private class_1309 attacker;
    public int field_6213;
    public int field_6008;
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6250;
    public float field_6212;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = type != null && type.defaultAttributes() != null ? type.defaultAttributes()
                : (this instanceof class_1657 ? class_1657.method_26956() : method_26827()).method_26866();
        attributes = new class_5131(defaults);
        attributes.onUpdate(instance -> { if (health > method_6063()) health = method_6063(); });
        health = method_6063();
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718).method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724).method_26867(class_5134.field_23725).method_26867(class_5134.field_49078);
    }

    // Attributes.
    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.method_45329(attribute); }
    public double method_45325(class_6880<class_1320> attribute) { return attributes.method_45327(attribute); }

    // Health and death.
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0F, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    /** Sets the base max health (host helper). */
    public void setMaxHealth(float maxHealth) { method_5996(class_5134.field_23716).method_6192(maxHealth); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    /**
     * This stays true after method_6078 even if health is later restored, unlike Minecraft, which
     * checks health alone.
     */
    public boolean method_29504() { return health <= 0F || dead; }
    @Override public boolean method_5805() { return !method_31481() && health > 0F; }
    public class_1309 method_6065() { return attacker; }
    public void method_6015(class_1309 attacker) { this.attacker = attacker; }

    /** Damage with the usual invulnerability window: within it only damage above the last hit lands, and only the excess. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Unlike Minecraft, this stub has no shield blocking, knockback or hurt sound, and it
        // rejects zero or negative amounts outright.
        if (method_5679(source) || method_29504() || amount <= 0F) return false;
        if (method_37908() != null && !method_37908().method_8608() && !net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            method_6074(source, amount - lastDamageTaken);
            lastDamageTaken = amount;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            method_6074(source, amount);
        }
        if (source != null && source.method_5529() instanceof class_1309 living) method_6015(living);
        if (method_29504()) method_6078(source);
        return true;
    }

    /** Reduces the amount by armor, then takes it from health. */
    protected void method_6074(class_1282 source, float amount) {
        // Unlike Minecraft, this stub applies no Resistance or enchantment reduction and no
        // absorption before taking the damage from health.
        if (method_5679(source)) return;
        amount = method_6132(source, amount);
        if (amount != 0.0F) method_6033(method_6032() - amount);
    }

    protected float method_6132(class_1282 source, float amount) {
        // Armor applies to every source here, whereas Minecraft skips sources that bypass armor
        // and also wears down the worn armor.
        double armor = attributes.method_45331(class_5134.field_23724) ? method_45325(class_5134.field_23724) : 0.0;
        double toughness = attributes.method_45331(class_5134.field_23725) ? method_45325(class_5134.field_23725) : 0.0;
        if (armor <= 0.0) return amount;
        return class_1280.method_5496(this, amount, source, (float) armor, (float) toughness);
    }

    public void method_6078(class_1282 source) {
        // This stub only sets the flag and fires the event; Minecraft also drops loot and
        // experience and shows the death message.
        dead = true;
        if (method_37908() != null && !method_37908().method_8608())
            net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    /** After death the body lingers for 20 ticks, then is removed. */
    protected void method_6108() {
        field_6213++;
        // This stub also removes the entity on a client world, which Minecraft's version does only
        // on the server.
        if (field_6213 >= 20 && !method_31481()) method_5650(class_1297.class_5529.field_26998);
    }

    // Status effects.
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 current = effects.get(effect.method_5579());
        if (current == null) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return current.method_5590(effect);
    }
    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }

    // Equipment.
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack == null ? class_1799.field_8037 : stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

    /** One tick: counts down the invulnerability timer, every status effect and an item in use; a dead entity ages towards removal. */
    @Override
    public void method_5773() {
        super.method_5773();
        field_6220 = field_6283;
        if (field_6008 > 0) field_6008--;
        var it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().method_5585(this, () -> {})) it.remove();
        if (method_29504()) method_6108();
        if (activeHand != null && --itemUseTimeLeft <= 0) {
            class_1268 hand = activeHand;
            activeHand = null;
            class_1799 stack = method_5998(hand);
            if (!stack.method_7960()) method_6122(hand, stack.method_7909().method_7861(stack, method_37908(), this));
        }
    }
    protected void method_49481(class_1657 controllingPlayer, class_243 movementInput) {}
    protected class_243 method_49482(class_1657 controllingPlayer, class_243 movementInput) { return movementInput; }
    protected float method_49485(class_1657 controllingPlayer) { return (float) method_45325(class_5134.field_23719); }

    // Size, rotation, movement.
    public class_4048 method_55694(class_4050 pose) { return method_5864() == null ? class_4048.method_18384(0.6F, 1.8F) : method_5864().method_18386(); }
    @Override public class_4048 method_18377(class_4050 pose) {
        double scale = attributes == null ? 1.0 : method_45325(class_5134.field_49078);
        return method_55694(pose).method_18383((float) scale);
    }
    @Override public float method_43078() { return field_6283; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }
    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }
    @Override public float method_5791() { return field_6241; }
    @Override public boolean method_5863() { return !method_31481(); }
    @Override public boolean method_5810() { return method_5805() && !method_7325(); }

    /** Falls of more than 3 blocks hurt: one point per block beyond 3, times the multiplier. */
    @Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // The safe distance is fixed at 3 here, whereas Minecraft reads it from the
        // safe-fall-distance attribute and lowers the damage by Jump Boost. For example, a
        // 5.5-block fall with multiplier 1 gives ceil(2.5) = 3 damage.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    /** Moves by the given movement, with gravity while airborne. */
    public void method_6091(class_243 movement) {
        method_5784(class_1313.field_6308, movement);
        // This stub adds only gravity, with no air drag or ground friction, unlike Minecraft's
        // movement physics.
        if (!method_5740() && !method_24828()) method_18799(method_18798().method_1031(0.0, -0.08, 0.0));
    }
    /** Ridden by a player: steps by the player's input, scaled by the ridden speed. */
    protected void method_49483(class_1657 controller, class_243 movement) {
        method_49481(controller, movement);
        class_243 input = method_49482(controller, movement);
        method_6091(input.method_1021(method_49485(controller)));
    }

    /** Line of sight: the same world, within 128 blocks, and no collidable block between the eyes. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908() || method_37908() == null) return false;
        class_243 from = method_33571(), to = other.method_33571();
        if (to.method_1025(from) > 128.0 * 128.0) return false;
        class_3965 hit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        return hit.method_17783() == class_239.class_240.field_1333;
    }

    /** Knockback away from (x, z), reduced by knockback resistance. */
    public void method_6005(double strength, double x, double z) {
        if (attributes.method_45331(class_5134.field_23718)) strength *= 1.0 - method_45325(class_5134.field_23718);
        if (strength <= 0.0) return;
        field_6007 = true;
        class_243 v = method_18798();
        double len = Math.sqrt(x * x + z * z);
        double kx = len < 1.0E-7 ? 0 : x / len * strength, kz = len < 1.0E-7 ? 0 : z / len * strength;
        method_18800(v.field_1352 / 2.0 - kx, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351, v.field_1350 / 2.0 - kz);
    }

    // Hands.
    private class_1268 activeHand;
    private class_1268 swingingHand;
    public void method_6104(class_1268 hand) { swingingHand = hand; }
    private int itemUseTimeLeft;
    /** Starts using the item in that hand; the use finishes when its use time has run down (the living tick counts it). */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960()) return;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }
    public Iterable<class_1799> method_5661() { return java.util.List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172), method_6118(class_1304.field_6174), method_6118(class_1304.field_6169)); }

    /** Who gets the credit for this entity's death: its last attacker. */
    public class_1309 method_6124() { return method_6065(); }
    protected void method_16077(class_1282 source, boolean causedByPlayer) {}
    protected int method_6110() { return 0; }

    @Override protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10548("Health", health);
    }
    @Override protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
    }
}
