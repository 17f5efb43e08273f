/*
 * Draws skill constructs as generated meshes. FounderSkillMesh builds the mesh in construct-local
 * space. A wrapping sink rotates it about the vertical axis by the construct's yaw before handing
 * it to a YmirVisuals sink. Kind 2 constructs are shown only to their owner and also mark each
 * live target.
 */
package calnonor.aot.client.founders;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_746;
import net.minecraft.class_897;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.client.ymir.YmirVisuals;
import calnonor.aot.founders.FounderConstruct;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderRig;
import calnonor.aot.skill.FounderCombat187;

@Environment(EnvType.CLIENT)
public final class FounderConstructRenderer extends class_897<FounderConstruct> {
    public FounderConstructRenderer(class_5617.class_5618 context) { super(context); }
    @Override public class_2960 method_3931(FounderConstruct construct) { return YmirVisuals.TEXTURE; }

    @Override
    public void method_3936(FounderConstruct construct, float yaw, float partial, class_4587 pose, class_4597 source, int light) {
        class_746 self = class_310.method_1551().field_1724;
        // Kind 2 draws only for the local player whose UUID string equals the owner; with no local
        // player it is skipped.
        if (construct.kind() == 2 && (self == null || !self.method_5667().toString().equals(construct.owner()))) return;
        RedDragonSkillMesh.Sink base = YmirVisuals.sink(pose, source, construct.kind() == 2 ? 1200 : 800);
        // Yaw is negated first; at yaw -90 the angle is π/2, cos 0 and sin 1, so turn maps (1, 0,
        // 0) to (0, 0, -1).
        double radians = Math.toRadians(-construct.method_36454()), cos = Math.cos(radians), sin = Math.sin(radians);
        RedDragonSkillMesh.Sink sink = (a, b, c, d, argb) -> base.quad(turn(a, cos, sin), turn(b, cos, sin), turn(c, cos, sin), turn(d, cos, sin), argb);
        // Age plus partial gives a fractional time, so the mesh moves smoothly between ticks.
        FounderSkillMesh.construct(construct.kind(), construct.age() + partial, construct.lifetime(), construct.radius(), sink, true);
        // Markers go to base, not the rotating sink, because their offsets are world positions
        // minus the construct's. Only targets found by id and passing method_5805 get a ring above
        // them and a box at the nape.
        if (construct.kind() == 2 && construct.age() >= 0 && construct.age() < construct.lifetime()) for (Integer id : construct.targets()) { class_1297 target = construct.method_37908().method_8469(id); if (target == null || !target.method_5805()) continue; class_243 targetPos = target.method_19538().method_1020(construct.method_19538()), nape = nape(target).method_1020(construct.method_19538()); FounderSkillMesh.ring(base, targetPos.field_1352, targetPos.field_1351 + target.method_17682() + 0.5, targetPos.field_1350, 1.2, .12, 16, 0xFFE2B65A); FounderSkillMesh.box(base, nape.field_1352, nape.field_1351 - .3, nape.field_1350, .7, .7, .7, 0xFFEFBE6B); }
    }

    private static RedDragonSkillMesh.P turn(RedDragonSkillMesh.P p, double cos, double sin) { return new RedDragonSkillMesh.P(p.x() * cos + p.z() * sin, p.y(), -p.x() * sin + p.z() * cos); }
    /**
     * Uses the rig's nape_hitbox joint for founders and the nape entity's position for Attack
     * titans that have one. Otherwise it picks a point behind the target by max(0.5, 0.4 ×
     * method_17681) at 0.88 of method_17682; a width of 2 steps back 0.8.
     */
    private static class_243 nape(class_1297 target) { if (target instanceof FounderEntity founder) return FounderRig.joint(founder, "nape_hitbox", 1f); if (target instanceof AttackTitanEntity titan && titan.getNapeEntity() != null) return titan.getNapeEntity().method_19538(); class_243 dir = FounderCombat187.forward(target.method_36454()).method_1021(-Math.max(.5, target.method_17681() * .4)); return target.method_19538().method_1031(dir.field_1352, target.method_17682() * .88, dir.field_1350); }
}
