package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.ShifterTitan;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;


/**
 * The cosmic Armored's skills. Gravity Juggernaut pulls the enemies within 20 blocks toward the
 * body, hurts them for 40 and slows them for 100 ticks. Cosmic Retribution bursts around the body
 * (radius 12) for 60 plus a quarter of the health the body is missing.
 */
public final class CosmicArmoredAbilities {
    private static final String TITAN = "cosmic_armored";

    private CosmicArmoredAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1309 body = (class_1309) titan;
        class_3218 world = player.method_51469();
        class_243 center = body.method_19538();
        if (CosmicArmoredSkills.GRAVITY_JUGGERNAUT.equals(skill)) {
            if (!CosmicMeteorAbility.pay(player, 30.0F)) return false;
            for (class_1309 target : world.method_8390(class_1309.class, new class_238(center, center).method_1009(20.0D, 10.0D, 20.0D),
                    target -> CosmicAbilitySystem.enemy(player, body, target))) {
                class_243 pull = center.method_1020(target.method_19538());
                if (pull.method_1033() > 20.0D) continue;
                CosmicAbilitySystem.damage(player, body, target, 40.0F);
                if (pull.method_1027() > 0.01D) target.method_5762(pull.method_1029().field_1352 * 1.2D, 0.3D, pull.method_1029().field_1350 * 1.2D);
                target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
            }
            world.method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + 2.0D, center.field_1350, 80, 10.0D, 2.0D, 10.0D, 0.02D);
            return true;
        }
        if (!CosmicArmoredSkills.RETRIBUTION.equals(skill) || !CosmicMeteorAbility.pay(player, 30.0F)) return false;
        CosmicMeteorAbility.burst(player, body, center, 12.0D, 60.0F + 0.25F * Math.max(0.0F, body.method_6063() - body.method_6032()));
        return true;
    }


    /**
     * The rider must sit on its own cosmic Armored body, selected and allowed, not muted, and the skill
     * must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof ArmoredTitanEntity, TITAN, skill);
    }

}
