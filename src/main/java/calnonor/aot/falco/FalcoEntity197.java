/*
 * Runs a rideable titan with a walking form and a winged flying form. A player pilot calls toggle,
 * which checks room, spends stamina and stores a flight cooldown in a player command tag. While
 * winged, each server tick passes the latest acceptInput values, or for an NPC-owned titan a
 * course toward its target, through flightTick into advanceFlight. The client runs advanceFlight
 * through predictFlight. Tracked data carries the winged flag, the clip and its start time, the
 * cooldown end, and smoothed bank and pitch to clients. The server tick also picks the pose,
 * places the nape and eye parts on rig joints and handles NPC death.
 */
package calnonor.aot.falco;

import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;
import daot.TestShifterTitanEntity;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import calnonor.aot.combat.SpectatorCombat;
import calnonor.aot.dragon.RedDragonFlight;
import calnonor.aot.family.Suppression;
import calnonor.aot.mixin.FalcoLatch201Invoker;
import calnonor.aot.settings.SkillTuning231;
import calnonor.aot.skill.CosmicAbilitySystem;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;

public class FalcoEntity197 extends TestShifterTitanEntity {
    /**
     * Synced to clients: WINGED switches the hitbox height and the flight logic. POSE and SINCE
     * hold the current clip and the game time it began. FLIGHT_CD holds the game time when takeoff
     * is allowed again. BANK and PITCH hold the smoothed body tilt in degrees.
     */
    private static final class_2940<Boolean> WINGED = class_2945.method_12791(FalcoEntity197.class, class_2943.field_13323);
    private static final class_2940<String> POSE = class_2945.method_12791(FalcoEntity197.class, class_2943.field_13326);
    private static final class_2940<Long> SINCE = class_2945.method_12791(FalcoEntity197.class, class_2943.field_39965);
    private static final class_2940<Long> FLIGHT_CD = class_2945.method_12791(FalcoEntity197.class, class_2943.field_39965);
    private static final class_2940<Float> BANK = class_2945.method_12791(FalcoEntity197.class, class_2943.field_13320);
    private static final class_2940<Float> PITCH = class_2945.method_12791(FalcoEntity197.class, class_2943.field_13320);
    /**
     * Latest pilot input, kept between ticks until flightTick reads it.
     */
    private float forward, side, vertical;
    private boolean boost;
    /**
     * inputTick is the game time of the last accepted input, and Long.MIN_VALUE means none.
     * fallGrace is the game time until which fall damage is skipped. flightCooldown is the server
     * copy of FLIGHT_CD.
     */
    private long inputTick = Long.MIN_VALUE, fallGrace, flightCooldown;
    private float lastYaw;
    private UUID npcOwner;
    private boolean naturalNpc, restored;
    /**
     * The player whose cooldown tags were last read into flightCooldown, so loadCooldown parses
     * tags only when the pilot changes.
     */
    private UUID cooldownOwner;
    public static final float SCALE = 0.77F;
    public static final float SIZE_RATIO = 1.4F;
    public static final float WIDTH = 2.52F;
    public static final float GROUND_HEIGHT = 4.9F;
    public static final float WING_HEIGHT = 4.8F;
    // Command-tag prefix; the suffix is the game tick at which the flight cooldown ends.
    private static final String CD = "calnonor_falco_cd197:";

    public FalcoEntity197(class_1299<? extends FalcoEntity197> type, class_1937 level) { super((class_1299) type, level); }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder); builder.method_56912(WINGED, false); builder.method_56912(POSE, "idle"); builder.method_56912(SINCE, 0L);
        builder.method_56912(FLIGHT_CD, 0L); builder.method_56912(BANK, 0F); builder.method_56912(PITCH, 0F);
    }

    /**
     * Rebuilding the dimensions whenever WINGED changes, on either side, makes the hitbox height
     * follow the current form.
     */
    @Override public void method_5674(class_2940<?> data) { super.method_5674(data); if (data == WINGED) method_18382(); }

    public boolean winged() { return field_6011.method_12789(WINGED); }
    public String kind() { return winged() ? "falco_winged" : "falco_ground"; }
    public String clip() { return field_6011.method_12789(POSE); }
    /**
     * Counts ticks since the current clip began, including the partial tick, and clamps to zero if
     * SINCE is ahead of the local clock.
     */
    public double poseTicks(float partialTick) { return Math.max(0.0F, method_37908().method_8510() - field_6011.method_12789(SINCE) + partialTick); }
    public float bank() { return field_6011.method_12789(BANK); }
    public float pitch() { return field_6011.method_12789(PITCH); }
    public UUID npcOwner() { return npcOwner; }
    public boolean naturalNpc() { return naturalNpc; }

    public void prepareNpc(UUID owner, boolean natural, class_1309 target) {
        npcOwner = owner; naturalNpc = natural; setShifterUUID(owner); method_5980(target); method_5971();
    }

    /**
     * Returns the rider only if it is a live, non-spectator server player riding this entity in
     * the same level and its UUID equals the shifter UUID. Otherwise it returns null, which the
     * flight code treats as having no pilot.
     */
    public class_3222 pilot() {
        return method_5642() instanceof class_3222 player && player.method_5805() && !player.method_7325()
                && player.method_5854() == this && player.method_37908() == method_37908() && player.method_5667().equals(getShifterUUID())
                ? player : null;
    }

    /**
     * toggle, flightTick, predictFlight and NPC takeoff all require this. Any listed state, a mute
     * from CosmicAbilitySystem or an active Suppression makes it false.
     */
    public boolean operational() {
        return method_5805() && !method_31481() && !isDefeated() && !isTransforming() && !isDismounting() && !isIncapacitated()
                && !isImpaled() && !CosmicAbilitySystem.muted(this) && !Suppression.active(this);
    }

    /**
     * Width stays at 2.52, and only the height changes: 4.8 winged against 4.9 on the ground.
     */
    @Override public class_4048 method_55694(class_4050 pose) { return class_4048.method_18384(WIDTH, winged() ? WING_HEIGHT : GROUND_HEIGHT); }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // The predicate always answers PlayState.STOP.
        registrar.add(new AnimationController<>(this, "falco_pose197", 0, state -> PlayState.STOP));
    }

    /**
     * Writes only on a change of clip, so a clip held over many ticks keeps its original SINCE and
     * poseTicks keeps counting from the start.
     */
    private void pose(String value) {
        if (!clip().equals(value)) {
            field_6011.method_12778(POSE, value);
            field_6011.method_12778(SINCE, method_37908().method_8510());
        }
    }

    /**
     * A jaw chomp wins over any attack number. The empty string tells updatePose there is no
     * attack, and unknown attack numbers map to "idle".
     */
    public String attackClip() {
        if (isJawChomping()) return "chomp";
        if (!isTitanAttacking()) return "";
        return switch (getAttackNumber()) {
            case 1 -> "attack1";
            case 2 -> "attack2";
            case 3 -> "attack3";
            case 11 -> "pounce1";
            case 12 -> "pounce2";
            case 13 -> "kickback";
            case 14 -> "barrage";
            case 15 -> "chomp";
            default -> "idle";
        };
    }

    private void updatePose() {
        String attack = attackClip();
        // Priority runs from first to last: death, transform, dismount, attack, flight, hang jump,
        // hang, then run or walk when moving, sprinting choosing run.
        pose(isDefeated() ? "Death" : isTransforming() ? "Transform" : isDismounting() ? "dismount" : !attack.isEmpty() ? attack
                : winged() ? "flight" : isHangJumping() ? "hang_jump" : isLatched() ? "hang"
                : isMoving() ? (method_5624() ? "run" : "walk") : "idle");
    }

    /**
     * Accepts at most one payload per game tick, only while winged, only from the current pilot,
     * and only for this entity id with a valid payload. A duplicate in the same tick returns false
     * and keeps the earlier values.
     */
    public boolean acceptInput(class_3222 player, FalcoInput197 payload) {
        long time = method_37908().method_8510();
        if (!winged() || pilot() != player || payload.entityId() != method_5628() || !payload.valid() || inputTick == time) return false;
        forward = payload.forward(); side = payload.side(); vertical = payload.vertical(); boost = payload.boost(); inputTick = time; return true;
    }

    /**
     * Maps any angle into [-180, 180). For 190, (370 % 360 + 360) % 360 = 10, giving -170. For
     * -190, (-10 + 360) % 360 = 350, giving 170.
     */
    public static double wrapped(double degrees) { return ((degrees + 180.0) % 360.0 + 360.0) % 360.0 - 180.0; }

    /**
     * Needs the point at least one block above the level floor, and 7.98 blocks of height below
     * the ceiling. The chunks under two opposite corners of the 2.52-wide footprint must be
     * loaded. At x = 15.0 the corners are 13.74 and 16.26, which fall in chunk columns 0 and 1.
     */
    private boolean loaded(class_243 point) {
        class_1937 level = method_37908();
        return point.field_1351 >= level.method_31607() + 1 && point.field_1351 + 7.98F < level.method_31600()
                && level.method_8393((int) Math.floor(point.field_1352 - WIDTH * 0.5F) >> 4, (int) Math.floor(point.field_1350 - WIDTH * 0.5F) >> 4)
                && level.method_8393((int) Math.floor(point.field_1352 + WIDTH * 0.5F) >> 4, (int) Math.floor(point.field_1350 + WIDTH * 0.5F) >> 4);
    }

    /**
     * Checks for an empty box of the full width above the feet: 6.72 high for takeoff and 7.98
     * high for landing from flight.
     */
    private boolean room(boolean takeoff) {
        if (!loaded(method_19538())) return false;
        double x = method_23317(), y = method_23318(), z = method_23321(), half = WIDTH * 0.5;
        return method_37908().method_8587(this, new class_238(x - half, y, z - half, x + half, y + (takeoff ? 6.72F : 7.98F), z + half));
    }

    /**
     * Replaces the target's cooldown tags with copies of the source's. Null players or a player
     * copied to itself leave tags unchanged.
     */
    public static void copyCooldown(class_3222 source, class_3222 target) {
        if (source == null || target == null || source == target) return;
        // Matching tags go into a list first, so removal does not run while the tag set is being
        // streamed.
        target.method_5752().stream().filter(tag -> tag.startsWith("calnonor_falco_cd197:")).toList().forEach(target::method_5738);
        for (String tag : source.method_5752())
            if (tag.startsWith("calnonor_falco_cd197:")) target.method_5780(tag);
    }

    /**
     * Takes the largest end time among this player's parseable cooldown tags and any value already
     * held. Malformed suffixes are skipped. The result is then published to FLIGHT_CD.
     */
    private void loadCooldown(class_3222 player) {
        if (player.method_5667().equals(cooldownOwner)) return;
        cooldownOwner = player.method_5667();
        for (String tag : player.method_5752())
            if (tag.startsWith("calnonor_falco_cd197:")) try {
                flightCooldown = Math.max(flightCooldown, Long.parseLong(tag.substring("calnonor_falco_cd197:".length())));
            } catch (NumberFormatException ignored) {}
        field_6011.method_12778(FLIGHT_CD, flightCooldown);
    }

    /**
     * Remaining cooldown in ticks, clamped to the int range. With an end time of 1020 at game time
     * 1005 it returns 15, and after 1020 it returns 0.
     */
    public int flightCooldown() {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, field_6011.method_12789(FLIGHT_CD) - method_37908().method_8510()));
    }

    /**
     * Only the pilot can toggle, and only while operational, not attacking and not grabbing.
     * Landing just needs room for the ground form.
     */
    public boolean toggle(class_3222 player) {
        if (pilot() != player || !operational() || isTitanAttacking() || isGrabbing()) return false;
        loadCooldown(player);
        if (winged()) {
            if (!room(false)) return false;
            stopFlight();
            return true;
        }
        // Takeoff also needs an expired cooldown, room to rise, and no water or lava contact.
        if (flightCooldown() > 0 || !room(true) || method_5799() || method_5771()) return false;
        // Costs 3% of maximum stamina, for example 3 out of 100. The toggle fails without draining
        // anything if the player has less.
        float cost = ModNetworking.getMaxStaminaForPlayer(player) * 0.03F;
        if (ModNetworking.getStamina(player.method_5667()) < cost) return false;
        ModNetworking.drainStamina(player.method_5667(), cost);
        // Cooldown ends 20 ticks after takeoff. The player's older cooldown tags are removed so
        // that only one tag carries the new end time.
        flightCooldown = method_37908().method_8510() + 20L;
        field_6011.method_12778(FLIGHT_CD, flightCooldown);
        player.method_5752().stream().filter(tag -> tag.startsWith("calnonor_falco_cd197:")).toList().forEach(player::method_5738);
        player.method_5780("calnonor_falco_cd197:" + flightCooldown);
        startFlight();
        return true;
    }

    /**
     * Any latch is cleared before WINGED is set. Inputs and inputTick are reset so stale input
     * from an earlier flight is not replayed. lastYaw is reset so the first flight tick computes
     * no turn and bank.
     */
    private void startFlight() {
        setLatchRequested(false);
        // Reaches the unlatch method through the mixin invoker interface this entity is cast to.
        if (isLatched()) ((FalcoLatch201Invoker) this).calnonor201$unlatch();
        field_6011.method_12778(WINGED, true);
        method_5875(true);
        field_6017 = 0.0F;
        lastYaw = method_36454();
        vertical = 0.0F;
        side = 0.0F;
        forward = 0.0F;
        inputTick = Long.MIN_VALUE;
    }

    /**
     * Safe to call when already grounded: the 60-tick fall grace starts only on a real landing,
     * while tilt, inputs and fall distance are always reset.
     */
    public void stopFlight() {
        if (winged()) {
            field_6011.method_12778(WINGED, false);
            fallGrace = method_37908().method_8510() + 60L;
        }
        method_5875(false);
        field_6011.method_12778(BANK, 0.0F);
        field_6011.method_12778(PITCH, 0.0F);
        forward = side = vertical = 0.0F;
        boost = false;
        field_6017 = 0.0F;
    }

    @Override protected double getAttackReachScale() { return super.getAttackReachScale() * SIZE_RATIO; }

    /**
     * Writes POSE and SINCE directly instead of through pose(), so a new attack number restarts
     * the clip timer even when its clip name equals the current one.
     */
    @Override public void triggerAttack() {
        boolean wasAttacking = isTitanAttacking();
        int oldAttack = getAttackNumber();
        super.triggerAttack();
        if (isTitanAttacking() && (!wasAttacking || oldAttack != getAttackNumber())) {
            field_6011.method_12778(POSE, attackClip());
            field_6011.method_12778(SINCE, method_37908().method_8510());
        }
    }

    /**
     * Client-side prediction for the local rider. The checks mirror pilot() and operational(),
     * plus finite camera angles, before the same movement step the server runs.
     */
    public void predictFlight(class_1657 player, float forwardInput, float sideInput, float verticalInput, boolean boosting) {
        if (!method_37908().field_9236 || !winged() || player.method_5854() != this || !player.method_5667().equals(getShifterUUID())
                || player.method_7325() || !operational() || !Float.isFinite(player.method_36454()) || !Float.isFinite(player.method_36455())) return;
        advanceFlight(player.method_36454(), player.method_36455(), forwardInput, sideInput, verticalInput, boosting);
    }

    /**
     * Turns the body and head to the camera yaw and keeps the entity pitch level, while the camera
     * pitch steers the velocity. The velocity from RedDragonFlight is scaled by the tuned speed
     * factor.
     */
    private void advanceFlight(float yaw, float pitch, float forwardInput, float sideInput, float verticalInput, boolean boosting) {
        method_36456(yaw); method_5847(yaw); field_6283 = yaw; method_36457(0.0F); method_5875(true); field_6017 = 0.0F;
        class_243 next = RedDragonFlight.velocity(method_18798(), yaw, pitch, forwardInput, sideInput, verticalInput, boosting, false)
                .method_1021(SkillTuning231.falcoSpeedFactor());
        // If the next position would leave loaded space, the titan stops dead instead of moving
        // there.
        if (!loaded(method_19538().method_1019(next))) { method_18799(class_243.field_1353); return; }
        method_18799(next); method_5784(class_1313.field_6308, next);
    }

    /**
     * Normal travel is skipped while winged, so advanceFlight alone moves the titan.
     */
    @Override public void method_6091(class_243 velocity) { if (!winged()) super.method_6091(velocity); }

    /**
     * Any failed check calls stopFlight: not operational, in water or lava, no pilot on a non-NPC
     * titan, non-finite camera, too little stamina, or an NPC with no living target.
     */
    private void flightTick() {
        class_3222 player = pilot(); class_1309 target = method_5968();
        if (!operational() || method_5799() || method_5771() || (npcOwner == null && player == null)) { stopFlight(); return; }
        float yaw = method_36454(); float pitch = 0.0F; float f = forward; float s = side; float v = vertical;
        // Input counts only if it arrived within the last 5 ticks. Input from tick 100 still
        // applies at tick 105 and is ignored from tick 106, which stops a silent client from
        // flying on.
        boolean hasInput = inputTick != Long.MIN_VALUE && method_37908().method_8510() - inputTick <= 5L;
        float inputForward = hasInput ? f : 0.0F; float inputSide = hasInput ? s : 0.0F;
        float inputVertical = hasInput ? v : 0.0F; boolean inputBoost = hasInput && boost;
        if (player != null) {
            yaw = player.method_36454(); pitch = player.method_36455();
            if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) { stopFlight(); return; }
            float denominator = ModNetworking.getMaxStaminaForPlayer(player);
            // Drains 0.1% of maximum stamina per tick while boosting and 0.06% otherwise, passed
            // through the tuning hook.
            float drain = SkillTuning231.falcoStamina(denominator * (inputBoost ? 0.001F : 0.0006F));
            if (ModNetworking.getStamina(player.method_5667()) < drain) { stopFlight(); return; }
            ModNetworking.drainStamina(player.method_5667(), drain);
        } else {
            if (target == null || !target.method_5805()) { stopFlight(); return; }
            // Yaw that faces the target. The titan flies forward, climbing while the target is
            // more than 3 blocks above its own height and sinking slowly otherwise.
            yaw = (float) Math.toDegrees(Math.atan2(-(target.method_23317() - method_23317()), target.method_23321() - method_23321()));
            inputForward = 1.0F; inputVertical = target.method_23318() + 3.0 > method_23318() ? 1.0F : -0.3F;
            // An NPC lands once within 10 blocks of its target (squared distance 100) and touching
            // the ground.
            if (method_5858(target) < 100.0 && method_24828()) { stopFlight(); return; }
        }
        float turn = (float) wrapped(yaw - lastYaw); lastYaw = yaw;
        // Bank eases 18% per tick toward -1.6 times the turn, clamped to ±28. A 10-degree turn
        // gives a target of -16, and from 0 the first tick reaches -2.88.
        field_6011.method_12778(BANK, bank() + (Math.max(-28.0F, Math.min(28.0F, -turn * 1.6F)) - bank()) * 0.18F);
        // Pitch eases 15% per tick toward 0.4 times the camera pitch minus 9 times the vertical
        // input, clamped to ±24. Camera pitch 30 with vertical 1 gives a target of 3, and 0.45 on
        // the first tick from 0.
        field_6011.method_12778(PITCH, pitch() + (Math.max(-24.0F, Math.min(24.0F, pitch * 0.4F - inputVertical * 9.0F)) - pitch()) * 0.15F);
        advanceFlight(yaw, pitch, inputForward, inputSide, inputVertical, inputBoost);
    }

    @Override public void method_5773() {
        // Everything after the super call runs on the server only.
        super.method_5773(); if (method_37908().field_9236) return;
        if (npcOwner != null && (isDefeated() || method_6032() <= 0.0F)) {
            // A defeated NPC titan is restored once through FalcoNpc197 and then discarded. If
            // restore fails it is retried on later ticks, and nothing else runs meanwhile.
            if (!restored) restored = FalcoNpc197.restore(this);
            if (restored) method_31472();
            return;
        }
        // An NPC titan checks every 40 ticks whether its target is over 25 blocks away (squared
        // distance 625) and takes off if there is room.
        if (npcOwner != null && !winged() && operational() && method_5968() != null && method_5858(method_5968()) > 625.0 && field_6012 % 40 == 0 && room(true)) startFlight();
        class_3222 player = pilot(); if (player != null) loadCooldown(player); if (winged()) flightTick(); updatePose();
        // Weak-point hitboxes are respawned every 40 ticks, but the nape and eye parts are
        // repositioned every tick.
        if (field_6012 % 40 == 0) spawnHitboxes(); if (napeEntity != null) positionPart(napeEntity, false); if (eyeEntity != null) positionPart(eyeEntity, true);
        if (bossBar != null) bossBar.method_5413(class_2561.method_43471("titan.calnonor.falco_jaw"));
    }

    public class_4048 weakPointDimensions() { return class_4048.method_18384(1.45F, 1.35F); }

    /**
     * Resizes a nape or eye part when its size drifts more than 0.001 from 1.45 by 1.35. It then
     * puts the part's position 0.55 below the rig joint and gives it a box 1.45 wide from 0.55
     * below the joint to 0.725 above.
     */
    public void positionPart(class_1297 part, boolean eye) {
        class_4048 dimensions = weakPointDimensions();
        if ((part instanceof AttackTitanNapeEntity || part instanceof AttackTitanEyeEntity) && (Math.abs(part.method_17681() - dimensions.comp_2185()) > 0.001F
                || Math.abs(part.method_17682() - dimensions.comp_2186()) > 0.001F)) part.method_18382();
        class_243 point = FalcoRig197.joint(this, eye ? "eye_hitbox" : "nape_hitbox", 1.0F);
        part.method_5814(point.field_1352, point.field_1351 - 0.55, point.field_1350);
        part.method_5857(new class_238(
                point.field_1352 - 0.725, point.field_1351 - 0.55, point.field_1350 - 0.725,
                point.field_1352 + 0.725, point.field_1351 + 0.725, point.field_1350 + 0.725));
    }

    @Override public void method_5865(class_1297 passenger, class_1297.class_4738 mover) {
        // The rider sits 1.82 below the head joint, the same offset the dismount point below
        // reports.
        if (method_5626(passenger)) { class_243 seat = FalcoRig197.joint(this, "head", 1.0F); mover.accept(passenger, seat.field_1352, seat.field_1351 - 1.82F, seat.field_1350); }
    }

    @Override public class_243 method_52538(class_1297 passenger) { return FalcoRig197.joint(this, "head", 1.0F).method_1031(0.0, -1.82F, 0.0); }
    @Override protected void method_5712(class_2338 position, class_2680 state) { if (!winged()) super.method_5712(position, state); }
    /**
     * No fall damage while winged or during the grace period after landing.
     */
    @Override public boolean method_5747(float distance, float damage, class_1282 source) { return !winged() && method_37908().method_8510() > fallGrace && super.method_5747(distance, damage, source); }
    @Override public boolean method_5643(class_1282 source, float amount) { return !SpectatorCombat.blocked(source) && super.method_5643(source, amount); }

    @Override public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (npcOwner != null) nbt.method_25927("FalcoNpc197", npcOwner);
        if (getShifterUUID() != null) nbt.method_25927("FalcoPilot197", getShifterUUID());
        nbt.method_10556("FalcoNatural197", naturalNpc);
        nbt.method_10544("FalcoCooldown197", flightCooldown);
    }

    /**
     * A missing pilot UUID falls back to the NPC owner. Clearing cooldownOwner makes the next
     * pilot's tags be read again. stopFlight makes every loaded titan start grounded.
     */
    @Override public void method_5749(class_2487 nbt) {
        super.method_5749(nbt); npcOwner = nbt.method_25928("FalcoNpc197") ? nbt.method_25926("FalcoNpc197") : null;
        if (nbt.method_25928("FalcoPilot197")) setShifterUUID(nbt.method_25926("FalcoPilot197")); else if (npcOwner != null) setShifterUUID(npcOwner);
        naturalNpc = nbt.method_10577("FalcoNatural197"); flightCooldown = nbt.method_10537("FalcoCooldown197");
        field_6011.method_12778(FLIGHT_CD, flightCooldown); cooldownOwner = null; stopFlight(); restored = false;
    }

    @Override public void hurtFromNape(class_1282 source, float amount) {
        // Runs only on the server and only without a pilot.
        float previous = method_6032(); super.hurtFromNape(source, amount); if (method_37908().method_8608() || pilot() != null) return;
        if (isDefeated() || isTransforming() || isNapeHardened()) return;
        // If the parent call left health unchanged for a positive hit, it removes the larger of 1
        // and maximum health divided by the configured nape hits. At 200 health and 4 hits, that
        // is 50 per strike. Health at or below 1.01 then runs the death handling.
        if (method_6032() >= previous && !(amount <= 0.0F)) method_6033(Math.max(0.0F, previous - Math.max(1.0F, method_6063() / Math.max(getConfigNapeHits(), 1))));
        if (!(method_6032() > 1.01F)) method_6078(source);
    }
}
