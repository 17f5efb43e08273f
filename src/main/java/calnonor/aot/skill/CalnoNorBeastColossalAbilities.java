/*
 * Enlarges a beast titan's rock throws when it is linked to a hybrid colossal body. scale picks
 * the factor, scaleOrigin stretches a point away from the body's position, and prepareRock uses
 * both to move the rock outward, speed it up, grow it and set its gravity. The same gravity value
 * is handed to the rock's colossal-throw record together with the body's entity id.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.RockProjectileEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.settings.VariantSkillTuning235;

public final class CalnoNorBeastColossalAbilities {
    public static final float BODY_SCALE = 3.216039F;
    public static final float ROCK_SCALE = 6.432078F;
    private CalnoNorBeastColossalAbilities() {}

    /**
     * Gives BODY_SCALE only when the titan exposes CalnoNorBeastPowerAccess, has a non-null linked
     * body, and that body counts as a hybrid. Every other titan gets 1, which leaves its throws
     * unchanged.
     */
    public static float scale(class_1297 titan) {
        return titan instanceof CalnoNorBeastPowerAccess access
                && access.calnonor$getBeastBody() != null
                && CalnoNorBeastColossalPowers.isHybrid(access.calnonor$getBeastBody())
                ? BODY_SCALE : 1.0f;
    }

    /**
     * Returns body + (point - body) * scale, which pushes the point away from the body along the
     * same line. For example, body (0,0,0), point (1,2,0) and scale 3.216039 give (3.216, 6.432,
     * 0).
     */
    public static class_243 scaleOrigin(class_243 body, class_243 point, float scale) {
        return body.method_1019(point.method_1020(body).method_1021(scale));
    }

    public static void prepareRock(BeastTitanEntity runner, RockProjectileEntity rock) {
        // A factor of 1 means there is no hybrid body, so the rock keeps all its values. Returning
        // here also means the cast and the body used below are never null.
        if (scale(runner) == 1.0f) return;
        ColossalTitanEntity body = ((CalnoNorBeastPowerAccess) (Object) runner).calnonor$getBeastBody();
        // The tuned gravity is worked out once and reused for setCustomGravity and for the throw
        // record, so the two always agree.
        double gravity = ((CalnoNorRockOwnerAccessor) rock).calnonor$getCustomGravity()
                * VariantSkillTuning235.d(BODY_SCALE, "beast_colossal.rocks", "gravity");
        rock.method_33574(scaleOrigin(body.method_19538(), rock.method_19538(), BODY_SCALE));
        // The velocity is multiplied by the same tuned factor that scales gravity.
        rock.method_18799(rock.method_18798().method_1021(VariantSkillTuning235.d(BODY_SCALE,
                "beast_colossal.rocks", "gravity")));
        rock.setRockScale(rock.getRockScale() * VariantSkillTuning235.f(ROCK_SCALE,
                "beast_colossal.rocks", "size"));
        rock.setCustomGravity(gravity);
        ((CalnoNorBeastColossalRockAccess) rock).calnonor$setColossalThrow(body.method_5628(), gravity);
    }
}
