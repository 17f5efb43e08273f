package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.TestShifterTitanEntity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;


/**
 * The cosmic Jaw's skills. Void Fang bites the enemy it looks at within 10 blocks for 120, heals
 * the body by 30% of that and weakens the victim for 100 ticks. Comet Pounce leaps the body onto
 * the ground where the rider looks, up to 32 blocks, and bursts there (radius 6, 80).
 */
public final class CosmicJawAbilities {
    private static final String TITAN = "cosmic_jaw";

    private CosmicJawAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1309 body = (class_1309) titan;
        class_3218 world = player.method_51469();
        if (CosmicJawSkills.VOID_FANG.equals(skill)) {
            class_1309 victim = CosmicMeteorAbility.target(player, body, 10.0D);
            if (victim == null) { player.method_7353(class_2561.method_43471("message.calnonor.cosmic.no_target"), true); return false; }
            if (!CosmicMeteorAbility.pay(player, 25.0F)) return false;
            float before = victim.method_6032();
            CosmicAbilitySystem.damage(player, body, victim, 120.0F);
            body.method_6025(Math.max(0.0F, before - victim.method_6032()) * 0.3F);
            victim.method_6092(new class_1293(class_1294.field_5911, 100, 1));
            world.method_14199(class_2398.field_11207, victim.method_23317(), victim.method_23318() + victim.method_17682() * 0.5D, victim.method_23321(), 30, 1.0D, 1.0D, 1.0D, 0.05D);
            return true;
        }
        if (!CosmicJawSkills.COMET_POUNCE.equals(skill) || !CosmicMeteorAbility.pay(player, 20.0F)) return false;
        class_243 aim = CosmicMeteorAbility.aim(player, body, 32.0D);
        class_243 landing = new class_243(aim.field_1352, CosmicMeteorAbility.surface(world, aim.field_1352, aim.field_1350), aim.field_1350);
        world.method_14199(class_2398.field_11207, body.method_23317(), body.method_23318() + 1.0D, body.method_23321(), 30, 1.0D, 1.0D, 1.0D, 0.1D);
        body.method_5859(landing.field_1352, landing.field_1351, landing.field_1350);
        CosmicMeteorAbility.burst(player, body, landing, 6.0D, 80.0F);
        return true;
    }

    /**
     * The rider must sit on its own cosmic Jaw body, selected and allowed, not muted, and the skill
     * must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof TestShifterTitanEntity, TITAN, skill);
    }

}
