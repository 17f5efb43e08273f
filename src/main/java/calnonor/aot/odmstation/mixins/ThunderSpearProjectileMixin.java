/*
 * Adds a tuning setup and a deferred fuse to ThunderSpearEntity. The setup is taken from the
 * shooter when the world-and-shooter constructor ends. It can be replaced or read through the
 * ThunderSpearState1968 methods and is saved to and loaded from the entity tag, along with the
 * fuse delay still left. When explode runs, the setup adjusts the blast radius through
 * ThunderSpearTuning.radius. The "delayed" profile can cancel the explosion until its fuse allows
 * it. The "fragmentation" profile damages living non-player entities in a ring around the spear
 * before the normal blast goes on.
 */
package calnonor.aot.odmstation.mixins;

import daot.ThunderSpearEntity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3959;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.odmstation.ThunderSpearFuse1969;
import calnonor.aot.odmstation.ThunderSpearState1968;
import calnonor.aot.odmstation.ThunderSpearTuning;
import calnonor.aot.team.TeamCombat;

/** Equipment-shop Thunder Spear behavior. */
@Mixin(value = ThunderSpearEntity.class, remap = false)
public abstract class ThunderSpearProjectileMixin extends class_1665
        implements ThunderSpearState1968 {
    /**
     * Shadowed from the target class and exposed unchanged as the impact target.
     */
    @Shadow private class_1297 lodgeEntity;
    /**
     * Null means the spear is untuned; it is then passed as null to ThunderSpearTuning.radius.
     */
    @Unique private ThunderSpearTuning.Setup calnonor$spearTuning;
    /**
     * Created lazily or replaced each time a calibration is set or read, so a new setup starts
     * from a fresh fuse.
     */
    @Unique private ThunderSpearFuse1969 calnonor$fuse;

    protected ThunderSpearProjectileMixin(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    /**
     * require = 1 makes mixin application fail if this constructor cannot be found, rather than
     * leaving shot spears silently untuned.
     */
    @Inject(method = "<init>(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;)V",
            at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$fromShooter(class_1937 world, class_1309 shooter, CallbackInfo ci) {
        calnonor$spearTuning = ThunderSpearTuning.fromShooter(shooter);
    }

    @Override
    public ThunderSpearTuning.Setup calnonor$calibration() {
        return calnonor$spearTuning;
    }

    @Override
    public class_1297 calnonor$impactTarget() {
        return lodgeEntity;
    }

    @Override
    public void calnonor$setCalibration(ThunderSpearTuning.Setup setup) {
        // A null setup, or one rejected by ThunderSpearTuning.valid, leaves the spear untuned.
        calnonor$spearTuning = setup == null || !ThunderSpearTuning.valid(setup.profile(), setup.percent())
                ? null : setup;
        calnonor$fuse = new ThunderSpearFuse1969();
    }

    @Unique
    private ThunderSpearFuse1969 calnonor$fuseState() {
        // The shooter constructor sets no fuse, so the first deferral or save creates one here.
        if (calnonor$fuse == null) calnonor$fuse = new ThunderSpearFuse1969();
        return calnonor$fuse;
    }

    @Override
    public boolean calnonor$deferDetonation(int tick, int requestedDelay) {
        return calnonor$fuseState().shouldWait(tick, requestedDelay);
    }

    @Override
    public void calnonor$writeCalibration(class_2487 tag) {
        if (calnonor$spearTuning != null) {
            tag.method_10582("CalnoNorSpearProfile", calnonor$spearTuning.profile());
            tag.method_10569("CalnoNorSpearIntensity", calnonor$spearTuning.percent());
            // Stores the delay still left at the current field_6012, not an absolute tick, so
            // readCalibration can restore it against the loaded entity's own counter.
            tag.method_10569("CalnoNorSpearDelayRemaining",
                    calnonor$fuseState().remaining(field_6012));
        }
    }

    @Override
    public void calnonor$readCalibration(class_2487 tag) {
        String profile = tag.method_10558("CalnoNorSpearProfile");
        int percent = tag.method_10550("CalnoNorSpearIntensity");
        calnonor$spearTuning = ThunderSpearTuning.valid(profile, percent)
                ? new ThunderSpearTuning.Setup(profile, percent) : null;
        calnonor$fuse = new ThunderSpearFuse1969();
        // A saved delay is applied only to a valid setup; otherwise the fresh fuse created above
        // is kept.
        if (calnonor$spearTuning != null && tag.method_10545("CalnoNorSpearDelayRemaining")) {
            calnonor$fuse.restore(field_6012, tag.method_10550("CalnoNorSpearDelayRemaining"));
        }
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        calnonor$writeCalibration(tag);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        calnonor$readCalibration(tag);
    }

    @ModifyArg(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1937;method_8437(Lnet/minecraft/class_1297;DDDFLnet/minecraft/class_1937$class_7867;)Lnet/minecraft/class_1927;"),
            index = 4, remap = false)
    private float calnonor$modifyBlastRadius(float radius) {
        // Index 4 is the float argument of method_8437, the blast radius.
        return ThunderSpearTuning.radius(calnonor$spearTuning, radius);
    }

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$fragments(CallbackInfo ci) {
        // For the "delayed" profile, and only while the world's field_9236 is false, the fuse is
        // asked whether to wait the profile's extraTicks; cancelling at HEAD skips this whole
        // call, blast included.
        if (calnonor$spearTuning != null
                && calnonor$spearTuning.profile().equals("delayed")
                && !method_37908().field_9236
                && calnonor$deferDetonation(field_6012,
                ThunderSpearTuning.benefit("delayed",
                        calnonor$spearTuning.percent()).extraTicks())) {
            ci.cancel();
            return;
        }
        // Fragmentation also needs the owner from method_24921 to be living, because it is the
        // attacker in the damage source and is spared.
        if (calnonor$spearTuning == null
                || !calnonor$spearTuning.profile().equals("fragmentation")
                || method_37908().field_9236 || !(method_24921() instanceof class_1309 source)) return;
        // The fragment ring grows with intensity: at 50 percent, ratio 0.5 gives inner 8 × (1 −
        // 0.175) = 6.6 and outer 8 × 1.2 = 9.6; at 100 percent, 5.2 and 11.2.
        double ratio = calnonor$spearTuning.percent() / 100.0;
        double inner = 8.0 * (1.0 - 0.35 * ratio);
        double outer = 8.0 * (1.0 + 0.4 * ratio);
        class_243 center = method_19538();
        // A cube of half-side outer collects candidates; the distance test below cuts it down to
        // the spherical shell between inner and outer.
        class_238 box = new class_238(center.field_1352 - outer, center.field_1351 - outer,
                center.field_1350 - outer, center.field_1352 + outer, center.field_1351 + outer,
                center.field_1350 + outer);
        int hits = 0;
        for (class_1297 entity : (List<class_1297>) method_37908().method_8335(this, box)) {
            // At most 32 hits; a damage call that returns false does not count toward the cap.
            if (hits >= 32) break;
            // Skips non-living entities, players, the owner, entities for which method_5805 is
            // false, and those TeamCombat.protects shields from the owner.
            if (!(entity instanceof class_1309 living) || entity instanceof class_1657
                    || entity == source || !entity.method_5805()
                    || TeamCombat.protects(source, entity)) continue;
            double dist = center.method_1022(entity.method_19538());
            if (dist <= inner || dist > outer) continue;
            class_243 aim = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0);
            // Casts a ray from the spear's position to the entity's mid-height and skips the
            // entity unless the result type is field_1333.
            if (method_37908().method_17742(new class_3959(center, aim,
                    class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this))
                    .method_17783() != class_239.class_240.field_1333) continue;
            // Damage falls linearly from 4 at the inner edge toward 0 at the outer edge, floored
            // at 0.5; with inner 6.6 and outer 9.6, dist 8.1 gives 4 × 0.5 = 2.0, and dist 9.5
            // gives 0.13, raised to 0.5.
            float amount = (float) Math.max(0.5, 4.0 * (1.0 - (dist - inner) / (outer - inner)));
            if (living.method_5643(method_48923().method_48812(source), amount)) hits++;
        }
    }
}
