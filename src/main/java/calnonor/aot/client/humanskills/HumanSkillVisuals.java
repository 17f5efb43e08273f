/*
 * Handles human skill Fx payloads beyond the plain blade attack: pose-only skills, thunder spear
 * barrage shots and the rescue line. play returns false for any other skill and true once it has
 * claimed a payload, even when the world or actor is missing. Rescue payloads record a Cable keyed
 * by the actor's entity id, and render is registered on the first rescue to draw and expire those
 * cables after entities each frame.
 */
package calnonor.aot.client.humanskills;

import daot.ODMAnimationHandler;
import daot.ThunderSpearAttachmentTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Quaternionf;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/** Client-side human skill effects: pose clips, thunder spear triggers and a short-lived rescue line cable to the target. */
public final class HumanSkillVisuals {
    private HumanSkillVisuals() {}
    private record Cable(class_638 world, UUID owner, int target, long start) {}
    /**
     * Keyed by the owner's entity id, so a new rescue line from the same player replaces the
     * previous one.
     */
    private static final Map<Integer, Cable> CABLES = new HashMap<>();
    /**
     * Guards the one-time registration of render, so repeated rescues do not add duplicate
     * listeners.
     */
    private static boolean registered;
    public static boolean play(class_310 mc, CalnoNorHumanSkillPayloads.Fx fx) {
        if (fx == null) return false;
        // blind covers any skill ending in _begin that has a clip, such as nape_cut_begin, not
        // only blind_slash_begin.
        boolean rescue = "rescue_line".equals(fx.skillId()), stop = "rescue_line_stop".equals(fx.skillId()), barrage = "thunder_spear_barrage".equals(fx.skillId()), blind = fx.skillId().endsWith("_begin") && HumanSkillPoses.find(fx.skillId(), fx.animAction()) != null, blindStop = "blind_slash_stop".equals(fx.skillId()), awakening = Set.of("absolute_order", "founder_roar", "ackerman_awakening", "hatred_of_titans").contains(fx.skillId());
        if (!rescue && !stop && !barrage && !blind && !blindStop && !awakening) return false;
        if (mc == null || mc.field_1687 == null) return true;
        // The stop payload drops the cable and the rescue pose together, looked up by the same
        // player entity id.
        if (stop) { CABLES.remove(fx.playerEntityId()); HumanSkillPoses.stop(mc.field_1687.method_8469(fx.playerEntityId()), "rescue_line"); return true; }
        if (blindStop) { HumanSkillPoses.stop(mc.field_1687.method_8469(fx.playerEntityId()), "blind_slash_begin"); return true; }
        class_1297 actor = mc.field_1687.method_8469(fx.playerEntityId());
        if (actor == null) return true;
        if (blind || awakening) { HumanSkillPoses.play(actor, fx.skillId(), fx.animAction()); return true; }
        if (rescue) {
            if (!registered) { WorldRenderEvents.AFTER_ENTITIES.register(HumanSkillVisuals::render); registered = true; }
            // For a rescue, animAction carries the target's entity id, and the current world tick
            // becomes the cable's start for aging.
            CABLES.put(fx.playerEntityId(), new Cable(mc.field_1687, actor.method_5667(), fx.animAction(), mc.field_1687.method_8510()));
            if (actor instanceof class_1309 living) living.method_6104(class_1268.field_5808);
        } else if (mc.field_1724 != null && actor.method_5667().equals(mc.field_1724.method_5667())) {
            // A local barrage shot fires from the left hand on action 1 and from the right hand
            // otherwise.
            boolean left = fx.animAction() == 1; ODMAnimationHandler.triggerThunderSpear(left); ThunderSpearAttachmentTracker.instantFire(left ? class_1268.field_5810 : class_1268.field_5808);
        } else {
            // Remote players get remote action 8 for a left shot and 7 for a right one.
            ODMAnimationHandler.applyRemoteAction(fx.playerEntityId(), fx.animAction() == 1 ? 8 : 7);
        }
        // Only rescue and barrage payloads reach this point, and both also pose the actor.
        HumanSkillPoses.play(actor, fx.skillId(), fx.animAction());
        return true;
    }
    // Cables live for 20 ticks, grow out to the target over the first 3 and fade over the last 3.
    private static void render(WorldRenderContext context) {
        if (CABLES.isEmpty() || context.matrixStack() == null || context.consumers() == null) return;
        class_638 world = context.world(); float partial = context.tickCounter().method_60637(false); class_243 camera = context.camera().method_19326();
        for (Iterator<Map.Entry<Integer, Cable>> it = CABLES.entrySet().iterator(); it.hasNext(); ) {
            // Age combines whole ticks since start with the frame's partial tick; for example,
            // start 100, world tick 110 and partial 0.5 give 10.5.
            var entry = it.next(); Cable cable = entry.getValue(); class_1297 owner = world.method_8469(entry.getKey()), target = world.method_8469(cable.target()); double age = world.method_8510() - cable.start() + partial;
            // A cable is removed when the world changed, either entity is missing or fails
            // method_5805, the owner id now belongs to a different UUID, or its age falls outside
            // 0 to 20.
            if (cable.world() != world || owner == null || target == null || !owner.method_5667().equals(cable.owner()) || !owner.method_5805() || !target.method_5805() || age >= 20.0 || age < 0) { it.remove(); continue; }
            // The cable runs from 70% of the owner's height, shifted 0.3 along the cosine and sine
            // of its yaw, to 65% of the target's height. Its length grows to full over 3 ticks
            // (half at age 1.5), and alpha is (20 - age) / 3 capped at 1 (0.5 at age 18.5).
            // Lengths under 0.02 or over 24 are skipped for the frame but kept; otherwise the
            // stack is moved relative to the camera and rotated so x points along the cable before
            // the thin box is drawn.
            class_243 source0 = owner.method_30950(partial).method_1031(0, owner.method_17682() * 0.70, 0); double yaw = Math.toRadians(owner.method_36454()); class_243 source = source0.method_1031(Math.cos(yaw) * 0.3, 0, Math.sin(yaw) * 0.3); class_243 raw = target.method_30950(partial).method_1031(0, target.method_17682() * 0.65, 0).method_1020(source); class_243 end = raw.method_1021(Math.min(1, Math.max(0, age / 3.0))); double len = end.method_1033(); if (len < 0.02 || len > 24.0) continue; class_243 axis = end.method_1029(); class_4587 stack = context.matrixStack(); stack.method_22903(); stack.method_22904(source.field_1352 - camera.field_1352, source.field_1351 - camera.field_1351, source.field_1350 - camera.field_1350); stack.method_22907(new Quaternionf().rotationTo(1,0,0,(float)axis.field_1352,(float)axis.field_1351,(float)axis.field_1350)); class_761.method_22980(stack, context.consumers().getBuffer(class_1921.method_23594()), 0, -0.012, -0.012, len, 0.012, 0.012, 0.25f, 0.31f, 0.32f, (float) Math.min(1, (20.0 - age) / 3.0)); stack.method_22909();
        }
    }
}
