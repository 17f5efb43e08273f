/*
 * Reworks what happens after a Colossal transforms. The HEAD hook of onPlayerShift sets a suppress
 * flag from CalnoNorTitanExplosionControl. The ModifyArg and Redirect hooks use that flag to
 * shrink or empty the shockwave entity query and to mute the sound, and the RETURN hook arms
 * explosionPhase and clears the flag. Each call to processExplosionPhase is then replaced by one
 * step: a cloud pulse, one blast band, one surface band, or a scatter of fire. At most two steps
 * run per level per world tick. Summoned Colossals and those tagged "calnonor_rumbling_colossal"
 * do no swing, kick, drag, tear or path terrain damage.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;
import daot.DannysAot;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanExplosionControl;
import calnonor.aot.bridge.FoundingTerrainNukeBridge;
import calnonor.aot.performance.ColossalSteamPolicy344;

/**
 * Takes over the Colossal's processExplosionPhase so terrain work is spread over many ticks. It
 * also gates the transformation shockwave and sound, and blocks terrain damage from summoned or
 * "calnonor_rumbling_colossal" Colossals.
 */
@Mixin(ColossalTitanEntity.class)
public abstract class ColossalSpawnPerformanceMixin implements FoundingTerrainNukeBridge {
    /**
     * Shadowed target state. explosionPhase is the step counter: 0 or less is idle, and 1 to 63
     * picks a step. The three centre coordinates anchor every band. nukeDebrisSpawned is raised to
     * 500 whenever the sequence is armed or skipped.
     */
    @Shadow private int explosionPhase;
    @Shadow private double explosionCenterX;
    @Shadow private double explosionCenterY;
    @Shadow private double explosionCenterZ;
    @Shadow private int nukeDebrisSpawned;
    @Shadow private boolean crouchShifted;
    @Shadow private int lastAttackNumber;

    /**
     * Caps on the shockwave box inflation. They go through Math.min, so they can only shrink the
     * target's own radius, never enlarge it.
     */
    @Unique private static final double CALNONOR_NORMAL_COLOSSAL_SHOCKWAVE_QUERY_RADIUS = 64.0D;
    @Unique private static final double CALNONOR_FOUNDING_SHOCKWAVE_QUERY_RADIUS = 96.0D;

    /**
     * 30 blast bands, then 32 surface bands, then one fire step, so CALNONOR_TERRAIN_TOTAL_PHASES
     * is 63 and the last step is phase 63.
     */
    @Unique private static final int CALNONOR_TERRAIN_BLAST_PHASES = 30;
    @Unique private static final int CALNONOR_TERRAIN_SURFACE_PHASES = 32;
    @Unique private static final int CALNONOR_TERRAIN_TOTAL_PHASES = CALNONOR_TERRAIN_BLAST_PHASES + CALNONOR_TERRAIN_SURFACE_PHASES + 1;
    /**
     * Per-level budget as {last world tick seen, steps run in that tick}. Weak keys let a level's
     * entry be dropped once the level is no longer strongly referenced.
     */
    @Unique private static final Map<class_3218, long[]> CALNONOR_ACTIVE_BLAST_BUDGET = new WeakHashMap<>();
    @Unique private static final int CALNONOR_MAX_CONCURRENT_BLAST_BANDS = 2;

    @Unique private static final int CALNONOR_STEAM_PARTICLE_SAMPLE_RATE = 10;

    @Unique private int calnonor$steamParticleSequence;
    /**
     * Cell on a two-block grid where path breaking last ran, so a Colossal that has not moved to a
     * new cell breaks nothing more.
     */
    @Unique private class_2338 calnonor$lastPathBreachCell;
    /**
     * Shared by the HEAD, ModifyArg, Redirect and RETURN hooks of one onPlayerShift call, and
     * reset to false on every exit of the RETURN hook.
     */
    @Unique private boolean calnonor$suppressTransformationExplosion;

    @Inject(method = "onPlayerShift", at = @At("HEAD"), require = 0)
    private void calnonor$captureTransformationExplosionPolicy(class_1657 player, CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        // Suppression is only set when the level's field_9236 flag is false and the explosion
        // control denies this player. Otherwise the transformation runs as the target wrote it.
        calnonor$suppressTransformationExplosion = !self.method_37908().field_9236
            && !CalnoNorTitanExplosionControl.allows(self.method_37908(), player);
    }

    @ModifyArg(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_238;method_1014(D)Lnet/minecraft/class_238;"), require = 0)
    private double calnonor$capTransformationShockwaveEntityQuery(double originalRadius) {
        // A suppressed blast inflates the box by 0. Otherwise a radius of 150 becomes 64 for a
        // normal Colossal or 96 for a founding one, and a radius of 40 stays 40.
        if (calnonor$suppressTransformationExplosion) return 0.0D;
        return (Object)this instanceof CalnoNorFoundingTitanEntity
            ? Math.min(originalRadius, CALNONOR_FOUNDING_SHOCKWAVE_QUERY_RADIUS)
            : Math.min(originalRadius, CALNONOR_NORMAL_COLOSSAL_SHOCKWAVE_QUERY_RADIUS);
    }

    @Redirect(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8335(Lnet/minecraft/class_1297;Lnet/minecraft/class_238;)Ljava/util/List;"), require = 0)
    private List<class_1297> calnonor$gateTransformationShockwaveEntities(class_3218 level, class_1297 except, class_238 box) {
        // An empty list means the shockwave loop in onPlayerShift has no entities to act on.
        return calnonor$suppressTransformationExplosion ? List.of() : level.method_8335(except, box);
    }

    @Redirect(method = "onPlayerShift", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_43128(Lnet/minecraft/class_1657;DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FF)V"), require = 0)
    private void calnonor$gateTransformationExplosionSound(
        class_1937 level,
        class_1657 source,
        double x,
        double y,
        double z,
        class_3414 sound,
        class_3419 soundSource,
        float volume,
        float pitch
    ) {
        // The sound plays with its original arguments only when the blast is not suppressed.
        if (!calnonor$suppressTransformationExplosion) {
            level.method_43128(source, x, y, z, sound, soundSource, volume, pitch);
        }
    }

    /**
     * Bridge entry for arming a terrain sequence at a given point. A denied titan is disarmed
     * instead, and an allowed one starts at phase 1 so the next processExplosionPhase runs the
     * first blast band.
     */
    @Override
    public void calnonor$armFoundingTerrainNuke(double x, double y, double z) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        if (!CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            return;
        }
        explosionCenterX = x;
        explosionCenterY = y;
        explosionCenterZ = z;
        nukeDebrisSpawned = 500;
        explosionPhase = 1;
    }

    @Inject(method = "processExplosionPhase", at = @At("HEAD"), cancellable = true)
    private void calnonor$spreadColossalTerrainWork(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        // Each guard below cancels the native body. The summoned and denied cases also pin
        // nukeDebrisSpawned at 500, and every guard except the idle one also clears the phase.
        if (FoundingColossalSummonManager.isSummoned(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            ci.cancel();
            return;
        }
        if (!CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            ci.cancel();
            return;
        }
        // Band work needs a class_3218 level. Any other level just drops the sequence.
        if (!(self.method_37908() instanceof class_3218 level)) {
            explosionPhase = 0;
            ci.cancel();
            return;
        }

        int phase = explosionPhase;
        // Idle Colossals still cancel, so the native phase logic never runs.
        if (phase <= 0) {
            ci.cancel();
            return;
        }

        if (crouchShifted) {
            // Crouch shifts never run the terrain sequence.
            explosionPhase = 0;
            ci.cancel();
            return;
        }

        // Limits how many terrain bands run per level per tick.
        long[] budget = CALNONOR_ACTIVE_BLAST_BUDGET.computeIfAbsent(level, ignored -> new long[] {Long.MIN_VALUE, 0L});
        long worldTick = level.method_8510();
        if (budget[0] != worldTick) {
            budget[0] = worldTick;
            budget[1] = 0L;
        }
        // A third Colossal stepping in the same world tick returns without advancing its phase.
        // Its next call retries the same step, so the work is delayed but never skipped.
        if (budget[1] >= CALNONOR_MAX_CONCURRENT_BLAST_BANDS) {
            ci.cancel();
            return;
        }
        budget[1]++;
        // Raised rather than assigned, so a larger existing count is kept.
        if (nukeDebrisSpawned < 500) nukeDebrisSpawned = 500;

        boolean canGrief = DannysAot.isTitanGriefingEnabled(self.method_37908())
            && DannysAot.isShifterExplosionDamageEnabled(self.method_37908())
            && !crouchShifted;

        ColossalNukeInvoker nativeNuke = (ColossalNukeInvoker)this;

        // Clouds pulse on phase 1, on every multiple of 5, and on phase 63. They appear even when
        // griefing is off.
        if (!crouchShifted && (phase == 1 || phase % 5 == 0 || phase == CALNONOR_TERRAIN_TOTAL_PHASES)) {
            // Maps phases 1 to 63 onto cloud sizes 1 to 20 with integer division. Phase 1 gives 1,
            // phase 30 gives 1 + 29*19/62 = 9, and phase 63 gives 20.
            int visualPhase = 1 + (int)(((long)(phase - 1) * 19L) / Math.max(1, CALNONOR_TERRAIN_TOTAL_PHASES - 1));
            nativeNuke.calnonor$emitNukeCloud(level, explosionCenterX, explosionCenterY, explosionCenterZ, Math.min(20, visualPhase));
        }

        if (canGrief) {
            if (phase <= CALNONOR_TERRAIN_BLAST_PHASES) {
                int index = phase - 1;
                // Phase p clears offsets -120+8(p-1) to start+7. Phase 1 covers -120 to -113. The
                // last band, phase 30, starts at 112 and is stretched to 120, so -120 to 120 is
                // covered with no gap.
                int start = -120 + index * 8;
                int end = (index == CALNONOR_TERRAIN_BLAST_PHASES - 1) ? 120 : Math.min(120, start + 7);
                nativeNuke.calnonor$blastClearBand(level, explosionCenterX, explosionCenterY, explosionCenterZ, start, end);
            } else if (phase <= CALNONOR_TERRAIN_BLAST_PHASES + CALNONOR_TERRAIN_SURFACE_PHASES) {
                int index = phase - CALNONOR_TERRAIN_BLAST_PHASES - 1;
                // Phases 31 to 62 convert ten-wide bands from -160 upward. Phase 31 covers -160 to
                // -151, and phase 62 starts at 150 and is stretched to 160.
                int start = -160 + index * 10;
                int end = (index == CALNONOR_TERRAIN_SURFACE_PHASES - 1) ? 160 : Math.min(160, start + 9);
                nativeNuke.calnonor$convertSurfaceBand(explosionCenterX, explosionCenterY, explosionCenterZ, start, end);
            } else {
                // Only phase 63 reaches here. It scatters fire once, as the final step.
                calnonor$lightweightTransformationFire(level, explosionCenterX, explosionCenterZ);
            }
        }

        // Phase 63 resets to idle, so each armed sequence runs exactly once unless re-armed.
        if (phase >= CALNONOR_TERRAIN_TOTAL_PHASES) {
            explosionPhase = 0;
        } else {
            explosionPhase = phase + 1;
        }
        // Always cancels, so the native terrain body never runs alongside the phased steps.
        ci.cancel();
    }

    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Ldaot/ColossalTitanEntity;breakBlocksInPath()V"), require = 0)
    private void calnonor$throttleNormalColossalPathGrief(ColossalTitanEntity self) {
        // Summoned and rumbling-tagged Colossals never break blocks in their path.
        if (FoundingColossalSummonManager.isSummoned(self) || self.method_5752().contains("calnonor_rumbling_colossal")) return;
        // Runs only when the low three bits of field_6012 are zero, which is one value in eight.
        if ((self.field_6012 & 7) != 0) return;
        // The position is halved and floored: x = 10.7 gives cell 5, and x = 11.9 also gives 5.
        // Breaking repeats only after the Colossal crosses into a new two-block cell.
        class_2338 cell = class_2338.method_49637(Math.floor(self.method_23317() / 2.0D), Math.floor(self.method_23318() / 2.0D), Math.floor(self.method_23321() / 2.0D));
        if (cell.equals(calnonor$lastPathBreachCell)) return;
        calnonor$lastPathBreachCell = cell;
        ((ColossalNukeInvoker)this).calnonor$breakBlocksInPath();
    }

    @Inject(method = "triggerAttack", at = @At("HEAD"), require = 0)
    private void calnonor$commandSummonAttackCycle(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        // For summoned or tagged Colossals, a last attack number of 2 is reset to 0 before the
        // target's own triggerAttack reads it.
        if ((FoundingColossalSummonManager.isSummoned(self) || self.method_5752().contains("calnonor_rumbling_colossal")) && lastAttackNumber == 2) {
            lastAttackNumber = 0;
        }
    }

    /**
     * This hook and the next three share the same test. Summoned or rumbling-tagged Colossals skip
     * swing, kick, arm-drag and surface-tear terrain work, while the attacks themselves still run.
     */
    @Inject(method = "destroyBlocksAlongSwing", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonSwingTerrain(float progress, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity)(Object)this) || ((ColossalTitanEntity)(Object)this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "carveKickBreach", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonKickTerrain(class_3218 level, double dirX, double dirZ, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity)(Object)this) || ((ColossalTitanEntity)(Object)this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "performArmDragTerrain", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonArmDragTerrain(boolean heavy, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity)(Object)this) || ((ColossalTitanEntity)(Object)this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "tearSurfaceAround", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$disableSummonSurfaceTear(class_3218 level, int x, int y, int z, CallbackInfo ci) {
        if (FoundingColossalSummonManager.isSummoned((ColossalTitanEntity)(Object)this) || ((ColossalTitanEntity)(Object)this).method_5752().contains("calnonor_rumbling_colossal")) ci.cancel();
    }

    @Inject(method = "sendSteamParticle", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$sampleNormalColossalSteamPackets(
        class_3218 level,
        class_2394 particle,
        double x,
        double y,
        double z,
        double velocityX,
        double velocityY,
        double velocityZ,
        CallbackInfo ci
    ) {
        // ColossalSteamPolicy344 decides whether this steam packet is cancelled.
        ColossalSteamPolicy344.filter(this, ci);
    }


    @Unique
    private void calnonor$lightweightTransformationFire(class_3218 level, double centerX, double centerZ) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        int cx = (int)Math.floor(centerX);
        int cz = (int)Math.floor(centerZ);
        for (int i = 0; i < 120; i++) {
            double angle = self.method_59922().method_43058() * Math.PI * 2.0D;
            double radius = 12.0D + self.method_59922().method_43058() * 108.0D;
            int x = cx + (int)Math.round(Math.cos(angle) * radius);
            int z = cz + (int)Math.round(Math.sin(angle) * radius);
            // A column is skipped when method_22340 is false for its bottom position.
            if (!level.method_22340(new class_2338(x, level.method_31607(), z))) continue;
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 fire = new class_2338(x, y, z);
            class_2338 floor = fire.method_10074();
            // A block is placed at the heightmap top only if that spot passes method_26215 and the
            // block below has a method_26206 upper face. Each qualifying spot then gets a 55%
            // roll, and flag 3 is passed to method_8652.
            if (level.method_8320(fire).method_26215() && level.method_8320(floor).method_26206(level, floor, class_2350.field_11036) && self.method_59922().method_43057() < 0.55F) {
                level.method_8652(fire, class_2246.field_10036.method_9564(), 3);
            }
        }
    }

    @Inject(method = "onPlayerShift", at = @At("RETURN"))
    private void calnonor$finishSpawnWithoutTerrainNuke(class_1657 player, CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity)(Object)this;
        // When field_9236 is true, this only clears the flag, so that side never arms terrain
        // work.
        if (self.method_37908().field_9236) {
            calnonor$suppressTransformationExplosion = false;
            return;
        }

        // A suppressed or denied transformation disarms any phase the target set.
        if (calnonor$suppressTransformationExplosion || !CalnoNorTitanExplosionControl.allowsForTitan(self)) {
            explosionPhase = 0;
            nukeDebrisSpawned = 500;
            calnonor$suppressTransformationExplosion = false;
            return;
        }

        // Arms the phased terrain sequence and, for a normal Colossal, shows the transformation burst.
        nukeDebrisSpawned = 500;
        // An already running phase is kept. A crouch shift is never armed, which matches the
        // crouch guard in processExplosionPhase.
        if (explosionPhase <= 0 && !crouchShifted) explosionPhase = 1;
        // Founding Colossals get the phased terrain but no burst particles.
        if ((Object)this instanceof CalnoNorFoundingTitanEntity) {
            calnonor$suppressTransformationExplosion = false;
            return;
        }
        if (!(self.method_37908() instanceof class_3218 level)) {
            calnonor$suppressTransformationExplosion = false;
            return;
        }

        double x = self.method_23317();
        // The burst sits above the feet by 35% of the height, capped at 22. Height 50 gives +17.5,
        // and height 80 gives +22.
        double y = self.method_23318() + Math.min(22.0D, self.method_17682() * 0.35D);
        double z = self.method_23321();
        level.method_14199(class_2398.field_11221, x, y, z, 2, 7.0D, 10.0D, 7.0D, 0.035D);
        level.method_14199(class_2398.field_11237, x, y, z, 22, 9.0D, 14.0D, 9.0D, 0.02D);
        level.method_14199(class_2398.field_11204, x, y, z, 26, 10.0D, 13.0D, 10.0D, 0.05D);
        calnonor$suppressTransformationExplosion = false;
    }
}
