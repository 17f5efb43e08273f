package calnonor.aot.skill;

import daot.FemaleTitanEntity;
import daot.ShifterTitan;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;


/**
 * The cosmic Female's skills. Astral Carapace sheds star shrapnel around the body (radius 14,
 * 70) and hardens it: regeneration II for 200 ticks. Starlight Execution strikes the enemy it
 * looks at within 40 blocks: one at 35% of its health or less is finished, any other takes 90.
 */
public final class CosmicFemaleAbilities {
    private static final String TITAN = "cosmic_female";

    private CosmicFemaleAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        class_1309 body = (class_1309) titan;
        class_3218 world = player.method_51469();
        if (CosmicFemaleSkills.ASTRAL_CARAPACE.equals(skill)) {
            if (!CosmicMeteorAbility.pay(player, 30.0F)) return false;
            CosmicMeteorAbility.burst(player, body, body.method_19538(), 14.0D, 70.0F);
            body.method_6092(new class_1293(class_1294.field_5924, 200, 1));
            return true;
        }
        if (!CosmicFemaleSkills.STARLIGHT_EXECUTION.equals(skill)) return false;
        class_1309 victim = CosmicMeteorAbility.target(player, body, 40.0D);
        if (victim == null) { player.method_7353(class_2561.method_43471("message.calnonor.cosmic.no_target"), true); return false; }
        if (!CosmicMeteorAbility.pay(player, 35.0F)) return false;
        boolean execute = victim.method_6032() <= victim.method_6063() * 0.35F;
        CosmicAbilitySystem.damage(player, body, victim, execute ? victim.method_6032() + 1.0F : 90.0F);
        world.method_14199(class_2398.field_11207, victim.method_23317(), victim.method_23318() + victim.method_17682(), victim.method_23321(), 50, 0.5D, 6.0D, 0.5D, 0.02D);
        return true;
    }

    /**
     * The rider must sit on its own cosmic Female body, selected and allowed, not muted, and the skill
     * must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof FemaleTitanEntity, TITAN, skill);
    }

}
