/*
 * Runs the Cosmic Warhammer effects, and a synced kind chooses the behaviour: kind 0 is a tall
 * pillar that erupts once and later explodes, kind 1 is a blade that travels up to 35 blocks
 * cutting terrain and piercing enemies before exploding, and other kinds only live out their
 * lifetime. configure must be called before the first tick, because owner, body and the eruption
 * set are otherwise null and expired() discards the entity; delay() can push the start back. The
 * server advances each effect in serverStep, while clients only extrapolate kind 1 motion.
 */
package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.settings.SkillTuning232;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicWarhammerEffectEntity extends class_1297 implements GeoEntity {
    /**
     * Synced kind selector, read through kind() for hitbox shape, lifetime and per-tick behaviour.
     */
    private static final class_2940<Integer> KIND = class_2945.method_12791(
            CosmicWarhammerEffectEntity.class, class_2943.field_13327);
    /**
     * World time at which the effect counts as born; age() subtracts it from the current time, so
     * a future value set by delay() makes age negative and pauses serverStep.
     */
    private static final class_2940<Long> BORN = class_2945.method_12791(
            CosmicWarhammerEffectEntity.class, class_2943.field_39965);
    private static final RawAnimation PULSE = RawAnimation.begin().thenLoop("animation.astral.pulse");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private class_3222 owner; private WarhammerTitanEntity body; private UUID ownerId;
    /**
     * erupted comes from configure and can be shared by several effects, so a target is struck
     * once across all of them; pierced belongs to this blade alone.
     */
    private Set<UUID> erupted; private final Set<UUID> pierced = new HashSet<>();
    /**
     * distance and broken accumulate over the blade's flight and cap it at 35 blocks of travel and
     * a 640-block break budget.
     */
    private boolean detonated; private boolean eruptionDone; private double distance; private int broken;

    public CosmicWarhammerEffectEntity(class_1299<? extends CosmicWarhammerEffectEntity> type, class_1937 world) {
        super(type, world); this.method_5875(true);
    }

    public void configure(class_3222 owner, WarhammerTitanEntity body, int kind, Set<UUID> erupted) {
        this.owner = owner; this.body = body; this.erupted = erupted; ownerId = owner.method_5667();
        this.method_5841().method_12778(KIND, kind); this.method_5841().method_12778(BORN, this.method_37908().method_8510());
    }
    public int kind() { return this.method_5841().method_12789(KIND); }
    /**
     * Example: at world time 1000, delay(10) sets birth to 1010, so age() reads -10 and the effect
     * idles for ten ticks before its timers start.
     */
    public void delay(int ticks) { this.method_5841().method_12778(BORN, this.method_37908().method_8510() + ticks); }
    public long age() { return this.method_37908().method_8510() - this.method_5841().method_12789(BORN); }
    /**
     * Hitbox depends on kind: kind 0 is a 4-wide column reaching 9 above the base, every other
     * kind a 14-wide slab 2 high; both extend 0.5 below.
     */
    public class_238 method_5830() { double r = kind() == 0 ? 2.0 : 7.0, h = kind() == 0 ? 9.0 : 2.0; return new class_238(this.method_23317() - r, this.method_23318() - .5, this.method_23321() - r, this.method_23317() + r, this.method_23318() + h, this.method_23321() + r); }
    public boolean ownedBy(UUID uuid) { return uuid.equals(ownerId); }
    /**
     * Also true once the owner dies or changes world, either entity is removed, or age reaches 60
     * ticks for kind 0, 100 for kind 2 and 40 otherwise; a null owner or body, as after loading
     * from save, ends the effect on its first server tick.
     */
    public boolean expired() { return owner == null || body == null || !owner.method_5805() || owner.method_31481() || body.method_31481() || owner.method_51469() != this.method_37908() || age() >= (kind() == 0 ? 60 : kind() == 2 ? 100 : 40); }
    @Override protected void method_5693(class_2945.class_9222 builder) { builder.method_56912(KIND, 0); builder.method_56912(BORN, 0L); }
    private boolean enemy(class_1297 entity) { return CosmicWarhammerCombat.enemy(owner, body, entity); }

    /**
     * Strikes enemies in a 4 by 4 column up to 8 blocks above the centre, and eruptionDone keeps
     * this from repeating on later ticks.
     */
    private void erupt(class_3218 level) {
        if (eruptionDone) return; eruptionDone = true; class_243 c = this.method_19538();
        for (class_1309 hit : level.method_8390(class_1309.class, new class_238(c.field_1352 - 2, c.field_1351 - .5, c.field_1350 - 2, c.field_1352 + 2, c.field_1351 + 8, c.field_1350 + 2), this::enemy)) {
            // Skips once the set holds 64 ids, or when add returns false because this or another
            // effect sharing the set already hit the target.
            if (erupted.size() >= 64 || !erupted.add(hit.method_5667())) continue;
            // Knockback is the horizontal direction from centre to target scaled to 0.5, so
            // targets are pushed outward without lift.
            class_243 lateral = hit.method_19538().method_1020(c); class_243 knockback = new class_243(lateral.field_1352, 0, lateral.field_1350).method_1029().method_1021(.5);
            CosmicWarhammerCombat.hit(owner, body, hit, SkillTuning232.f(140.0F, "cosmic_warhammer.impact_spike", "damage"), knockback, 1.6);
        }
        level.method_14199(class_2398.field_11207, c.field_1352, c.field_1351 + 2, c.field_1350, 24, 1, 3, 1, .03);
    }

    private void explode(class_3218 level) {
        // Guarded so the blast runs once even when a stop and the distance limit coincide, and
        // never on an already removed effect.
        if (detonated || method_31481()) return; detonated = true;
        // Kind 0 blasts one block above its base with the smaller arguments 4 and 1.8; other kinds
        // blast at their position with 6.5 and 2.
        CosmicWarhammerCombat.blast(level, owner, body, method_19538().method_1031(0, kind() == 0 ? 1 : 0, 0), kind() == 0 ? 4F : 6.5F, kind() == 0 ? 1.8F : 2F);
        method_31472();
    }

    private void pierce(class_3218 level, class_243 start, class_243 end) {
        // The search box spans the whole step and widens 5.5 sideways to cover the blade curve,
        // plus 0.6 vertically.
        class_238 box = new class_238(start, end).method_1009(2.75 + 2.75, .60, 2.75 + 2.75);
        for (class_1309 hit : level.method_8390(class_1309.class, box, this::enemy)) {
            // Each target is pierced at most once per blade, and a blade pierces at most 64
            // targets.
            if (pierced.size() >= 64 || pierced.contains(hit.method_5667())) continue;
            class_238 b = hit.method_5829().method_1009(.25, .60, .25); boolean touch = false;
            // Sample offsets along the blade curve and test each swept segment against the target's box.
            for (double s = -5.5; s <= 5.51; s += .4) {
                class_243 offset = CosmicWarhammerSkills.curve(method_18798(), s);
                class_243 a = start.method_1019(offset), e = end.method_1019(offset);
                // A hit counts if either end of the offset segment lies in the inflated target box
                // or the segment crosses it, so a 2.5-block step cannot pass through a thin target
                // unnoticed.
                if (b.method_1006(a) || b.method_1006(e) || b.method_992(a, e).isPresent()) { touch = true; break; }
            }
            if (!touch) continue; pierced.add(hit.method_5667());
            // Knockback follows the blade's direction of travel at length 1.8.
            CosmicWarhammerCombat.hit(owner, body, hit, SkillTuning232.f(240.0F, "cosmic_warhammer.eclipse_cleave", "damage"), method_18798().method_1029().method_1021(1.8), .55);
        }
    }

    public void serverStep(class_3218 level) {
        // Expiry is checked before the birth delay, so a delayed effect whose owner dies is still
        // discarded.
        if (expired()) { method_31472(); return; } if (age() < 0) return;
        // Kind 0 timeline: it erupts from age 4 and explodes and discards itself at age 48, before
        // its 60-tick expiry; in between it emits particles every fourth tick.
        if (kind() == 0) { if (age() >= 4) erupt(level); if (age() >= 48) explode(level); else if (age() % 4 == 0) level.method_14199(class_2398.field_29644, this.method_23317(), this.method_23318() + 4, this.method_23321(), 6, .35, 2, .35, .01); return; }
        // Only kind 1 moves, and only while its velocity is non-negligible; a blade given no
        // velocity waits for expiry.
        if (kind() != 1 || this.method_18798().method_1027() < 1.0E-4) return;
        // The step is 2.5 blocks, trimmed to what remains of 35: with 33.0 travelled the step is
        // 2.0 and lands on the limit.
        class_243 before = this.method_19538(), delta = this.method_18798().method_1029().method_1021(Math.min(2.5, 35.0 - distance));
        // The cut receives what remains of the 640-block budget and may end short of the planned
        // point.
        CosmicWarhammerTerrain.Cut cut = CosmicWarhammerTerrain.cut(level, body, before, before.method_1019(delta), 640 - broken);
        // Pierce is tested up to the actual cut end, so enemies beyond a point where the blade
        // stopped are not hit.
        broken += cut.broken(); pierce(level, before, cut.end()); distance += before.method_1022(cut.end()); this.method_5814(cut.end().field_1352, cut.end().field_1351, cut.end().field_1350); this.field_6007 = true;
        // An unloaded area ends the blade without a blast.
        if (cut.unloaded()) { method_31472(); return; }
        // The 34.9999 threshold absorbs rounding in the summed distances, so a blade that has
        // travelled 35 blocks still detonates.
        if (cut.stopped() || distance >= 34.9999) explode(level); else level.method_14199(class_2398.field_11207, this.method_23317(), this.method_23318(), this.method_23321(), 10, 2, .2, 2, .01);
    }

    /**
     * Clients shift kind 1 by its velocity each tick to mirror the server's step between updates;
     * all game logic runs on the server only.
     */
    @Override public void method_5773() { super.method_5773(); if (this.method_37908().field_9236) { if (kind() == 1) this.method_5814(this.method_23317() + this.method_18798().field_1352, this.method_23318() + this.method_18798().field_1351, this.method_23321() + this.method_18798().field_1350); return; } if (this.method_37908() instanceof class_3218 level) serverStep(level); }
    /**
     * Owner and body are never saved, so a reloaded effect has neither and expires on its first
     * server tick.
     */
    @Override protected void method_5749(class_2487 tag) { owner = null; body = null; }
    @Override protected void method_5652(class_2487 tag) {}
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) { registrar.add(new AnimationController<>(this, "pulse", 0, state -> state.setAndContinue(PULSE))); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
