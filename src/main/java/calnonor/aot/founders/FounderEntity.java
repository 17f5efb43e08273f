/*
 * Runs a rideable founder titan whose size, health, nape hits and model come from a catalog
 * profile. On top of the base titan it adds synced animation clip state, a skill system, and
 * separate weak-point and bone hitbox entities. Each server tick checks for death first, then
 * tickSkills resyncs cooldowns from the pilot's player tags and advances the active skill, then
 * updatePose picks a clip, then hitboxes are respawned and repositioned. Skills start only through
 * activateSkill, which writes the cooldown both to a player tag and to a tracked slot so it
 * outlives the titan. Bone part hits go through hitBodyPart into the damage handler, where one
 * source in one tick counts once.
 */
package calnonor.aot.founders;

import daot.AttackTitanEyeEntity;
import daot.AttackTitanGrabEntity;
import daot.AttackTitanNapeEntity;
import daot.DannysAot;
import daot.FoundingTitanEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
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
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.combat.SpectatorCombat;
import calnonor.aot.family.Suppression;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.settings.SkillStamina227;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.FounderCombat187;
import calnonor.aot.skill.CalnoNorSkillUnlocks;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;

public class FounderEntity extends FoundingTitanEntity {
    /**
     * POSE stores an index into CLIPS, and SINCE stores the world time that clip started, so
     * poseTicks gives clip progress on both sides.
     */
    private static final class_2940<Integer> POSE = class_2945.method_12791(FounderEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SINCE = class_2945.method_12791(FounderEntity.class, class_2943.field_13327);
    /**
     * World time until which a skeletal bite blocks another bite and keeps "bite" chosen in
     * updatePose.
     */
    private static final class_2940<Integer> BITE_UNTIL = class_2945.method_12791(FounderEntity.class, class_2943.field_13327);
    /**
     * The order here is part of the synced state, because POSE holds an index into this list;
     * reordering or inserting names changes which clip an existing index plays. clip() clamps bad
     * indices into range, and setClip maps unknown names to index 0 ("idle").
     */
    private static final List<String> CLIPS = List.of("idle", "walk", "run", "shift", "dismount", "death", "attack1", "attack2", "punch", "bite",
            "uri_mercy", "uri_memories", "uri_voice", "karl_wall", "karl_sentinels", "karl_oath",
            "eren_march", "eren_bones", "eren_army", "crouch_enter", "crouch_idle", "crouch_walk", "crouch_exit",
            "guard_enter205", "guard_idle205", "guard_crouch205", "guard_exit205", "jab_r205", "jab_l205");
    // Acción en curso (>0: índice de habilidad + 1) y cooldowns de habilidad
    private static final class_2940<Integer> ACTION = class_2945.method_12791(FounderEntity.class, class_2943.field_13327);
    /**
     * World time the current skill began; actionAge subtracts it from the current time.
     */
    private static final class_2940<Long> ACTION_START = class_2945.method_12791(FounderEntity.class, class_2943.field_39965);
    /**
     * CD0..CD2 and EXTRA_CD hold absolute world times at which each skill slot becomes usable
     * again; cooldownTrack maps slot indices 0 through 7 onto them.
     */
    private static final class_2940<Long> CD0 = class_2945.method_12791(FounderEntity.class, class_2943.field_39965);
    private static final class_2940<Long> CD1 = class_2945.method_12791(FounderEntity.class, class_2943.field_39965);
    private static final class_2940<Long> CD2 = class_2945.method_12791(FounderEntity.class, class_2943.field_39965);
    /**
     * World time until which oath() is true, which scales rider movement by 0.6.
     */
    private static final class_2940<Long> OATH = class_2945.method_12791(FounderEntity.class, class_2943.field_39965);
    /**
     * AIM_YAW and AIM_PITCH are written by updateSkillAim from the pilot's view, with pitch
     * clamped to ±85.
     */
    private static final class_2940<Float> AIM_YAW = class_2945.method_12791(FounderEntity.class, class_2943.field_13320);
    private static final class_2940<Float> AIM_PITCH = class_2945.method_12791(FounderEntity.class, class_2943.field_13320);
    // Ranuras de cooldown 3..7
    private static final List<class_2940<Long>> EXTRA_CD = IntStream.range(0, 5)
            .mapToObj(i -> class_2945.method_12791(FounderEntity.class, class_2943.field_39965)).toList();
    /**
     * Keeps tickSkills to one run per world tick; Long.MIN_VALUE means "not yet this tick", and
     * activateSkill resets it so a new skill ticks on the tick it starts.
     */
    private long lastSkillTick = Long.MIN_VALUE;
    /**
     * UUID of the player whose tags were last copied into the cooldown slots; syncCooldowns skips
     * work while it matches, and shifting or loading clears it to force a reread.
     */
    private UUID cooldownOwner;
    /**
     * Last hit tick per target for the current skill, cleared on every activation; boneHit allows
     * one hit per target every 20 ticks.
     */
    private final Map<UUID, Long> boneHits = new HashMap<>();
    private FounderCatalog.Profile profile;
    /**
     * World time at which a pending bite deals damage, or -1 when none is pending.
     */
    private int biteImpact = -1;
    // Deduplicación de golpe: misma fuente en el mismo tick.
    private class_1282 lastPartSource;
    private long lastPartTick = -1L;
    /**
     * Bone entities spawned for the skeletal model; this entity discards them when it is removed.
     */
    private final List<FounderBodyPart> bodyParts = new ArrayList<>();

    public FounderEntity(class_1299<? extends FounderEntity> type, class_1937 level, FounderCatalog.Profile profile) {
        super(type, level);
        this.profile = profile;
    }

    public FounderCatalog.Profile profile() {
        // A null profile falls back to the first catalog entry, so size, health, id and model are
        // always defined.
        return profile != null ? profile : FounderCatalog.PROFILES.get(0);
    }

    /**
     * The "eren" model bites instead of using melee combos, spawns bone body parts, and uses
     * larger fixed weak points.
     */
    public boolean skeletal() {
        return this.profile().model().equals("eren");
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(POSE, 0);
        builder.method_56912(SINCE, 0);
        builder.method_56912(BITE_UNTIL, 0);
        builder.method_56912(ACTION, 0);
        builder.method_56912(ACTION_START, 0L);
        builder.method_56912(CD0, 0L);
        builder.method_56912(CD1, 0L);
        builder.method_56912(CD2, 0L);
        builder.method_56912(OATH, 0L);
        builder.method_56912(AIM_YAW, 0.0F);
        builder.method_56912(AIM_PITCH, 0.0F);
        for (class_2940<Long> cd : EXTRA_CD) builder.method_56912(cd, 0L);
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        // The same box is returned for every pose, taken straight from the profile.
        FounderCatalog.Profile profile = this.profile();
        return class_4048.method_18384(profile.width(), profile.height());
    }

    protected double getConfigHealth() {
        return this.profile().health();
    }

    @Override
    protected double getHealthMultiplier() {
        return 1.0D;
    }

    protected int getConfigNapeHits() {
        return this.profile().napeHits();
    }

    protected double getAttackReachScale() {
        // Non-skeletal reach grows with height against a base of 15, so a height of 30 gives 2.0;
        // skeletal reach stays at 1.0.
        return skeletal() ? 1.0D : this.profile().height() / 15.0F;
    }

    @Override
    public void triggerAbility(int num) {
        // Sin habilidades por número: los fundadores usan activateSkill.
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller never plays anything itself; the chosen clip and its elapsed time are
        // published through clip() and poseTicks().
        controllers.add(new AnimationController<>(this, "founder_pose", 0, state -> PlayState.STOP));
    }

    public String clip() {
        int index = this.field_6011.method_12789(POSE);
        return CLIPS.get(Math.max(0, Math.min(CLIPS.size() - 1, index)));
    }

    public double poseTicks(float partialTick) {
        // Example: SINCE 100, world time 105, partial tick 0.5 gives 5.5; a SINCE ahead of the
        // clock gives 0.
        return Math.max(0.0F, this.method_37908().method_8510() - this.field_6011.method_12789(SINCE) + partialTick);
    }

    private void setClip(String clip) {
        // The clip is rewritten only when its index changes, so calling this every tick does not
        // restart a running clip.
        int index = CLIPS.indexOf(clip);
        if (index < 0) index = 0;
        if (this.field_6011.method_12789(POSE) != index) {
            String current = this.clip();
            // Must be read before POSE and SINCE change. Switching between crouch_enter and
            // crouch_exit backdates SINCE so the reverse clip picks up where the other left off: 3
            // ticks into crouch_enter, crouch_exit gets SINCE = now - 5, starting at tick 5 of its
            // 8.
            int compensation = (int) Math.min(8.0D, poseTicks(0.0F));
            boolean reverseCrouch = (current.equals("crouch_enter") && clip.equals("crouch_exit"))
                    || (current.equals("crouch_exit") && clip.equals("crouch_enter"));
            this.field_6011.method_12778(POSE, index);
            this.field_6011.method_12778(SINCE, (int) this.method_37908().method_8510() - (reverseCrouch ? 8 - compensation : 0));
        }
    }

    private void restartClip(String clip) {
        setClip(clip);
        // SINCE is reset even when the clip is unchanged, so a second attack that uses the same
        // clip starts over.
        this.field_6011.method_12778(SINCE, (int) this.method_37908().method_8510());
    }

    public boolean operational() {
        // True only when alive, not removed, free of every locked state, and not muted by
        // CosmicAbilitySystem or held by Suppression.
        return this.method_5805() && !this.method_31481() && !this.isDefeated() && !this.isTransforming()
                && !this.isDismounting() && !this.isIncapacitated() && !this.isImpaled()
                && !CosmicAbilitySystem.muted(this) && !Suppression.active(this);
    }

    @Override
    public void triggerAttack() {
        // No melee during a skill, or when the rider is a player in spectator mode.
        if (activeSkill() != null) return;
        if (this.method_5642() instanceof class_1657 rider && rider.method_7325()) return;
        if (!skeletal()) {
            // Non-skeletal titans use the base attack; comparing the state before and after
            // restarts the clip only when an attack begins or its number changes.
            boolean wasAttacking = this.isTitanAttacking();
            int previousAttack = this.getAttackNumber();
            super.triggerAttack();
            if (this.isTitanAttacking()
                    && (!wasAttacking || previousAttack != this.getAttackNumber())) restartClip(meleeClip205());
            return;
        }
        // Skeletal bite at world time 1000: BITE_UNTIL becomes 1024 and biteImpact 1013, so damage
        // lands 13 ticks in and further triggers are ignored until 1024.
        int age = (int) this.method_37908().method_8510();
        if (!operational() || age < this.field_6011.method_12789(BITE_UNTIL)) return;
        this.field_6011.method_12778(BITE_UNTIL, age + 24);
        this.biteImpact = age + 13;
        setClip("bite");
    }

    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
        // Clearing the owner makes the next tickSkills reread cooldown tags from whoever pilots
        // now.
        this.cooldownOwner = null;
        this.nameBoss();
    }

    @Override
    public void spawnHitboxes() {
        // Server only, and never once defeated, removed or out of health. Nape, eye and grab are
        // each created only when missing or removed; if the spawn fails the field stays null, so
        // the next call, every 40 ticks, tries again.
        if (this.method_37908().field_9236 || this.isDefeated() || this.method_31481() || this.method_6032() <= 0.0F) return;
        if (this.napeEntity == null || this.napeEntity.method_31481()) {
            AttackTitanNapeEntity nape = new AttackTitanNapeEntity(DannysAot.ATTACK_TITAN_NAPE, this.method_37908());
            nape.setParentTitan(this);
            positionWeakPoint(nape, false);
            this.napeEntity = this.method_37908().method_8649(nape) ? nape : null;
        }
        if (this.eyeEntity == null || this.eyeEntity.method_31481()) {
            AttackTitanEyeEntity eye = new AttackTitanEyeEntity(DannysAot.ATTACK_TITAN_EYE, this.method_37908());
            eye.setParentTitan(this);
            positionWeakPoint(eye, true);
            this.eyeEntity = this.method_37908().method_8649(eye) ? eye : null;
        }
        if (this.grabHitboxEntity == null || this.grabHitboxEntity.method_31481()) {
            AttackTitanGrabEntity grab = new AttackTitanGrabEntity(DannysAot.ATTACK_TITAN_GRAB, this.method_37908());
            grab.setParentTitan(this);
            this.grabHitboxEntity = this.method_37908().method_8649(grab) ? grab : null;
        }
        this.nameBoss();
    }

    public class_4048 weakPointDimensions(boolean eye) {
        // Full width is twice the size: skeletal 4.2 by 3.2, "karl" 1.9 by 1.4, others 1.5 by 1.4.
        float size = skeletal() ? 2.1F : profile().model().equals("karl") ? 0.95F : 0.75F;
        return class_4048.method_18384(size * 2.0F, skeletal() ? 3.2F : 1.4F);
    }

    public void positionWeakPoint(class_1297 hitbox, boolean eye) {
        class_4048 dimensions = weakPointDimensions(eye);
        // Nape and eye hitboxes refresh their dimensions when their current size is more than
        // 0.001 off the expected one.
        if ((hitbox instanceof AttackTitanNapeEntity || hitbox instanceof AttackTitanEyeEntity) && (Math.abs(hitbox.method_17681() - dimensions.comp_2185()) > 0.001F || Math.abs(hitbox.method_17682() - dimensions.comp_2186()) > 0.001F)) {
            hitbox.method_18382();
        }
        class_243 joint = FounderRig.joint(this, eye ? "eye_hitbox" : "nape_hitbox", 1.0F);
        // These half-widths and heights repeat weakPointDimensions and must change together with
        // it; the box is centred on the rig joint, with its feet at the joint minus half the
        // height.
        double width = skeletal() ? 2.1D : profile().model().equals("karl") ? 0.95D : 0.75D;
        double height = skeletal() ? 3.2D : 1.4D;
        hitbox.method_5814(joint.field_1352, joint.field_1351 - (height / 2.0D), joint.field_1350);
        hitbox.method_5857(new class_238(joint.field_1352 - width, joint.field_1351 - height / 2.0D, joint.field_1350 - width, joint.field_1352 + width, joint.field_1351 + height / 2.0D, joint.field_1350 + width));
    }

    private void nameBoss() {
        // The boss bar title is a translation key built from the profile id; it is refreshed on
        // hitbox spawn, on shift, and every 20 ticks.
        if (this.bossBar != null) this.bossBar.method_5413(class_2561.method_43471("titan.calnonor." + profile().id()));
    }

    public boolean hasGuard205() {
        return profile().model().equals("uri") || profile().model().equals("karl");
    }

    private String meleeClip205() {
        int variant = getAttackNumber();
        // Attack numbers 10 and 11 become jabs only for guard models; 1 and 2 map to their own
        // clips, and every other number plays "punch".
        return hasGuard205() && variant == 10 ? "jab_l205" : hasGuard205() && variant == 11 ? "jab_r205" : variant == 1 ? "attack1" : variant == 2 ? "attack2" : "punch";
    }

    /**
     * Chooses the clip when nothing higher-priority applies. Guard models hold guard_enter for 6
     * ticks while armed, then switch to guard idle or crouch; once unarmed they play guard_exit
     * for 6 ticks before falling through. Non-skeletal crouching works the same way with 8-tick
     * enter and exit clips. Skeletal models skip crouch clips entirely.
     */
    private String movementClip() {
        String current = clip();
        if (hasGuard205()) {
            if (isArmed()) {
                if (current.equals("guard_enter205") && poseTicks(0.0F) < 6.0D) return current;
                if (!current.startsWith("guard_") && !current.startsWith("jab_")) return "guard_enter205";
                return this.method_18276() ? "guard_crouch205" : "guard_idle205";
            }
            if ((current.startsWith("guard_") || current.startsWith("jab_")) && (!current.equals("guard_exit205") || poseTicks(0.0F) < 6.0D)) {
                return "guard_exit205";
            }
        }
        if (!skeletal()) {
            if (this.method_18276()) {
                if (current.equals("crouch_enter") && poseTicks(0.0F) < 8.0D) return current;
                if (current.startsWith("crouch_") && !current.equals("crouch_exit")) return this.isMoving() ? "crouch_walk" : "crouch_idle";
                return "crouch_enter";
            }
            if (current.startsWith("crouch_") && (!current.equals("crouch_exit") || poseTicks(0.0F) < 8.0D)) return "crouch_exit";
        }
        return this.isMoving() ? this.method_5624() ? "run" : "walk" : "idle";
    }

    private void updatePose(int age) {
        // Priority from first to last: death, dismount, shift, active skill, skeletal bite window,
        // non-skeletal melee, then movement.
        setClip(this.isDefeated() ? "death"
                : this.isDismounting() ? "dismount"
                : this.isTransforming() ? "shift"
                : activeSkill() != null ? activeSkill().clip()
                : skeletal() && age < this.field_6011.method_12789(BITE_UNTIL) ? "bite"
                : !skeletal() && this.isTitanAttacking() ? meleeClip205() : movementClip());
    }

    @Override
    public void method_5773() {
        // Terminal antes del tick base.
        if (FounderNape205.terminal(this)) {
            // When FounderNape205 reports a terminal state, the active skill ends, the titan dies,
            // and CalnoNorTitanHealthGuard drops its record, all before the base tick runs.
            stopSkill();
            this.method_6078(this.method_48923().method_48830());
            CalnoNorTitanHealthGuard.forget(this);
        }
        super.method_5773();
        // Everything after this runs on the server only.
        if (this.method_37908().field_9236) return;
        // Vida agotada sin muerte registrada: se fuerza la muerte.
        if (!this.isDefeated() && !this.method_31481() && this.method_6032() <= 0.0F) {
            this.method_6078(this.method_48923().method_48830());
            return;
        }
        if (this.isDefeated()) {
            stopSkill();
            setClip("death");
            return;
        }
        if (this.field_6012 % 20 == 0) nameBoss();
        int age = (int) this.method_37908().method_8510();
        var rider = this.method_5642();
        boolean spectator = rider instanceof class_1657 control && control.method_7325();
        // A spectator rider cancels any pending bite and its lockout.
        if (spectator) {
            biteImpact = -1;
            this.field_6011.method_12778(BITE_UNTIL, 0);
        }
        // Skills tick before the pose is chosen, so a skill that ends this tick gives up its clip
        // in the same update.
        tickSkills();
        updatePose(age);
        // Missing hitboxes are respawned every 40 ticks, but existing weak points move with the
        // rig every tick.
        if (this.field_6012 % 40 == 0) spawnHitboxes();
        if (napeEntity != null && !napeEntity.method_31481()) positionWeakPoint(napeEntity, false);
        if (eyeEntity != null && !eyeEntity.method_31481()) positionWeakPoint(eyeEntity, true);
        if (skeletal() && !this.method_31481()) {
            // Bones spawn once, after the entity has lived more than 2 ticks; failed spawns are
            // skipped, and a non-empty list blocks any later respawn, so it may hold fewer than
            // BONES.
            if (this.bodyParts.isEmpty() && this.field_6012 > 2 && !this.isDefeated()) {
                for (int bone = 0; bone < FounderBodyPart.BONES.size(); bone++) {
                    FounderBodyPart part = FounderEntities.BODY_PART.method_5883(this.method_37908());
                    if (part == null) continue;
                    part.bind(this, bone);
                    if (this.method_37908().method_8649(part)) this.bodyParts.add(part);
                }
            }
            // The bite lands once, at biteImpact, and only if the titan is still operational and
            // not ridden by a spectator.
            if (biteImpact >= 0 && age >= biteImpact) {
                biteImpact = -1;
                if (operational() && !spectator) bite();
            }
        }
    }

    private void bite() {
        class_243 jaw = FounderRig.joint(this, "grab_hitbox", 1.0F);
        // An 8-by-6-by-8 box around the grab joint; each living target other than the titan, its
        // rider, bone parts and its own hitboxes takes 75 damage, each with a fresh source, unless
        // SpectatorCombat blocks it.
        class_238 jaws = new class_238(jaw.field_1352 - 4.0D, jaw.field_1351 - 3.0D, jaw.field_1350 - 4.0D, jaw.field_1352 + 4.0D, jaw.field_1351 + 3.0D, jaw.field_1350 + 4.0D);
        for (class_1309 target : this.method_37908().method_8390(class_1309.class, jaws, e -> e != this && e != this.method_5642() && !(e instanceof FounderBodyPart) && !ownPart(e) && e.method_5805())) {
            class_1282 source = this.method_48923().method_48812(this);
            if (!SpectatorCombat.blocked(source)) target.method_5643(source, 75.0F);
        }
    }

    private boolean ownPart(class_1297 entity) {
        return entity instanceof AttackTitanNapeEntity nape && nape.getParentTitan() == this
                || entity instanceof AttackTitanEyeEntity eye && eye.getParentTitan() == this
                || entity instanceof AttackTitanGrabEntity grab && grab.getParentTitan() == this;
    }

    /**
     * Reenvía al núcleo el golpe recibido por una parte del cuerpo. La misma
     * fuente de daño en el mismo tick solo cuenta una vez, aunque alcance
     * varios huesos.
     */
    public boolean hitBodyPart(class_1282 source, float amount) {
        long tick = this.method_37908().method_8510();
        // The source is compared by reference, so only the very same source object in the same
        // world tick is dropped.
        if (source == lastPartSource && tick == lastPartTick) return false;
        lastPartSource = source;
        lastPartTick = tick;
        return method_5643(source, amount);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Blocked sources and a defeated titan take no damage. Afterwards, on the server, a hit
        // that empties health without a recorded defeat kills the titan with that source.
        if (SpectatorCombat.blocked(source) || this.isDefeated()) return false;
        boolean hurt = super.method_5643(source, amount);
        if (!this.method_37908().field_9236 && !this.isDefeated() && this.method_6032() <= 0.0F) this.method_6078(source);
        return hurt;
    }

    @Override
    public void hurtFromNape(class_1282 source, float amount) {
        // Nape cuts go to FounderNape205, which receives only the source.
        FounderNape205.cut(this, source);
    }

    public void method_5865(class_1297 rider, class_1297.class_4738 callback) {
        if (!this.method_5626(rider)) return;
        // Skeletal riders sit 5 blocks above the entity origin; others sit 1 block below the head
        // joint.
        if (skeletal()) {
            callback.accept(rider, this.method_23317(), this.method_23318() + 5.0D, this.method_23321());
            return;
        }
        class_243 head = FounderRig.joint(this, "head", 1.0F);
        callback.accept(rider, head.field_1352, head.field_1351 - 1.0D, head.field_1350);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Los huesos son entidades aparte: se descartan junto con el núcleo.
        for (FounderBodyPart part : bodyParts) part.method_31472();
        // Clearing the list after discarding stops later calls from touching removed entities.
        bodyParts.clear();
        super.method_5650(reason);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Loading drops the pending bite, the bone list, the active skill, the oath and the
        // cooldown owner, so the loaded titan starts clean and rereads cooldowns from the pilot's
        // tags.
        this.biteImpact = -1;
        this.bodyParts.clear();
        stopSkill();
        this.field_6011.method_12778(OATH, 0L);
        this.cooldownOwner = null;
    }

    public class_3222 pilot() {
        // Returns the rider only if it is a living server player, not in spectator mode, riding
        // this titan, in the same world, and matching the shifter UUID; otherwise null.
        return this.method_5642() instanceof class_3222 player
                && player.method_5805() && !player.method_7325() && player.method_5854() == this
                && player.method_37908() == this.method_37908() && player.method_5667().equals(this.getShifterUUID()) ? player : null;
    }

    public FounderSkillCatalog.Ability activeSkill() {
        // ACTION n refers to ALL index n - 1; 0 or any out-of-range value gives null.
        int index = this.field_6011.method_12789(ACTION) - 1;
        return index >= 0 && index < FounderSkillCatalog.ALL.size() ? FounderSkillCatalog.ALL.get(index) : null;
    }

    public int actionAge() {
        // Floored at 0 in case ACTION_START is ahead of the clock.
        return (int) Math.max(0L, this.method_37908().method_8510() - this.field_6011.method_12789(ACTION_START));
    }

    public float aimYaw() {
        return this.field_6011.method_12789(AIM_YAW);
    }

    public float aimPitch() {
        return this.field_6011.method_12789(AIM_PITCH);
    }

    public void setOath(long until) {
        this.field_6011.method_12778(OATH, until);
    }

    public boolean oath() {
        // The oath holds while the current world time is below OATH.
        return this.field_6011.method_12789(OATH) > this.method_37908().method_8510();
    }

    private class_2940<Long> cooldownTrack(int index) {
        // Valid for indices 0 through 7 only; 3 to 7 map to EXTRA_CD.
        return index == 0 ? CD0 : index == 1 ? CD1 : index == 2 ? CD2 : EXTRA_CD.get(index - 3);
    }

    private String cooldownPrefix(int index) {
        // The tag is this prefix followed by the absolute world time at which the cooldown ends,
        // e.g. prefix + "12345" for slot 2.
        return "calnonor_founder_cd187:" + profile().id() + ":" + index + ":";
    }

    /**
     * Runs only when the pilot changes. For each of this titan's skill slots it takes the largest
     * parseable time among the player's matching tags, or 0 if there is none, and writes it to the
     * slot, so cooldowns follow the player between titans.
     */
    private void syncCooldowns(class_3222 player) {
        if (player.method_5667().equals(cooldownOwner)) return;
        cooldownOwner = player.method_5667();
        for (int index = 0; index < FounderSkillCatalog.forTitan(profile().id()).size(); index++) {
            long latest = 0L;
            String prefix = cooldownPrefix(index);
            for (String tag : player.method_5752()) {
                if (tag.startsWith(prefix)) try {
                    latest = Math.max(latest, Long.parseLong(tag.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                }
            }
            this.field_6011.method_12778(cooldownTrack(index), latest);
        }
    }

    public int skillCooldown(String id) {
        FounderSkillCatalog.Ability skill = FounderSkillCatalog.find(id);
        // Remaining ticks, clamped between 0 and Integer.MAX_VALUE: a slot holding 1200 at time
        // 1000 gives 200. Unknown skills and other titans' skills give 0.
        return skill != null && skill.titan().equals(profile().id())
                ? (int) Math.min(Integer.MAX_VALUE, Math.max(0L, this.field_6011.method_12789(cooldownTrack(FounderSkillCatalog.index(skill))) - this.method_37908().method_8510())) : 0;
    }

    private void updateSkillAim(class_3222 player) {
        // Non-finite yaw or pitch leaves the aim and rotation untouched; otherwise body, yaw and
        // pitch all turn to match the pilot.
        float yaw = player.method_36454(), pitch = Math.max(-85.0F, Math.min(85.0F, player.method_36455()));
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) return;
        this.field_6011.method_12778(AIM_YAW, yaw);
        this.field_6011.method_12778(AIM_PITCH, pitch);
        this.field_6283 = yaw;
        this.method_36456(yaw);
        this.method_36457(pitch);
    }

    public boolean activateSkill(class_3222 player, String id) {
        FounderSkillCatalog.Ability skill = FounderSkillCatalog.find(id);
        // Cheap rejections come first. Cooldowns are synced from tags before skillCooldown reads
        // the slot, so a new pilot's own cooldowns apply.
        if (this.method_37908().field_9236 || skill == null || !skill.titan().equals(profile().id())
                || !FounderCombat187.valid(this, player) || activeSkill() != null || this.isTitanAttacking()) return false;
        syncCooldowns(player);
        if (skillCooldown(id) > 0 || CalnoNorPlayerProgression.getLevel(player) < profile().level()
                || !CalnoNorSkillUnlocks.isUnlocked(player, profile().id(), id)
                || !FounderSkillEngine.room(this, skill) || !FounderCombat187.loaded(this.method_37908(), this.method_19538())) return false;
        // Aim is updated before the eren_bones check, because aimedGround depends on the new aim.
        updateSkillAim(player);
        if (skill.clip().equals("eren_bones") && FounderCombat187.aimedGround(this) == null) return false;
        // Cost is maximum stamina times the skill's fraction: with 100 and 0.25, cost is 25, and
        // the 0.001 allowance still accepts 24.9995.
        float cost = ModNetworking.getMaxStaminaForPlayer(player) * SkillStamina227.founder(skill);
        if (ModNetworking.getStamina(player.method_5667()) + 0.001F < cost) return false;
        long now = this.method_37908().method_8510();
        long until = now + skill.cooldown();
        int index = FounderSkillCatalog.index(skill);
        String prefix = cooldownPrefix(index);
        // Matching tags are copied into a list before removal, so the tag set is not changed while
        // it is being streamed.
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(player::method_5738);
        player.method_5780(prefix + until);
        this.field_6011.method_12778(cooldownTrack(index), until);
        ModNetworking.drainStamina(player.method_5667(), cost);
        boneHits.clear();
        // ACTION stores the skill's global index in ALL, plus one, while the cooldown slot uses
        // the per-titan index from FounderSkillCatalog.index.
        this.field_6011.method_12778(ACTION, FounderSkillCatalog.ALL.indexOf(skill) + 1);
        this.field_6011.method_12778(ACTION_START, now);
        setClip(skill.clip());
        lastSkillTick = Long.MIN_VALUE;
        return true;
    }

    public void stopSkill() {
        this.field_6011.method_12778(ACTION, 0);
    }

    /**
     * Runs at most once per world tick. A skill whose pilot no longer passes
     * FounderCombat187.valid (including a null pilot) is stopped. Aim follows the pilot until the
     * impact tick, or for the whole cast for eren_march and spin skills. The impact runs only on
     * the tick where age equals impact, and the skill ends once age reaches cast.
     */
    public void tickSkills() {
        long now = this.method_37908().method_8510();
        if (lastSkillTick == now) return;
        lastSkillTick = now;
        class_3222 player = pilot();
        if (player != null) syncCooldowns(player);
        FounderSkillCatalog.Ability skill = activeSkill();
        if (skill == null) return;
        if (!FounderCombat187.valid(this, player)) {
            stopSkill();
            return;
        }
        int age = actionAge();
        if (age <= skill.impact() || skill.clip().equals("eren_march") || WarhammerSkills201.spin(skill)) updateSkillAim(player);
        if (age == skill.impact()) FounderSkillEngine.impact(this, player, skill);
        if (this instanceof FoundingWarhammer195 warhammer) WarhammerSkills201.tick(warhammer, player, skill, age);
        if (skill.clip().equals("eren_march")) FounderSkillEngine.march(this, player, age);
        if (age >= skill.cast()) stopSkill();
    }

    public boolean boneHit(UUID monster, long tick) {
        Long last = boneHits.get(monster);
        // A target hit at tick 100 is refused at 110 and accepted again at 120.
        if (last != null && tick - last < 20L) return false;
        boneHits.put(monster, tick);
        return true;
    }

    @Override
    protected class_243 method_49482(class_1657 controller, class_243 input) {
        // Riding input is ignored while a non-spin skill runs, and movement is scaled by 0.6 while
        // the oath holds.
        if (activeSkill() != null && !WarhammerSkills201.spin(activeSkill())) return class_243.field_1353;
        class_243 movement = super.method_49482(controller, input);
        return oath() ? movement.method_1021(0.6D) : movement;
    }
}
