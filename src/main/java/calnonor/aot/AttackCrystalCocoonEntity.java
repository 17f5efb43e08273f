package calnonor.aot;

import daot.FemaleCrystalShellEntity;
import daot.ModConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

/**
 * The crystal an Attack-based shifter seals themself in. Unlike the Female's shell it keeps the
 * player standing (AttackCrystalCocoonStandingMixin); it breaks by itself once the configured
 * crystal duration has passed, which ends the seal.
 */
public final class AttackCrystalCocoonEntity extends FemaleCrystalShellEntity {
    private int ageTicks;

    public AttackCrystalCocoonEntity(class_1299<? extends AttackCrystalCocoonEntity> type, class_1937 level) {
        super(type, level);
    }

    /**
     * The seal length in ticks, the same value the skill HUD shows as the total: seconds × 20, at
     * least 1.
     */
    public static int durationTicks() {
        return Math.max(1, ModConfig.get().femaleCrystalDurationSeconds * 20);
    }

    public int getRemainingTicks() {
        return Math.max(0, durationTicks() - ageTicks);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 server)) return;
        ageTicks++;
        class_3222 player = getPlayerUUID() == null ? null : server.method_8503().method_3760().method_14602(getPlayerUUID());
        // A sealed player who left the world, or a finished seal, breaks the cocoon.
        if (ageTicks >= durationTicks() || player == null || !player.method_5805()) {
            AttackCrystalCocoonAbility.release(player);
            method_31472();
        }
    }

    @Override
    protected void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("Age", ageTicks);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        super.method_5749(tag);
        ageTicks = tag.method_10550("Age");
    }
}
