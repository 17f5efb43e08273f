// Stand-in for the titan mod's ModConfig: the one config instance with the titans' health, stamina, nape hits and damage.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public class ModConfig {
    private static ModConfig instance = new ModConfig();

    public double attackTitanHealth = 400.0, femaleTitanHealth = 350.0, armoredTitanHealth = 600.0, beastTitanHealth = 500.0,
            colossalTitanHealth = 1000.0, jawTitanHealth = 250.0, cartTitanHealth = 300.0;
    public float attackMaxStamina = 100.0F, femaleMaxStamina = 100.0F, armoredMaxStamina = 120.0F, beastMaxStamina = 100.0F,
            colossalMaxStamina = 150.0F, jawMaxStamina = 80.0F, cartMaxStamina = 150.0F;
    public int attackTitanNapeHits = 3, femaleTitanNapeHits = 3, armoredTitanNapeHits = 5, beastTitanNapeHits = 3,
            colossalTitanNapeHits = 5, warhammerTitanNapeHits = 3;
    public double attackTitanAttackDamage = 20.0, attackTitanKickDamage = 25.0, femaleTitanAttackDamage = 18.0, femaleTitanKickDamage = 22.0,
            armoredTitanAttackDamage = 24.0, armoredTitanKickDamage = 28.0, beastTitanAttackDamage = 22.0, colossalTitanAttackDamage = 30.0,
            colossalTitanSmashDamage = 40.0, beastRockDamage = 15.0, shifterMeleePlayerDamageCap = 20.0;
    public int femaleCrystalDurationSeconds = 10;

    public static ModConfig get() { return instance; }

    /** Caps shifter melee damage dealt to a player at the configured cap; other targets take it whole. */
    public static float capPlayerMelee(class_1297 target, float damage) {
        return target instanceof class_1657 ? Math.min(damage, (float) get().shifterMeleePlayerDamageCap) : damage;
    }
}
