// Stand-in for the titan mod's CartShifterTitanEntity: the Cart Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import net.minecraft.*;

public class CartShifterTitanEntity extends ShifterTitanMob {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
    }

    public CartShifterTitanEntity(class_1299<? extends CartShifterTitanEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, ModConfig.get().cartMaxStamina);
        builder.method_56912(DATA_MAX_STAMINA, ModConfig.get().cartMaxStamina);
        builder.method_56912(DATA_BOULDER_COOLDOWN, 0);
        builder.method_56912(DATA_CANNON_COOLDOWN, 0);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, ModConfig.get().cartTitanHealth).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    // --- health / weak points ---
    protected double getConfigHealth() { return ModConfig.get().cartTitanHealth; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return 3; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= 3) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- Cart Titan abilities: 2 boulder throw, 8 cannon; cooldowns are tracked data counting down in tick ---
    private static final class_2940<Integer> DATA_BOULDER_COOLDOWN = class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_CANNON_COOLDOWN = class_2945.method_12791(CartShifterTitanEntity.class, class_2943.field_13327);

    public int getBoulderCooldownTicks() { return field_6011.method_12789(DATA_BOULDER_COOLDOWN); }
    public int getCannonCooldownTicks() { return field_6011.method_12789(DATA_CANNON_COOLDOWN); }
    private void countDown(class_2940<Integer> key) { int value = field_6011.method_12789(key); if (value > 0) field_6011.method_12778(key, value - 1); }
    private void fire(double speed) {
        if (!(method_37908() instanceof class_3218 server)) return;
        RockProjectileEntity rock = new RockProjectileEntity(null, server);
        rock.method_7432(this);
        rock.method_33574(method_33571());
        rock.method_18799(method_5720().method_1021(speed));
        server.method_8649(rock);
    }

    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 2 -> { if (getBoulderCooldownTicks() == 0 && consumeStamina(15.0F)) { field_6011.method_12778(DATA_BOULDER_COOLDOWN, 160); fire(1.5); } }
            case 8 -> { if (getCannonCooldownTicks() == 0 && consumeStamina(30.0F)) { field_6011.method_12778(DATA_CANNON_COOLDOWN, 400); fire(4.0); } }
            default -> {}
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The boss bar update stays in each titan's own tick: a mixin redirects a call inside it.
        if (bossBar != null && method_37908() instanceof class_3218 server) {
            for (class_3222 player : server.method_18456()) {
                if (player.method_5858(this) < 128.0 * 128.0 && player.method_5854() != this) bossBar.method_14088(player);
                else bossBar.method_14089(player);
            }
        }
        if (grabbedEntity != null && grabbedEntity.method_31481()) grabbedEntity = null;
        countDown(DATA_BOULDER_COOLDOWN);
        countDown(DATA_CANNON_COOLDOWN);
    }
}
