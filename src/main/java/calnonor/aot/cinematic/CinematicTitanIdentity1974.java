/*
 * Maps an entity to the id of its transformation scene in CinematicTitans1974, or to an empty
 * string when no scene fits. Founders, the red dragon, Ymir and Falco are matched by class first.
 * Other entities get a base titan id from the vehicle lookup, refined to a variant id for four
 * arms, attack and warhammer, and otherwise checked against the scene table.
 */
package calnonor.aot.cinematic;

import net.minecraft.class_1297;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.PrimordialAttackVariantAccess;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;
import calnonor.aot.ymir.YmirEntity;

/** Entity variant identity mapped to individual transformation scenes. */
public final class CinematicTitanIdentity1974 {
    private CinematicTitanIdentity1974() {
    }

    public static String identify(class_1297 entity) {
        if (entity == null) {
            return "";
        }
        if (entity instanceof FounderEntity founder) {
            return known(founder.profile().id());
        }
        if (entity instanceof RedDragonEntity) {
            return "red_dragon";
        }
        if (entity instanceof YmirEntity) {
            return "ymir_fritz";
        }
        if (entity instanceof FalcoEntity197) {
            return "falco_jaw";
        }
        // The variant ids returned below are not checked against the scene table, unlike founder
        // ids and the plain base id.
        String base = CalnoNorClientLoadouts.titanFromVehicle(entity);
        if ("four_arms".equals(base) && entity instanceof FourArmsTitanEntity four && four.isBen10Variant()) {
            return "four_arms_ben10";
        }
        if ("attack".equals(base)) {
            // Primordial is tested before Grisha, so an entity reporting both gets
            // attack_primordial.
            if (entity instanceof PrimordialAttackVariantAccess primordial && primordial.calnonor$isPrimordialVariant()) {
                return "attack_primordial";
            }
            if (entity instanceof CalnoNorAttackVariantAccess attack && attack.calnonor$isGrishaVariant()) {
                return "attack_grisha";
            }
        }
        if ("warhammer".equals(base) && entity instanceof CalnoNorWarhammerVariantAccess warhammer
                && warhammer.calnonor$getWarhammerVariant() == 1) {
            return "warhammer_spear";
        }
        return known(base);
    }

    private static String known(String id) {
        // find returns null for a null id, so a missing base also yields "".
        return CinematicTitans1974.find(id) == null ? "" : id;
    }
}
