/*
 * Runs a lance projectile in two phases: while held it forms at the controlling player's hand and
 * can be retracted or wound up for a throw, and once released it flies straight to a clamped
 * endpoint, sticks briefly to whatever it hits and is discarded. Its phase lives in synced tracked
 * values (held flag, formation tick, release tick, impact tick, scale and a motion vector), which
 * clients read through the public getters. throwFromHand starts an eight-tick windup that ends in
 * releaseFromHand, and retractFromHand starts an eight-tick retract. The controlling player is
 * held weakly and searched for again whenever it is lost while held.
 */
package calnonor.aot.lance321;

import java.lang.ref.WeakReference;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.joml.Vector3f;

import calnonor.aot.settings.LanceBalance300;
import calnonor.aot.settings.SkillTuning232;

public final class BoneLance321 extends class_1676 {
    /**
     * Starts true and is set false only by releaseFromHand; the held branch of method_5773 and
     * several getters key off it.
     */
    private static final class_2940<Boolean> HELD =
            class_2945.method_12791(BoneLance321.class, class_2943.field_13323);
    /**
     * Synced per-tick displacement stored as floats: during a windup it is the aim direction, and
     * after release it is the flight velocity that clients add to the position each tick.
     */
    private static final class_2940<Vector3f> MOTION = class_2945.method_12791(
            BoneLance321.class,
            class_2943.field_42237);
    /**
     * Formation progress, raised each held tick up to LanceTuning327.formationTicks(); ready()
     * compares against that cap.
     */
    private static final class_2940<Integer> FORM_TICK =
            class_2945.method_12791(BoneLance321.class, class_2943.field_13327);
    /**
     * Copied from LanceRuntime321.scale every held tick; loads clamp it to 0.25..4.
     */
    private static final class_2940<Float> SCALE =
            class_2945.method_12791(BoneLance321.class, class_2943.field_13320);
    /**
     * Encodes the phase: -1 is held and idle, 0..7 is a windup after throwFromHand, -2 down to -9
     * is a retract in progress, and 8..24 counts ticks after release once the lance is no longer
     * held.
     */
    private static final class_2940<Integer> RELEASE_TICK =
            class_2945.method_12791(BoneLance321.class, class_2943.field_13327);
    /**
     * -1 until something is hit, then 0, counted up each server tick; the lance is discarded when
     * it reaches 10.
     */
    private static final class_2940<Integer> IMPACT_TICK =
            class_2945.method_12791(BoneLance321.class, class_2943.field_13327);
    /**
     * Held weakly; an empty reference while held triggers restoreController328 and the restore
     * grace.
     */
    private WeakReference<class_3222> controller = new WeakReference<>(null);
    /**
     * Set at release; null on a fresh lance and after a load without finite saved values, and a
     * non-finite endpoint ends the flight.
     */
    private class_243 endpoint;
    /**
     * Counts formation steps while held, then restarts at 0 on release and counts flight ticks
     * toward the lifetime limit.
     */
    private int life;
    private float damage;
    /**
     * Ticks a held lance without a controller may wait instead of being cancelled; set to 6000 on
     * every load.
     */
    private int restoreGrace328;
    /**
     * The entity the lance stuck into and its position relative to that entity; neither is saved,
     * so a lance loaded mid-impact stays where it is.
     */
    private WeakReference<class_1297> impactTarget = new WeakReference<>(null);
    private class_243 impactOffset;

    public BoneLance321(class_1299<? extends BoneLance321> type, class_1937 world) {
        super(type, world);
        // Gravity is off, so all movement comes from the explicit positioning in method_5773.
        this.method_5875(true);
        this.field_5985 = true;
    }

    /**
     * Defaults for a fresh lance: held, unformed, no motion, scale 1, release tick -1 (idle) and
     * impact tick -1 (no hit).
     */
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(HELD, true);
        builder.method_56912(FORM_TICK, 0);
        builder.method_56912(MOTION, new Vector3f());
        builder.method_56912(SCALE, 1.0F);
        builder.method_56912(RELEASE_TICK, -1);
        builder.method_56912(IMPACT_TICK, -1);
    }

    /**
     * A released lance reports the full formation length, a retracting one shrinks from its raw
     * tick toward zero as retractProgress goes from 0 to 1, and otherwise the raw tick plus the
     * clamped partial is capped at the full length. Example: full 20, raw 12, partial 0.5 gives
     * 12.5; retracting with raw 20 and progress 0.25 gives 15.
     */
    public float formationTick(float partialTick) {
        if (!this.held()) {
            return LanceTuning327.formationTicksF();
        }
        if (this.retracting()) {
            return this.rawFormationTick() * (1.0F - this.retractProgress(partialTick));
        }
        return Math.min(
                LanceTuning327.formationTicksF(),
                this.rawFormationTick() + clampPartial(partialTick));
    }

    public int rawFormationTick() {
        return this.method_5841().method_12789(FORM_TICK);
    }

    /**
     * True only for a held, fully formed lance with release tick -1, so a windup or retract in
     * progress blocks another throw.
     */
    public boolean ready() {
        return this.held()
                && this.releaseTick() == -1
                && this.rawFormationTick() >= LanceTuning327.formationTicks();
    }

    public boolean held() {
        return this.method_5841().method_12789(HELD);
    }

    public int releaseTick() {
        return this.method_5841().method_12789(RELEASE_TICK);
    }

    public boolean releasing() {
        return this.held() && this.releaseTick() >= 0;
    }

    public boolean retracting() {
        return this.held() && this.releaseTick() <= -2;
    }

    /**
     * Maps release ticks -2..-9 onto 0..1 in eighths: -2 with partial 0.5 gives 0.0625, and -9
     * with partial 1 gives 1; anything outside is clamped.
     */
    public float retractProgress(float partialTick) {
        return this.retracting()
                ? Math.max(0, Math.min(1, (-this.releaseTick() - 2 + clampPartial(partialTick)) / 8.0F))
                : 0.0F;
    }

    public boolean impacted() {
        return this.method_5841().method_12789(IMPACT_TICK) >= 0;
    }

    /**
     * Before any hit this is -1 plus the partial.
     */
    public float impactTick(float partialTick) {
        return this.method_5841().method_12789(IMPACT_TICK) + clampPartial(partialTick);
    }

    public float visualScale() {
        return this.method_5841().method_12789(SCALE);
    }

    public class_243 motion() {
        Vector3f motion = this.method_5841().method_12789(MOTION);
        return new class_243(motion.x, motion.y, motion.z);
    }

    /**
     * Non-finite partial ticks count as 0; other values are clamped to 0..1.
     */
    private static float clampPartial(float partial) {
        if (!Float.isFinite(partial)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, partial));
    }

    /**
     * The tracked value is a Vector3f, so clients see the components rounded to float.
     */
    private void setMotion(class_243 velocity) {
        this.method_5841().method_12778(MOTION,
                new Vector3f((float) velocity.field_1352, (float) velocity.field_1351, (float) velocity.field_1350));
    }

    /**
     * Sets the owner, the weakly held controlling player and the damage from SkillTuning232, with
     * 165 passed as its first argument. The held branch of method_5773 cancels the lance when the
     * owner is not a living entity or the pair fails validController.
     */
    public void prepare(class_1309 owner, class_3222 player) {
        this.method_7432(owner);
        this.controller = new WeakReference<>(player);
        this.damage = SkillTuning232.f(165.0F, "osseous.bone_spear_throw", "damage");
    }

    /**
     * The controller restore and the grace check run first, so a freshly loaded held lance can
     * reattach before it is judged. Clients only extrapolate flight. The server then handles, in
     * priority order, an impact in progress, the held phase (formation, retract, windup) and free
     * flight.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        this.restoreController328();
        if (this.shouldDefer328()) {
            return;
        }
        class_1297 owner = this.method_24921();
        // On clients a flying lance is moved by the synced MOTION; held and impacted lances are
        // not moved here.
        if (this.method_37908().field_9236) {
            if (!this.held() && !this.impacted()) {
                this.method_33574(LanceMath321.add(this.method_19538(), this.motion()));
            }
            return;
        }
        if (this.impacted()) {
            class_1297 target = this.impactTarget.get();
            // The lance follows the stuck target at the recorded offset only while that target is
            // alive and in the same world; otherwise it stays put until the counter runs out.
            if (target != null
                    && target.method_5805()
                    && target.method_37908() == this.method_37908()
                    && this.impactOffset != null) {
                this.method_33574(LanceMath321.add(target.method_19538(), this.impactOffset));
            }
            this.method_18799(class_243.field_1353);
            // Counts 1 through 10 after the hit tick, so the lance is discarded on the tenth tick
            // after impact.
            int nextImpactTick = this.method_5841().method_12789(IMPACT_TICK) + 1;
            this.method_5841().method_12778(IMPACT_TICK, nextImpactTick);
            if (nextImpactTick >= 10) {
                this.method_31472();
            }
            return;
        }
        if (this.held()) {
            class_3222 player = this.controller.get();
            // A non-living owner or a controller failing validController cancels the lance through
            // LanceRuntime321 before it is discarded.
            if (!(owner instanceof class_1309 living) || !this.validController(living, player)) {
                LanceRuntime321.cancelled(owner, this);
                this.method_31472();
                return;
            }
            this.method_33574(LanceRuntime321.hand(living, player));
            this.method_5841().method_12778(SCALE, LanceRuntime321.scale(living, player));
            if (this.retracting()) {
                // retractAge is 1 at release tick -2 and grows by one per tick. The tick that sees
                // -9 cancels instead of writing -10, so the eighth tick after retractFromHand
                // discards the lance.
                int retractAge = -this.releaseTick() - 1;
                if (retractAge >= 8) {
                    LanceRuntime321.cancelled(living, this);
                    this.method_31472();
                } else {
                    this.method_5841().method_12778(RELEASE_TICK, -2 - retractAge);
                }
                return;
            }
            // Formation advances one step per held tick, including during a windup, and stops at
            // formationTicks; here life and FORM_TICK stay equal.
            if (this.life < LanceTuning327.formationTicks()) {
                this.method_5841().method_12778(
                        FORM_TICK,
                        ++this.life);
                // Weak cues play on step 1 and at half of growTicks, never before step 2:
                // growTicks 10 gives steps 1 and 5, and growTicks 1 or 2 gives steps 1 and 2.
                if (this.life == 1
                        || this.life == Math.max(2, Math.round(LanceTuning327.growTicks() * 0.5F))) {
                    LanceEffects1967.form(this.method_37908(), this.method_19538(), false);
                }
                // This step is the first at which ready() can be true.
                if (this.life == LanceTuning327.formationTicks()) {
                    LanceEffects1967.form(this.method_37908(), this.method_19538(), true);
                    message(player, "message.calnonor.osseous.lance_ready");
                }
            }
            // The aim is refreshed every windup tick so MOTION follows the current target; a
            // non-finite target keeps the last direction.
            if (this.releasing()) {
                class_243 aimPoint = LanceRuntime321.target(living, player);
                if (LanceMath321.finite(aimPoint)) {
                    this.setMotion(LanceMath321.unit(LanceMath321.sub(aimPoint, this.method_19538())));
                }
                // The windup counts 0 to 7; the tick that would reach 8 calls releaseFromHand
                // instead, which itself writes 8 on success or -1 on failure.
                int nextReleaseTick = this.releaseTick() + 1;
                if (nextReleaseTick >= 8) {
                    this.releaseFromHand(living, player);
                } else {
                    this.method_5841().method_12778(
                            RELEASE_TICK,
                            nextReleaseTick);
                }
            }
            return;
        }
        // Free flight: the release tick keeps counting from 8 and stops at 24.
        int releaseTick = this.releaseTick();
        if (releaseTick >= 0 && releaseTick < 24) {
            this.method_5841().method_12778(
                    RELEASE_TICK,
                    releaseTick + 1);
        }
        this.life++;
        // The lifetime limit is never below 20 ticks; losing the owner or a usable endpoint also
        // ends the flight.
        if (this.life > Math.max(20, LanceBalance300.lifetimeTicks())
                || owner == null
                || owner.method_31481()
                || !LanceMath321.finite(this.endpoint)) {
            this.method_31472();
            return;
        }
        class_243 position = this.method_19538();
        class_243 velocity = this.method_18798();
        class_243 toEnd = LanceMath321.sub(this.endpoint, position);
        // When the endpoint is within one velocity step, the last step is shortened to land
        // exactly on it. Example: 1.5 blocks left at speed 2 gives a 1.5-block step, after which
        // the lance is discarded.
        boolean finish = LanceMath321.length(toEnd) <= LanceMath321.length(velocity);
        class_243 step = finish ? toEnd : velocity;
        // The collision query runs with the velocity set to this tick's step; the full velocity is
        // restored after the move.
        this.method_18799(step);
        class_239 collision = LanceWideHit326.getCollision(this, this::method_26958);
        // Any hit, block or entity, stops the lance at the hit point and starts the impact
        // counter; damage and sticking apply only when both the hit entity and the owner are
        // living.
        if (collision.method_17783() != class_239.class_240.field_1333) {
            this.method_33574(collision.method_17784());
            if (collision instanceof class_3966 entityHit
                    && entityHit.method_17782() instanceof class_1309 hitLiving
                    && owner instanceof class_1309 living) {
                LanceRuntime321.hit(hitLiving, living, this.damage);
                this.impactTarget = new WeakReference<>(hitLiving);
                this.impactOffset = LanceMath321.sub(this.method_19538(), hitLiving.method_19538());
            }
            LanceEffects1967.impact(this.method_37908(), this.method_19538());
            this.method_5841().method_12778(IMPACT_TICK, 0);
            this.method_18799(class_243.field_1353);
            return;
        }
        this.method_33574(LanceMath321.add(position, step));
        this.method_18799(velocity);
        // One trail particle every fourth flight tick, skipped on the final step.
        if (!finish && this.life % 4 == 0) {
            LanceEffects1967.trail(this.method_37908(), this.method_19538());
        }
        if (finish) {
            this.method_31472();
        }
    }

    /**
     * Both entities must be alive, the owner must not be removed, and the player's method_5854
     * must be the owner, in this lance's world.
     */
    private boolean validController(class_1309 owner, class_3222 player) {
        return owner.method_5805()
                && !owner.method_31481()
                && player != null
                && player.method_5805()
                && player.method_5854() == owner
                && player.method_37908() == this.method_37908();
    }

    /**
     * Server only. Succeeds for a held, non-retracting lance whose owner and controller match the
     * arguments and still pass validController. This also works during formation and during a
     * windup, whose release tick is simply overwritten with -2.
     */
    public boolean retractFromHand(class_1309 owner, class_3222 player) {
        if (this.method_37908().field_9236
                || !this.held()
                || this.retracting()
                || this.method_31481()
                || this.method_24921() != owner
                || this.controller.get() != player
                || !this.validController(owner, player)) {
            return false;
        }
        this.method_5841().method_12778(RELEASE_TICK, -2);
        LanceEffects1967.retract(this.method_37908(), this.method_19538());
        return true;
    }

    /**
     * Starts the windup only for a ready lance whose owner and controller match. Stamina is only
     * checked here with canAfford; the spend happens eight ticks later in releaseFromHand through
     * trySpend, which can still fail and return the lance to idle.
     */
    public boolean throwFromHand(class_1309 owner, class_3222 player) {
        if (this.method_37908().field_9236
                || this.method_31481()
                || !this.ready()
                || this.controller.get() != player
                || this.method_24921() != owner
                || !this.validController(owner, player)) {
            return false;
        }
        float stamina = SkillTuning232.f(
                320.0F,
                "osseous.bone_spear_throw",
                "staminaCost");
        if (!LanceStamina329.canAfford(player.method_5667(), stamina)) {
            message(player, "message.calnonor.osseous.not_enough_stamina");
            return false;
        }
        // An aim point equal to the lance position yields the fallback direction of
        // LanceMath321.unit.
        class_243 aim = LanceRuntime321.target(owner, player);
        if (!LanceMath321.finite(aim)) {
            return false;
        }
        this.setMotion(LanceMath321.unit(LanceMath321.sub(aim, this.method_19538())));
        this.method_5841().method_12778(RELEASE_TICK, 0);
        return true;
    }

    /**
     * Every failure (a non-finite hand or target, an endpoint under 0.05 blocks away, or a failed
     * stamina spend) puts the release tick back to -1, leaving a held, formed lance that is ready
     * again.
     */
    private void releaseFromHand(class_1309 owner, class_3222 player) {
        class_243 hand = LanceRuntime321.hand(owner, player);
        class_243 target = LanceRuntime321.target(owner, player);
        if (!LanceMath321.finite(hand) || !LanceMath321.finite(target)) {
            this.method_5841().method_12778(RELEASE_TICK, -1);
            return;
        }
        // The target is pulled in to range: hand (0,0,0), target (30,0,40) and range 20 give
        // (12,0,16).
        class_243 clamped = LanceMath321.endpoint(hand, target, LanceRuntime321.range());
        class_243 handToEnd = LanceMath321.sub(clamped, hand);
        if (LanceMath321.length(handToEnd) < 0.05) {
            this.method_5841().method_12778(RELEASE_TICK, -1);
            return;
        }
        float stamina = SkillTuning232.f(
                320.0F,
                "osseous.bone_spear_throw",
                "staminaCost");
        if (!LanceStamina329.trySpend(player.method_5667(), stamina)) {
            this.method_5841().method_12778(RELEASE_TICK, -1);
            message(player, "message.calnonor.osseous.not_enough_stamina");
            return;
        }
        // The lance starts at the hand point and gets the same velocity as entity velocity and as
        // synced MOTION. Release tick 8 with HELD false switches method_5773 to the flight branch,
        // and life restarts at 0 for the lifetime limit.
        this.method_33574(hand);
        this.endpoint = clamped;
        class_243 velocity = LanceMath321.mul(LanceMath321.unit(handToEnd), LanceBalance300.speed());
        this.method_18799(velocity);
        this.setMotion(velocity);
        this.method_5841().method_12778(RELEASE_TICK, 8);
        this.method_5841().method_12778(HELD, false);
        this.life = 0;
        LanceRuntime321.launched(owner, player, this);
        LanceEffects1967.release(this.method_37908(), hand);
    }

    /**
     * The true flag sends the translated text to the action bar instead of chat.
     */
    private static void message(class_3222 player, String s) {
        player.method_7353(class_2561.method_43471(s), true);
    }

    /**
     * Once impacted nothing is hit. Players are never targets, and the owner, its parts, entities
     * whose method_5854 is the owner and entities that LanceRuntime321.protects are skipped before
     * the base check.
     */
    @Override
    protected boolean method_26958(class_1297 candidate) {
        class_1297 owner = this.method_24921();
        return !this.impacted()
                && owner != null
                && candidate instanceof class_1309
                && !(candidate instanceof class_1657)
                && !LanceMath321.ownPart(candidate, owner)
                && candidate.method_5854() != owner
                && !LanceRuntime321.protects(owner, candidate)
                && super.method_26958(candidate);
    }

    /**
     * Endpoint keys are written only when an endpoint exists; the impact target is not saved.
     */
    @Override
    protected void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("LanceLife", this.life);
        tag.method_10548("LanceDamage", this.damage);
        tag.method_10556("CalnoNorHeld", this.held());
        tag.method_10569("CalnoNorFormTick", this.method_5841().method_12789(FORM_TICK));
        tag.method_10569("CalnoNorReleaseTick", this.releaseTick());
        tag.method_10569("CalnoNorImpactTick", this.method_5841().method_12789(IMPACT_TICK));
        tag.method_10548("CalnoNorScale", this.visualScale());
        class_243 motion = this.motion();
        tag.method_10549("CalnoNorMotionX", motion.field_1352);
        tag.method_10549("CalnoNorMotionY", motion.field_1351);
        tag.method_10549("CalnoNorMotionZ", motion.field_1350);
        if (this.endpoint != null) {
            tag.method_10549("CalnoNorEndX", this.endpoint.field_1352);
            tag.method_10549("CalnoNorEndY", this.endpoint.field_1351);
            tag.method_10549("CalnoNorEndZ", this.endpoint.field_1350);
        }
    }

    @Override
    protected void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Negative life becomes 0, and damage that is negative or not finite becomes 0.
        this.life = Math.max(0, tag.method_10550("LanceLife"));
        this.damage = tag.method_10583("LanceDamage");
        if (!Float.isFinite(this.damage) || this.damage < 0.0F) {
            this.damage = 0.0F;
        }
        if (tag.method_10545("CalnoNorHeld")) {
            this.method_5841().method_12778(HELD, tag.method_10577("CalnoNorHeld"));
        }
        // Saves without CalnoNorFormTick fall back to life.
        int formTick = tag.method_10545("CalnoNorFormTick")
                ? tag.method_10550("CalnoNorFormTick")
                : this.life;
        this.method_5841().method_12778(FORM_TICK, Math.max(0, Math.min(formTick, LanceTuning327.formationTicks())));
        int savedRelease = tag.method_10550("CalnoNorReleaseTick");
        // A held lance keeps only a retract, clamped to no lower than -9, and otherwise becomes
        // idle at -1, so a saved windup is dropped; a released lance is clamped into the flight
        // range 8..24.
        int releaseTick = this.held() ? savedRelease <= -2 ? Math.max(-9, savedRelease) : -1
                : Math.max(8, Math.min(24, tag.method_10550("CalnoNorReleaseTick")));
        this.method_5841().method_12778(RELEASE_TICK, releaseTick);
        // Clamped to -1..10 and forced to -1 for a held lance; a loaded 10 is discarded on the
        // next tick.
        int impactTick = tag.method_10545("CalnoNorImpactTick")
                ? Math.max(-1, Math.min(10, tag.method_10550("CalnoNorImpactTick")))
                : -1;
        this.method_5841().method_12778(IMPACT_TICK, this.held() ? -1 : impactTick);
        if (tag.method_10545("CalnoNorScale")) {
            float scale = tag.method_10583("CalnoNorScale");
            this.method_5841().method_12778(SCALE, Float.isFinite(scale) ? Math.max(0.25F, Math.min(4.0F, scale)) : 1.0F);
        }
        if (tag.method_10545("CalnoNorEndX")) {
            class_243 end = new class_243(
                    tag.method_10574("CalnoNorEndX"),
                    tag.method_10574("CalnoNorEndY"),
                    tag.method_10574("CalnoNorEndZ"));
            this.endpoint = LanceMath321.finite(end) ? end : null;
        }
        // MOTION is always restored; a flying lance also gets it back as entity velocity, an
        // impacted one gets zero, and a held one keeps its velocity.
        if (tag.method_10545("CalnoNorMotionX")) {
            class_243 velocity = new class_243(
                    tag.method_10574("CalnoNorMotionX"),
                    tag.method_10574("CalnoNorMotionY"),
                    tag.method_10574("CalnoNorMotionZ"));
            if (LanceMath321.finite(velocity)) {
                this.setMotion(velocity);
                if (!this.held()) {
                    this.method_18799(
                            this.impacted() ? class_243.field_1353 : velocity);
                }
            }
        }
        // Gives a held lance 6000 ticks to find its controller again; shouldDefer328 ignores it
        // once the lance is released.
        this.restoreGrace328 = 6000;
    }

    /**
     * Server-side, for a held lance without a controller: the first player in the world whose
     * method_5854 is the owner becomes the controller, and LanceRuntime321.restoreHeld328 is told.
     */
    private void restoreController328() {
        if (this.method_37908().field_9236
                || !this.held()
                || this.controller.get() != null) {
            return;
        }
        class_1297 owner = this.method_24921();
        if (owner == null) {
            return;
        }
        for (Object o : this.method_37908().method_18456()) {
            if (o instanceof class_3222 player && player.method_5854() == owner) {
                this.controller = new WeakReference<>(player);
                LanceRuntime321.restoreHeld328(owner, this);
                break;
            }
        }
    }

    /**
     * Skips the tick while a held lance still lacks a controller and grace remains, spending one
     * grace tick each time. Example: after a load with no matching player, the lance idles for
     * 6000 ticks, then the held branch cancels it.
     */
    private boolean shouldDefer328() {
        if (!this.held()
                || this.restoreGrace328 <= 0
                || this.controller.get() != null) {
            return false;
        }
        this.restoreGrace328--;
        return true;
    }
}
