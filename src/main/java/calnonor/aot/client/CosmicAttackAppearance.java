/*
 * Decides when an Attack Titan gets the cosmic look, picks its texture, and sets the visibility
 * and scale of the two stellar gauntlet bones. A titan counts as cosmic only when it is neither of
 * the two excluded subclasses and the client progress says so. Renderers bracket a draw with push
 * and pop, so currentTexture, which is given only a hardening mode, can see which titan is being
 * drawn through a per-thread slot. update hides or scales the gauntlets from the titan's fury and
 * star states.
 */
package calnonor.aot.client;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CosmicAttackSkills;
import calnonor.aot.skill.CosmicAttackState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicAttackAppearance {
    public static final class_2960 MODEL = class_2960.method_60655("re-legal-aot", "geo/cosmic/attack_skills.geo.json");
    public static final class_2960 ANIMATIONS = class_2960.method_60655("re-legal-aot", "animations/cosmic/attack_skills.animation.json");
    public static final String[] BONES = { "stellar_gauntlet_r", "stellar_gauntlet_l" };
    /**
     * Per-thread titan being drawn. push and pop nest, so the outer titan is restored when an
     * inner draw ends.
     */
    private static final ThreadLocal<AttackTitanEntity> RENDERING = new ThreadLocal<AttackTitanEntity>();

    private CosmicAttackAppearance() {}

    public static boolean cosmic(AttackTitanEntity titan) {
        return !(titan instanceof TestShifterTitanEntity)
                && !(titan instanceof OriginalTitanEntity)
                && CosmicProgress.clientIsCosmic(titan);
    }

    public static class_2960 texture(AttackTitanEntity titan) {
        return texture(titan.getDisplayedHardeningMode());
    }

    /**
     * Mode 1 gives the hardened hands texture, 2 the hardened feet, and any other value the base
     * texture.
     */
    public static class_2960 texture(int mode) {
        String name;
        switch (mode) {
            case 1:
                name = "attacktitan2_hardened_hands";
                break;
            case 2:
                name = "attacktitan2_hardened_feet";
                break;
            default:
                name = "attacktitan2";
        }
        return class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/skills/" + name + ".png");
    }

    /**
     * Returns the titan held before, which the caller must pass back to pop after drawing.
     */
    public static AttackTitanEntity push(AttackTitanEntity titan) {
        AttackTitanEntity previous = RENDERING.get();
        RENDERING.set(titan);
        return previous;
    }

    public static void pop(AttackTitanEntity previous) {
        // A null previous clears the slot instead of storing null.
        if (previous == null) RENDERING.remove();
        else RENDERING.set(previous);
    }

    public static class_2960 currentTexture(int mode) {
        AttackTitanEntity titan = RENDERING.get();
        // Returns null when nothing is being drawn or the titan is not cosmic, so the caller keeps
        // its own texture.
        return titan != null && cosmic(titan) ? texture(mode) : null;
    }

    /**
     * Walks up every ancestor; one hidden ancestor is enough to hide the bone.
     */
    private static boolean parentHidden(GeoBone bone) {
        GeoBone parent = bone.getParent();
        while (parent != null) {
            if (parent.isHidden()) return true;
            parent = parent.getParent();
        }
        return false;
    }

    public static void update(GeoModel<AttackTitanEntity> model, AttackTitanEntity titan) {
        boolean fury = CosmicAttackState.furious(titan);
        boolean star = CosmicAttackState.active(titan);
        CosmicAttackState state = titan instanceof CosmicAttackState s ? s : null;
        for (int index = 0; index < BONES.length; index++) {
            GeoBone bone = model.getAnimationProcessor().getBone(BONES[index]);
            if (bone == null) continue;
            // Hidden unless the titan is cosmic and in fury or star, and also hidden whenever a
            // parent bone is hidden.
            bone.setHidden(!cosmic(titan) || (!fury && !star) || parentHidden(bone));
            // Base scale is 1.02, and fury adds 0.0028 per charge unit, so a charge of 50 gives
            // 1.16.
            float scale = 1.02F;
            if (fury) scale += state.calnonor$furyCharge() * 0.0028F;
            // Only the right gauntlet, index 0, grows with the star. In phase 1 its charge comes
            // from the ticks since the star began, otherwise from the stored charge. A value of 1
            // gives 1.12 + 0.55 = 1.67.
            if (star && index == 0) {
                float value = state.calnonor$starPhase() == 1
                        ? CosmicAttackSkills.charge(titan.method_37908().method_8510()
                        - state.calnonor$starSince())
                        : state.calnonor$starCharge();
                scale = 1.12F + value * 0.55F;
            }
            // During a fury smash attack the animation keeps its own bone scale.
            if (!fury || !state.calnonor$furySmash() || !titan.isTitanAttacking() || star) {
                bone.updateScale(scale, scale, scale);
            }
        }
    }
}
