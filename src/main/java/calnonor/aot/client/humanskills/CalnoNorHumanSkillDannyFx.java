/*
 * Replays a human skill blade attack on the client from an Fx payload. When the payload's entity
 * is the local player, the attack runs locally: every hand holding a BladeItem swings, and
 * ODMAnimationHandler.triggerAttack runs while the player's velocity is temporarily replaced. Any
 * other entity is passed to ODMAnimationHandler.applyRemoteAction with the payload's action code.
 */
package calnonor.aot.client.humanskills;

import daot.BladeAnimationHandler;
import daot.BladeItem;
import daot.ODMAnimationHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/** Plays human skill blade attacks through the daot animation handlers, locally or for remote players. */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillDannyFx {
    private CalnoNorHumanSkillDannyFx() {}

    public static void play(class_310 mc, CalnoNorHumanSkillPayloads.Fx fx) {
        // A missing client, world or payload, or an entity id that no longer resolves, plays
        // nothing.
        if (mc == null || mc.field_1687 == null || fx == null) return;
        class_1297 e = mc.field_1687.method_8469(fx.playerEntityId());
        if (e == null) return;

        // The attack animation picks its direction from the player's velocity; set a temporary one and restore the real velocity afterwards.
        if (mc.field_1724 != null && e.method_5628() == mc.field_1724.method_5628()) {
            class_243 velocity = mc.field_1724.method_18798();
            try {
                // Action 5 uses straight down, action 6 straight up, and every other action zero
                // velocity.
                if (fx.animAction() == 5) mc.field_1724.method_18800(0, -1, 0); else if (fx.animAction() == 6) mc.field_1724.method_18800(0, 1, 0); else mc.field_1724.method_18799(class_243.field_1353);
                triggerBladeArmSwing(mc);
                ODMAnimationHandler.triggerAttack();
            } finally { mc.field_1724.method_18799(velocity); }
            return;
        }
        ODMAnimationHandler.applyRemoteAction(fx.playerEntityId(), fx.animAction());
    }

    private static void triggerBladeArmSwing(class_310 mc) {
        if (mc.field_1724 == null) return;
        // Each hand is checked separately, so dual blades swing both arms and a non-blade item
        // only skips its own side.
        if (mc.field_1724.method_6047().method_7909() instanceof BladeItem) BladeAnimationHandler.triggerSwing(class_1268.field_5808);
        if (mc.field_1724.method_6079().method_7909() instanceof BladeItem) BladeAnimationHandler.triggerSwing(class_1268.field_5810);
    }
}
