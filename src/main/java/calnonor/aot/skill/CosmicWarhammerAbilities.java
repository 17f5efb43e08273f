package calnonor.aot.skill;

import daot.ShifterTitan;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;


/**
 * The cosmic Warhammer's skills, both made of CosmicWarhammerEffectEntity. Astral Impalement
 * raises seven eruption columns (kind 0) where the rider looks, up to 40 blocks: one at the point
 * and six on a ring of 5 blocks, 2 ticks apart; they share one set of hit targets. Eclipse Cleave
 * throws EclipseCleaveCount270.count() crescent cuts (kind 1) from 4 blocks ahead of the body
 * along the rider's heading, fanned by EclipseCleaveCount270.
 * The stamina cost is a share of the rider's stamina (25% for the columns, 30% for the cuts) but
 * at least 15; ControlCenterCosmicStaminaMixin adjusts it through the single Math.max in activate.
 */
public final class CosmicWarhammerAbilities {
    private static final String TITAN = "cosmic_warhammer";

    private CosmicWarhammerAbilities() {}

    public static boolean activate(class_3222 player, ShifterTitan titan, String skill, int slot) {
        if (!ready(player, titan, skill)) return false;
        WarhammerTitanEntity body = (WarhammerTitanEntity) titan;
        boolean spike = CosmicWarhammerSkills.IMPACT_SPIKE.equals(skill);
        if (!spike && !CosmicWarhammerSkills.ECLIPSE_CLEAVE.equals(skill)) return false;
        float cost = Math.max(15.0F, ModNetworking.getMaxStaminaForPlayer(player) * (spike ? 0.25F : 0.30F));
        UUID id = player.method_5667();
        if (ModNetworking.getStamina(id) < cost) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.stamina"), true);
            return false;
        }
        ModNetworking.drainStamina(id, cost);
        if (spike) impale(player, body);
        else cleave(player, body);
        return true;
    }

    private static void impale(class_3222 player, WarhammerTitanEntity body) {
        class_3218 world = player.method_51469();
        class_243 aim = CosmicMeteorAbility.aim(player, body, 40.0D);
        Set<UUID> erupted = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            double angle = i * Math.PI / 3.0D, distance = i == 0 ? 0.0D : 5.0D;
            double x = aim.field_1352 + Math.cos(angle) * distance, z = aim.field_1350 + Math.sin(angle) * distance;
            CosmicWarhammerEffectEntity column = effect(player, body, 0, erupted);
            column.method_5814(x, CosmicMeteorAbility.surface(world, x, z), z);
            column.delay(i * 2);
            world.method_8649(column);
        }
    }

    private static void cleave(class_3222 player, WarhammerTitanEntity body) {
        class_3218 world = player.method_51469();
        class_243 look = player.method_5720();
        class_243 direction = new class_243(look.field_1352, 0.0D, look.field_1350);
        direction = direction.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : direction.method_1029();
        class_243 origin = body.method_19538().method_1031(0.0D, body.method_17682() * 0.3D, 0.0D).method_1019(direction.method_1021(4.0D));
        int count = EclipseCleaveCount270.count();
        List<class_243> origins = new ArrayList<>(List.of(origin));
        EclipseCleaveCount270.populate(origins, origin, count);
        for (class_243 point : origins) world.method_14199(class_2398.field_11207, point.field_1352, point.field_1351, point.field_1350, 20, 2.0D, 1.0D, 2.0D, 0.05D);
        Set<UUID> erupted = new HashSet<>();
        List<CosmicWarhammerEffectEntity> cuts = new ArrayList<>();
        for (int i = 0; i < count; i++) cuts.add(effect(player, body, 1, erupted));
        CosmicWarhammerEffectEntity first = cuts.get(0);
        first.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
        first.method_18799(direction.method_1021(2.5D));
        first.method_36456((float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350)));
        EclipseCleaveCount270.release(cuts, origin, direction);
        for (CosmicWarhammerEffectEntity cut : cuts) world.method_8649(cut);
    }

    private static CosmicWarhammerEffectEntity effect(class_3222 player, WarhammerTitanEntity body, int kind, Set<UUID> erupted) {
        CosmicWarhammerEffectEntity effect = new CosmicWarhammerEffectEntity(CosmicWarhammerEffects.TYPE, player.method_51469());
        effect.configure(player, body, kind, erupted);
        return effect;
    }

    /**
     * The rider must sit on its own cosmic Warhammer body, selected and allowed, not muted, and
     * the skill must be off cooldown.
     */
    private static boolean ready(class_3222 player, ShifterTitan titan, String skill) {
        return CosmicMeteorAbility.ready(player, titan, titan instanceof WarhammerTitanEntity, TITAN, skill);
    }
}
