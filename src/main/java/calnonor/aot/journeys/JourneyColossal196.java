/*
 * Defines the colossal that fights during an arena's phase 3: it walks toward the arena owner,
 * swings on a cooldown, and stays tied to its site entity. Its height (22 to 32 when loaded) and
 * the tick its last attack started are kept in tracked data. Size, animation clip and pose time
 * are all worked out from these two values. Each server tick it keeps one nape entity spawned and
 * moved to match it, and napeCut205 turns cuts on that nape into damage by share of health.
 */
package calnonor.aot.journeys;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import calnonor.aot.skill.FounderCombat187;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class JourneyColossal196 extends class_1308 implements GeoEntity {
    /**
     * Body height in blocks, tracked so the client can size and scale the entity; it defaults to
     * 22.
     */
    private static final class_2940<Integer> HEIGHT = class_2945.method_12791(JourneyColossal196.class,
            class_2943.field_13327);
    /**
     * World time when the last swing started; the default of -1000 makes attackAge large at spawn,
     * so no swing seems active and one can start at once.
     */
    private static final class_2940<Long> ATTACK = class_2945.method_12791(JourneyColossal196.class,
            class_2943.field_39965);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private JourneyColossalNapeEntity205 nape205;

    public JourneyColossal196(class_1299<? extends JourneyColossal196> type, class_1937 level) {
        super(type, level);
        this.method_5977(true);
        this.method_5971();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HEIGHT, 22);
        builder.method_56912(ATTACK, -1000L);
    }

    /**
     * Saves the source entity's UUID as "anchor" and refreshes the size right away; this height is
     * not clamped, unlike the value read in method_5749.
     */
    public void configure(class_1297 source, int height) {
        JourneyProgress196.set(this, "anchor", source.method_5667());
        this.field_6011.method_12778(HEIGHT, height);
        this.method_18382();
    }

    public int height() {
        return this.field_6011 == null ? 22 : this.field_6011.method_12789(HEIGHT);
    }

    public float visualScale() {
        // A height of 22 gives a scale of about 0.367, and a height of 32 gives about 0.534.
        return this.height() / 59.925625F;
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        // Width is 30% of height, so a height of 22 gives a box 6.6 wide and 22 tall.
        return class_4048.method_18384(this.height() * 0.3F, this.height());
    }

    public int attackAge() {
        // Time since the last swing started, in ticks; values from 0 to 29 mean a swing is under
        // way.
        return (int) (this.method_37908().method_8510() - this.field_6011.method_12789(ATTACK));
    }

    public String clip() {
        // Picks "attack1" during the first 30 ticks of a swing, "walk" when horizontal speed
        // squared is above 0.0001, and "idle" otherwise.
        return this.attackAge() >= 0 && this.attackAge() < 30 ? "attack1" : this.method_18798().method_37267() > 0.0001 ? "walk" : "idle";
    }

    public double poseTicks(float partialTick) {
        // During a swing the pose time starts again at swing start; otherwise it follows the
        // entity's age.
        return this.clip().equals("attack1") ? this.attackAge() + partialTick : this.field_6012 + partialTick;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs on both sides, so a client picks up a synced height change and fixes its box on the
        // next tick.
        if (Math.abs(this.method_17682() - this.height()) > 0.01) this.method_18382();
        if (this.method_37908().field_9236) return;
        // When the colossal is dead or removed, its nape is removed first, so none is left behind.
        if (!this.method_5805() || this.method_31481()) {
            this.removeNape205();
            return;
        }
        class_1297 site = JourneyArena196.site(this);
        if (site == null) {
            this.method_18799(class_243.field_1353);
            return;
        }
        // Once the site has left phase 3, the colossal is discarded.
        if (JourneyProgress196.number(site, "phase") != 3) {
            this.method_31472();
            return;
        }
        this.ensureNape205();
        class_3222 owner = JourneyArena196.owner(site);
        // When the owner is not taking part, the colossal stands still but its nape is kept.
        if (!JourneyArena196.participant(owner, site)) {
            this.method_18799(class_243.field_1353);
            return;
        }
        // A mounted owner is chased through its vehicle
        var target = owner.method_5854() instanceof class_1309 vehicle ? vehicle : owner;
        var toward = target.method_19538().method_1020(this.method_19538());
        double distance = Math.hypot(toward.field_1352, toward.field_1350);
        // Reach grows with height: 22 gives 7.62 blocks and 32 gives 9.72.
        double reach = this.height() * 0.21 + 3.0;
        float yaw = (float) Math.toDegrees(Math.atan2(-toward.field_1352, toward.field_1350));
        this.method_36456(yaw);
        this.field_6283 = yaw;
        // It walks only while farther than 75% of reach (5.715 at height 22) and while no swing is
        // under way, moving 0.22 blocks per tick horizontally, falling 0.08 faster per tick in the
        // air up to 1.0, and moving only when FounderCombat187.loaded accepts the destination.
        if (distance > reach * 0.75 && this.attackAge() > 30) {
            class_243 next = new class_243(toward.field_1352 / Math.max(0.01, distance) * 0.22,
                    this.method_24828() ? 0.0 : Math.max(-1.0, this.method_18798().field_1351 - 0.08),
                    toward.field_1350 / Math.max(0.01, distance) * 0.22);
            if (FounderCombat187.loaded(this.method_37908(), this.method_19538().method_1019(next))) {
                this.method_18799(next);
                this.method_5784(class_1313.field_6308, next);
            }
        } else {
            this.method_18799(class_243.field_1353);
        }
        // A swing starts at most once every 51 ticks; the first hit check comes 12 ticks later,
        // because on this tick attackAge is 0.
        if (distance < reach && this.attackAge() > 50) this.field_6011.method_12778(ATTACK, this.method_37908().method_8510());
        // Damage falls on the single tick where attackAge is 12, and only if the target is still
        // within reach plus 2 and its vertical gap is less than height plus 4; colossi taller than
        // 22 hit for 45 and others for 30.
        if (this.attackAge() == 12 && distance < reach + 2 && Math.abs(target.method_23318() - this.method_23318()) < this.height() + 4) {
            target.method_5643(this.method_48923().method_48812(this), this.height() > 22 ? 45.0F : 30.0F);
        }
        // 11025 is 105 squared, so a colossal more than 105 blocks from its site is teleported
        // back onto it.
        if (this.method_19538().method_1025(site.method_19538()) > 11025.0) this.method_5814(site.method_23317(), site.method_23318(), site.method_23321());
        if (this.nape205 != null) this.nape205.position(this, 1.0F);
    }

    /**
     * Reuses a live nape by moving it into place; otherwise a new one is created, bound and
     * spawned, and the field keeps it only if spawning succeeded, so a failed spawn is tried again
     * next tick.
     */
    public void ensureNape205() {
        if (this.method_37908().field_9236 || !this.method_5805() || this.method_31481()) return;
        if (this.nape205 != null && !this.nape205.method_31481()) {
            this.nape205.position(this, 1.0F);
            return;
        }
        JourneyColossalNapeEntity205 nape = JourneyNapes205.NAPE.method_5883(this.method_37908());
        if (nape == null) return;
        nape.bind(this);
        this.nape205 = this.method_37908().method_8649(nape) ? nape : null;
    }

    private void removeNape205() {
        if (this.nape205 != null) {
            this.nape205.method_31472();
            this.nape205 = null;
        }
    }

    public void napeCut205(class_1282 source, float serverVulnerability) {
        if (!this.method_5805() || this.method_31481()
                || !Float.isFinite(serverVulnerability) || serverVulnerability <= 0) return;
        // Each full unit of vulnerability removes a third of the maximum health
        double maximum = Math.max(1.0F, this.method_6063());
        double next = this.method_6032() - maximum / 3.0 * serverVulnerability;
        // Health at or below the threshold (0.01 for any maximum up to 1000) counts as death, so
        // tiny leftovers from fractional cuts cannot leave the colossal alive.
        if (next <= Math.max(0.01, maximum * 0.00001)) {
            this.method_6033(0.0F);
            this.method_6078(source);
            this.removeNape205();
        } else this.method_6033((float) next);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Removes the nape before the colossal itself, for every removal reason, including the
        // discard in phase changes.
        this.removeNape205();
        super.method_5650(reason);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Attacks from spectators, or from attackers JourneyArena196.friendly accepts, are
        // refused; damage with no attacker goes through.
        return source.method_5529() != null && (source.method_5529().method_7325()
                || JourneyArena196.friendly(this, source.method_5529())) ? false : super.method_5643(source, amount);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("JourneyHeight", this.height());
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // A missing tag reads as 0 and is clamped up to 22; larger saved heights are capped at 32.
        this.field_6011.method_12778(HEIGHT, Math.clamp(tag.method_10550("JourneyHeight"), 22, 32));
    }

    protected int method_6110() { return 0; }
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // The single controller always returns STOP, so GeckoLib plays no animation itself; clip
        // and poseTicks give the pose state.
        registrar.add(new AnimationController<>(this, "journey_colossal_pose", 0, state -> PlayState.STOP));
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
