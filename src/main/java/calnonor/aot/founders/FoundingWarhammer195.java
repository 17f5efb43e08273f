/*
 * Runs a titan that fights with one of three weapons and adds a charged ground slam. The weapon
 * index, the summoned flag and the ground state (a charge flag plus a start tick) are kept in
 * synced tracked data, so clip() and poseTicks() can choose animations on either side. The slam
 * cooldown and the once-per-slam hit flag are server-only fields. Pressing armed starts a charge,
 * releasing it pays stamina and opens a 56-tick slam, and tickSkills() calls
 * WarhammerGround204.impact at slam age 26. Melee hits come from rig bone positions sampled from
 * the current attack clip.
 */
package calnonor.aot.founders;

import daot.ModSounds;
import daot.StrwsRestraintTracker;
import daot.network.ModNetworking;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import org.joml.Matrix4d;
import org.joml.Vector3d;

import calnonor.aot.skill.FounderCombat187;

public class FoundingWarhammer195 extends FounderEntity {
    /**
     * Readers clamp this to 0..2, so a bad stored value still maps to a real Weapon.
     */
    private static final class_2940<Integer> WEAPON = class_2945.method_12791(FoundingWarhammer195.class, class_2943.field_13327);
    private static final class_2940<Boolean> SUMMONED = class_2945.method_12791(FoundingWarhammer195.class, class_2943.field_13323);
    private static final class_2940<Boolean> GROUND_CHARGE204 = class_2945.method_12791(FoundingWarhammer195.class, class_2943.field_13323);
    /**
     * World time when the charge began, then overwritten with the release time so the 56-tick slam
     * window counts from release; -1 means no ground action.
     */
    private static final class_2940<Long> GROUND_START204 = class_2945.method_12791(FoundingWarhammer195.class, class_2943.field_39965);
    /**
     * Cached per runtime class, with an empty Optional when the class has no such method, so each
     * class is looked up by reflection only once.
     */
    private static final Map<Class<?>, Optional<Method>> PARENTS = new HashMap<>();
    /**
     * Earliest world time a new charge may start. It is set to release time + 56, so a release at
     * 1000 gives a slam through 1055 and a new charge from 1056.
     */
    private long groundReady204;
    /**
     * Keeps impact() to one call per slam.
     */
    private boolean groundHit204;

    public FoundingWarhammer195(class_1299<? extends FounderEntity> type, class_1937 world, FounderCatalog.Profile profile) {
        super(type, world, profile);
    }

    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(WEAPON, 0);
        // Starts summoned, and NBT loading also treats a missing key as summoned.
        builder.method_56912(SUMMONED, true);
        builder.method_56912(GROUND_CHARGE204, false);
        builder.method_56912(GROUND_START204, -1L);
    }

    public boolean weaponSummoned() { return field_6011.method_12789(SUMMONED); }
    public void setWeaponSummoned(boolean summoned) { field_6011.method_12778(SUMMONED, summoned); }

    /**
     * Pressing skill 3 while a spin skill has run at least one tick ends the spin instead of
     * starting a skill, and any skill is refused during a ground charge or slam.
     */
    public boolean activateSkill(class_3222 player, String id) {
        if (WarhammerSkills201.spin(activeSkill()) && WarhammerSkills201.number(id) == 3 && actionAge() > 0 && FounderCombat187.valid(this, player)) {
            stopSkill();
            return true;
        }
        if (groundCharging204() || groundSlamming204()) return false;
        return super.activateSkill(player, id);
    }

    public int weaponIndex() { return Math.clamp((int) field_6011.method_12789(WEAPON), 0, 2); }
    public WarhammerArsenal195.Weapon weapon() { return WarhammerArsenal195.weapon(weaponIndex()); }
    public void setWeaponIndex(int index) { field_6011.method_12778(WEAPON, Math.clamp(index, 0, 2)); }

    public void cycleWeapon(class_3222 player) {
        // Only works while the arsenal skill is active and the pilot passes the combat check.
        if (!FounderCombat187.valid(this, player) || activeSkill() == null || !activeSkill().id().equals(WarhammerArsenal195.SKILL)) return;
        setWeaponSummoned(true);
        // Advances the index 0→1→2→0, then saves it on the player so it survives a later shift.
        setWeaponIndex((weaponIndex() + 1) % 3);
        WarhammerArsenal195.save(player, weaponIndex());
        player.method_7353(class_2561.method_43469("message.calnonor.founding_warhammer.weapon", class_2561.method_43471("weapon.calnonor.founding_warhammer." + weapon().id)), true);
        method_37908().method_43128(null, method_23317(), method_23318() + profile().height() * 0.60D, method_23321(), ModSounds.SLASH3, class_3419.field_15251, 1.3F, 1.25F);
    }

    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
        // Runs after super and restores the weapon saved on the player, which is 0 when none was
        // stored.
        setWeaponIndex(WarhammerArsenal195.saved(player));
    }

    public String clip() {
        // Order sets priority: state clips from super, then ground charge and slam, the arsenal,
        // numbered skills, bare-handed punches and weapon swings. Attack numbers 2 and 11 pick the
        // second swing, so the hammer gives "hammer_attack2" for those and "hammer_attack1"
        // otherwise.
        if (isDefeated() || isDismounting() || isTransforming() || isIncapacitated()) return super.clip();
        if (groundCharging204()) return "wh_ground_charge204";
        if (groundSlamming204()) return "wh_ground_slam204";
        if (activeSkill() != null && activeSkill().id().equals(WarhammerArsenal195.SKILL)) return "warhammer_arsenal";
        if (activeSkill() != null && WarhammerSkills201.number(activeSkill().id()) > 0) return activeSkill().clip();
        if (isTitanAttacking() && !weaponSummoned()) return getAttackNumber() == 2 ? "punch_left" : "punch_right";
        if (isTitanAttacking()) return weapon().id + "_attack" + (getAttackNumber() == 2 || getAttackNumber() == 11 ? 2 : 1);
        return super.clip();
    }

    public double poseTicks(float tick) {
        // The charge pose stops at tick 20 and holds there however long the input is kept, while
        // the slam pose keeps running.
        if (groundCharging204()) return Math.min(20.0F, groundAge204() + tick);
        if (groundSlamming204()) return groundAge204() + tick;
        if (activeSkill() != null) return actionAge() + tick;
        return super.poseTicks(tick);
    }

    /**
     * Two-hit combo whose length and impact come from the weapon: the hammer runs 20 ticks and
     * hits at tick 12, and the swing starts on the impact tick.
     */
    protected int comboAttackCount() { return 2; }
    protected int attackAnimTicks(int combo) { return weapon().ticks; }
    protected int getAttackEffectTick(int combo) { return weapon().impact; }
    protected int getAttackSwingStartTick(int combo) { return getAttackEffectTick(combo); }
    public void triggerAttack() {
        if (groundCharging204() || groundSlamming204()) return;
        // An attack during a spin ends the spin and does not swing.
        if (WarhammerSkills201.spin(activeSkill())) { stopSkill(); return; }
        class_3222 pilot = pilot();
        // A titan with a shifter but no pilot does nothing, and a present pilot must pass the
        // combat check.
        if (!operational() || activeSkill() != null || (pilot != null && !FounderCombat187.valid(this, pilot)) || getShifterUUID() != null && pilot == null) return;
        if (pilot != null) {
            float yaw = pilot.method_36454();
            // A non-finite yaw aborts the attack rather than turning the body to it.
            if (!Float.isFinite(yaw)) return;
            field_6283 = yaw;
            method_36456(yaw);
        }
        // Disarms before the base attack starts.
        setArmed(false);
        super.triggerAttack();
    }

    protected void playAttackImpactSound() {
        // Index 0 (hammer) gets a heavier sound at pitch 0.7, and the other weapons use the slash
        // sound at pitch 1.0.
        method_37908().method_43128(null, method_23317(), method_23318() + 5.0D, method_23321(), weaponIndex() == 0 ? ModSounds.FLESH_IMPACT_4 : ModSounds.SLASH1, class_3419.field_15251, 2.5F, weaponIndex() == 0 ? 0.7F : 1.0F);
    }

    // Resolves part entities to their owning titan through an optional getParentTitan method.
    private static class_1309 body(class_1309 entity) {
        Optional<Method> parent = PARENTS.computeIfAbsent(entity.getClass(), type -> {
            // getMethod only finds public methods. A result that isn't a class_1309, or a failed
            // call, falls back to the entity itself.
            try { return Optional.of(type.getMethod("getParentTitan")); }
            catch (NoSuchMethodException ignored) { return Optional.empty(); }
        });
        if (parent.isEmpty()) return entity;
        try {
            Object value = parent.get().invoke(entity);
            return value instanceof class_1309 linked ? linked : entity;
        } catch (ReflectiveOperationException ignored) {
            return entity;
        }
    }

    /**
     * Samples each contact bone on each tick from impact-4 to impact, so the hammer samples ticks
     * 8 to 12: five ticks times three bones gives up to 15 points. Bones absent from the rig are
     * skipped. The clip name is built the same way as in clip(), so the sampled frames match the
     * played swing.
     */
    private List<class_243> contacts() {
        List<class_243> out = new ArrayList<>();
        WarhammerArsenal195.Weapon weapon = weapon();
        String clip = weapon.id + "_attack" + (getAttackNumber() == 2 || getAttackNumber() == 11 ? 2 : 1);
        for (int tick = Math.max(0, weapon.impact - 4); tick <= weapon.impact; tick++) {
            for (String bone : weapon.contacts) {
                FounderRig.Bone source = FounderRig.bone(profile().model(), bone);
                if (source == null) continue;
                // Moves the bone pivot through the clip's bone matrix at that tick, then scales it
                // to the profile size.
                Vector3d point = FounderRig.matrix(profile().model(), clip, tick, bone).transformPosition(new Vector3d(source.pivot()[0], source.pivot()[1], source.pivot()[2])).mul(profile().scale());
                // Rotates the model-space point to the body yaw in place before it is offset by
                // the entity position.
                new Matrix4d().rotateY(Math.toRadians(180.0F - field_6283)).transformPosition(point);
                out.add(method_19538().method_1031(point.x, point.y, point.z));
            }
        }
        return out;
    }

    protected void applyAttackDamage(Set<UUID> hit) {
        // Runs only on the server. An unsummoned weapon falls back to the base fist damage.
        if (method_37908().field_9236 || !operational()) return;
        class_3222 pilot = pilot();
        // A shifter-owned titan whose pilot fails the check deals no damage.
        if (getShifterUUID() != null && !FounderCombat187.valid(this, pilot)) return;
        if (!weaponSummoned()) { super.applyAttackDamage(hit); return; }
        List<class_243> pointsList = contacts();
        if (pointsList.isEmpty()) return;
        double radius = weapon().radius;
        class_243 origin = pointsList.get(0);
        // The search box is the union of cubes of half-size radius around every contact point.
        class_238 volume = new class_238(origin.field_1352 - radius, origin.field_1351 - radius, origin.field_1350 - radius, origin.field_1352 + radius, origin.field_1351 + radius, origin.field_1350 + radius);
        for (class_243 point : pointsList) volume = volume.method_991(new class_238(point.field_1352 - radius, point.field_1351 - radius, point.field_1350 - radius, point.field_1352 + radius, point.field_1351 + radius, point.field_1350 + radius));
        // A caller-supplied set carries hits across ticks, so one target is hit at most once per
        // swing, while null gives a fresh set.
        Set<UUID> seen = hit == null ? new HashSet<>() : hit;
        int scanned = 0;
        for (class_1309 living : method_37908().method_8390(class_1309.class, volume, live -> live != this && live.method_5805() && !live.method_7325())) {
            // The cap counts entities before the contact test, so ones far from every point still
            // use up the 64.
            if (++scanned > 64) break;
            // The entity's box, grown by the radius, must contain at least one contact point.
            if (pointsList.stream().noneMatch(point -> living.method_5829().method_1014(radius).method_1008(point.field_1352, point.field_1351, point.field_1350))) continue;
            class_1309 target = body(living);
            // Dedup runs after parent resolution, so several parts of one titan take only one hit.
            if (target == this || target == pilot || target instanceof FounderBodyPart || !target.method_5805() || target.method_7325() || !seen.add(target.method_5667())) continue;
            // With a pilot, damage goes through the enemy check. Without one, the entity deals its
            // own mob damage directly.
            if (pilot != null) { if (FounderCombat187.enemy(this, pilot, target)) FounderCombat187.damage(this, pilot, target, WarhammerGround204.weaponDamage(this)); }
            else target.method_5643(method_48923().method_48812(this), WarhammerGround204.weaponDamage(this));
        }
    }

    public boolean groundCharging204() { return field_6011.method_12789(GROUND_CHARGE204); }
    /**
     * Ticks since GROUND_START204, floored at 0. It only means something while charging or
     * slamming.
     */
    public int groundAge204() { return (int) Math.max(0, method_37908().method_8510() - field_6011.method_12789(GROUND_START204)); }
    /**
     * With a start of 1000, this is true for world times 1000 through 1055 once the charge flag is
     * off.
     */
    public boolean groundSlamming204() { long start = field_6011.method_12789(GROUND_START204); return !groundCharging204() && start >= 0L && method_37908().method_8510() - start < 56L; }
    /**
     * Calls super.setArmed so clearing doesn't re-enter the checks below.
     */
    private void clearGround204() { field_6011.method_12778(GROUND_CHARGE204, false); field_6011.method_12778(GROUND_START204, -1L); super.setArmed(false); }

    public void setArmed(boolean active) {
        if (method_37908().field_9236) { super.setArmed(active); return; }
        class_3222 pilot = pilot();
        // On the server, an invalid pilot, an unsummoned weapon, being airborne or having any wire
        // attached cancels all ground state.
        if (!FounderCombat187.valid(this, pilot) || !weaponSummoned() || !method_24828() || StrwsRestraintTracker.getWireCount(method_5667()) > 0) { clearGround204(); return; }
        if (active) {
            // A press starts a charge only when no ground action, skill or attack is running and
            // the cooldown has passed.
            if (groundCharging204() || groundSlamming204() || activeSkill() != null || isTitanAttacking() || method_37908().method_8510() < groundReady204) return;
            field_6011.method_12778(GROUND_CHARGE204, true);
            field_6011.method_12778(GROUND_START204, method_37908().method_8510());
            groundHit204 = false;
            super.setArmed(true);
            return;
        }
        // Releasing a charge costs 15 stamina. Too little cancels with no slam; otherwise the slam
        // starts now and the cooldown ends 56 ticks later.
        if (groundCharging204()) {
            float cost = 15.0F;
            if (ModNetworking.getStamina(pilot.method_5667()) < cost) { clearGround204(); return; }
            ModNetworking.drainStamina(pilot.method_5667(), cost);
            field_6011.method_12778(GROUND_CHARGE204, false);
            field_6011.method_12778(GROUND_START204, method_37908().method_8510());
            groundReady204 = method_37908().method_8510() + 56L;
            groundHit204 = false;
            super.setArmed(false);
        } else super.setArmed(false);
    }

    public void tickSkills() {
        super.tickSkills();
        if (method_37908().field_9236) return;
        // The per-tick work runs only during a ground action and rechecks the setArmed conditions,
        // so leaving the ground or being wired mid-charge cancels it.
        if (!groundCharging204() && !groundSlamming204()) return;
        class_3222 pilot = pilot();
        if (!FounderCombat187.valid(this, pilot) || !weaponSummoned() || !method_24828() || StrwsRestraintTracker.getWireCount(method_5667()) > 0) { clearGround204(); return; }
        if (groundCharging204()) {
            float yaw = pilot.method_36454();
            // While charging, the body turns with the pilot's finite yaw.
            if (Float.isFinite(yaw)) { field_6283 = yaw; method_36456(yaw); }
        } else if (!groundHit204 && groundAge204() >= 26) {
            groundHit204 = true;
            WarhammerGround204.impact(this, pilot);
            setLastAttackImpactTick(field_6012);
        }
    }

    /**
     * Zeroes ridden movement input during a ground action so the titan stays in place.
     */
    protected class_243 method_49482(class_1657 player, class_243 input) { return groundCharging204() || groundSlamming204() ? class_243.field_1353 : super.method_49482(player, input); }

    public void method_5652(class_2487 tag) { super.method_5652(tag); tag.method_10569("calnonorFoundingWarhammerWeapon", weaponIndex()); tag.method_10556("calnonorFoundingWarhammerSummoned", weaponSummoned()); }
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        setWeaponIndex(tag.method_10550("calnonorFoundingWarhammerWeapon"));
        // A missing summoned key loads as true.
        setWeaponSummoned(!tag.method_10545("calnonorFoundingWarhammerSummoned") || tag.method_10577("calnonorFoundingWarhammerSummoned"));
        // Ground state is reset on load, so a saved charge never resumes and no cooldown carries
        // over.
        clearGround204();
        groundReady204 = 0L;
        groundHit204 = false;
    }
}
