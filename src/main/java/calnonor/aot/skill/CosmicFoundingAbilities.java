package calnonor.aot.skill;

import daot.DannysAot;
import daot.ShifterTitan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.network.CosmicSkillPayloads;

/**
 * The cosmic Founding's skills.
 * Star Rage asks the rider's client which kind of legion to summon ("pure" or "abnormal") and
 * starts no cooldown; the answer (CosmicAbilitySystem.chooseSummon) must come within 600 ticks,
 * costs 50 stamina and summons 12 titans of that kind around the body for 1200 ticks, led by
 * CosmicFoundingLegion. Its cooldown starts when the choice is accepted.
 * Eclipse March drops six eclipses along the rider's heading, 5 to 30 blocks ahead, landing
 * one after another from the nearest (radius 5, 70 each).
 */
public final class CosmicFoundingAbilities {
    private static final String TITAN = "cosmic_founding";
    private static final int UNITS = 12;
    private static final int LIFETIME = 1200;
    private static final int CHOICE_TICKS = 600;
    private static final Map<String, List<class_1299<? extends class_1308>>> KINDS = Map.of(
            "pure", List.of(DannysAot.TITAN, DannysAot.SMALL_TITAN, DannysAot.SMALL_TITAN_2, DannysAot.SAD_TITAN, DannysAot.YELLOW_TITAN),
            "abnormal", List.of(DannysAot.ABNORMAL_TITAN, DannysAot.CRAWLING_ABNORMAL_TITAN));
    /** Game time of each rider's open Star Rage prompt. */
    private static final Map<UUID, Long> PROMPTS = new HashMap<>();

    private CosmicFoundingAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        CalnoNorFoundingTitanEntity body = (CalnoNorFoundingTitanEntity) titan;
        if (CosmicFoundingSkills.STAR_RAGE.equals(skill)) {
            PROMPTS.put(player.method_5667(), player.method_51469().method_8510());
            ServerPlayNetworking.send(player, new CosmicSkillPayloads.SummonPrompt(body.method_5628()));
            return false;
        }
        if (!CosmicFoundingSkills.ECLIPSE_MARCH.equals(skill) || !CosmicMeteorAbility.pay(player, 35.0F)) return false;
        march(player, body);
        return true;
    }

    private static void march(class_3222 player, CalnoNorFoundingTitanEntity body) {
        class_3218 world = player.method_51469();
        class_243 look = player.method_5720();
        class_243 heading = new class_243(look.field_1352, 0.0D, look.field_1350);
        heading = heading.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : heading.method_1029();
        for (int i = 0; i < 6; i++) {
            class_243 point = body.method_19538().method_1019(heading.method_1021(5.0D + 5.0D * i));
            class_243 ground = new class_243(point.field_1352, CosmicMeteorAbility.surface(world, point.field_1352, point.field_1350), point.field_1350);
            // Each eclipse falls 30 blocks and lands 10 + 5*i ticks after the cast.
            CosmicMeteorAbility.launch(player, body, ground.method_1031(0.0D, 30.0D, 0.0D), ground, 30.0D / (10.0D + 5.0D * i), 5.0D, 70.0F);
        }
    }

    /**
     * The answer to a Star Rage prompt. True once the legion stands: at least one titan of the
     * chosen kind was summoned. An unknown kind, a prompt older than 600 ticks or no prompt at
     * all gives false.
     */
    public static boolean choose(class_3222 player, String encoded) {
        if (player == null) return false;
        Long asked = PROMPTS.remove(player.method_5667());
        List<class_1299<? extends class_1308>> kind = encoded == null ? null : KINDS.get(encoded.trim().toLowerCase(java.util.Locale.ROOT));
        if (asked == null || kind == null || player.method_51469().method_8510() - asked > CHOICE_TICKS) return false;
        if (!(player.method_5854() instanceof ShifterTitan titan) || !ready(player, titan, CosmicFoundingSkills.STAR_RAGE) || !CosmicMeteorAbility.pay(player, 50.0F)) return false;
        CalnoNorFoundingTitanEntity body = (CalnoNorFoundingTitanEntity) titan;
        class_3218 world = player.method_51469();
        double base = world.field_9229.method_43058() * Math.PI * 2.0D;
        int summoned = 0;
        for (int i = 0; i < UNITS; i++) {
            class_1308 unit = CosmicFoundingUnits.spawn(player, body, kind.get(world.field_9229.method_43048(kind.size())), base + i * Math.PI * 2.0D / UNITS);
            if (unit == null) continue;
            CosmicFoundingLegion.add(player, body, unit, LIFETIME);
            summoned++;
        }
        if (summoned == 0) player.method_7353(class_2561.method_43471("message.calnonor.cosmic.no_space"), true);
        return summoned > 0;
    }

    /**
     * The rider must sit on its own cosmic Founding body, selected and allowed, not muted, and
     * the skill must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof CalnoNorFoundingTitanEntity, TITAN, skill);
    }

}
