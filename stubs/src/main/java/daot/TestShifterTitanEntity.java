// Stand-in for the titan mod's TestShifterTitanEntity: the Jaw Titan, an agile Attack-Titan-based shifter with pounce, kickback, barrage, latch and chomp; cooldowns count down in tick.
package daot;

import net.minecraft.*;

public class TestShifterTitanEntity extends AttackTitanEntity {
    private static final int POUNCE_COOLDOWN = 100, KICKBACK_COOLDOWN = 120, BARRAGE_COOLDOWN = 200, CHOMP_COOLDOWN = 160;
    private static final class_2940<Integer> DATA_POUNCE_COOLDOWN = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_KICKBACK_COOLDOWN = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_BARRAGE_COOLDOWN = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_CHOMP_COOLDOWN = class_2945.method_12791(TestShifterTitanEntity.class, class_2943.field_13327);
    private int jawChompTicks, hangJumpTicks;
    private boolean napeHardened;
    private boolean latched;
    private boolean latchRequested;

    public TestShifterTitanEntity(class_1299<? extends TestShifterTitanEntity> type, class_1937 world) {
        super(type, world);
        setMaxStamina(ModConfig.get().jawMaxStamina);
        setStamina(getMaxStamina());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_POUNCE_COOLDOWN, 0);
        builder.method_56912(DATA_KICKBACK_COOLDOWN, 0);
        builder.method_56912(DATA_BARRAGE_COOLDOWN, 0);
        builder.method_56912(DATA_CHOMP_COOLDOWN, 0);
    }

    public static class_5132.class_5133 createAttributes() {
        return AttackTitanEntity.createAttributes().method_26868(class_5134.field_23716, ModConfig.get().jawTitanHealth).method_26868(class_5134.field_23719, 0.4);
    }

    public static int pounceCooldownTotal() { return POUNCE_COOLDOWN; }
    public static int kickbackCooldownTotal() { return KICKBACK_COOLDOWN; }
    public static int barrageCooldownTotal() { return BARRAGE_COOLDOWN; }
    public static int chompCooldownTotal() { return CHOMP_COOLDOWN; }
    public int getPounceCooldownTicks() { return field_6011.method_12789(DATA_POUNCE_COOLDOWN); }
    public int getKickbackCooldownTicks() { return field_6011.method_12789(DATA_KICKBACK_COOLDOWN); }
    public int getBarrageCooldownTicks() { return field_6011.method_12789(DATA_BARRAGE_COOLDOWN); }
    public int getChompCooldownTicks() { return field_6011.method_12789(DATA_CHOMP_COOLDOWN); }
    private void countDown(class_2940<Integer> key) { int value = field_6011.method_12789(key); if (value > 0) field_6011.method_12778(key, value - 1); }

    public boolean isJawChomping() { return jawChompTicks > 0; }
    public boolean isHangJumping() { return hangJumpTicks > 0; }
    public boolean isNapeHardened() { return napeHardened; }
    public void setNapeHardened(boolean hardened) { this.napeHardened = hardened; }
    public boolean isLatched() { return latched; }
    /** The rider asks to latch onto a wall (taken up on the next tick when touching one). */
    public void setLatchRequested(boolean requested) { this.latchRequested = requested; }
    public boolean isLatchRequested() { return latchRequested; }
    private void unlatch() { latched = false; hangJumpTicks = 10; }

    @Override
    public void triggerAbility(int num) {
        switch (num) {
            case 1 -> { if (getPounceCooldownTicks() == 0 && consumeStamina(15.0F)) { field_6011.method_12778(DATA_POUNCE_COOLDOWN, POUNCE_COOLDOWN); method_18799(method_5720().method_1021(2.0).method_1031(0.0, 0.6, 0.0)); } }
            case 2 -> { if (getKickbackCooldownTicks() == 0 && consumeStamina(10.0F)) { field_6011.method_12778(DATA_KICKBACK_COOLDOWN, KICKBACK_COOLDOWN); method_18799(method_5720().method_1021(-1.5)); } }
            case 3 -> { if (getBarrageCooldownTicks() == 0 && consumeStamina(25.0F)) { field_6011.method_12778(DATA_BARRAGE_COOLDOWN, BARRAGE_COOLDOWN); triggerAttack(); } }
            case 4 -> napeHardened = !napeHardened;
            case 5 -> { if (getChompCooldownTicks() == 0 && consumeStamina(15.0F)) { field_6011.method_12778(DATA_CHOMP_COOLDOWN, CHOMP_COOLDOWN); jawChompTicks = 15; } }
            default -> super.triggerAbility(num);
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        countDown(DATA_POUNCE_COOLDOWN);
        countDown(DATA_KICKBACK_COOLDOWN);
        countDown(DATA_BARRAGE_COOLDOWN);
        countDown(DATA_CHOMP_COOLDOWN);
        if (jawChompTicks > 0) jawChompTicks--;
        if (hangJumpTicks > 0) hangJumpTicks--;
        if (latchRequested && !latched) { latched = true; latchRequested = false; method_18799(class_243.field_1353); }
        else if (latched && latchRequested) { latchRequested = false; unlatch(); }
    }

    @Override protected double getConfigHealth() { return ModConfig.get().jawTitanHealth; }
    @Override protected double getHealthMultiplier() { return 1.0; }
    @Override protected int getConfigNapeHits() { return super.getConfigNapeHits(); }
}
