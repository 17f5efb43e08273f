package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.RockProjectileEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TitanEntity;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.rules.NativeTitanBase211;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.cosmic.CosmicEntityAccess;

/**
 * Central scaling of damage dealt to shifter titans: the attacking titan's own rule, the rider's
 * family bonus on the way out and the hurt titan's rider's family factor on the way in.
 */
public final class CalnoNorTitanDamageBalancer {
    /**
     * Set while hurtExact deals its damage, so modify passes that amount through untouched.
     */
    private static final ThreadLocal<Boolean> EXACT = ThreadLocal.withInitial(() -> false);
    /**
     * The titan whose nape hit applyNapeAmount scaled last, until the hurt that hit leads to takes
     * it (takeNapeHit).
     */
    private static final ThreadLocal<class_1309> NAPE = new ThreadLocal<>();

    private CalnoNorTitanDamageBalancer() {
    }

    public static float modify(class_1309 target, class_1282 source, float amount) {
        if (EXACT.get() || target == null || source == null || amount <= 0.0F) return amount;
        class_1297 direct = source.method_5526();
        // Projectiles and riders resolve to the titan body that stands behind the hit.
        class_1297 actor = NativeTitanBase211.actor(source.method_5529() != null ? source.method_5529() : direct);
        if (isPowerClassHitKill(actor, target, amount)) return Math.max(amount, target.method_6032());
        class_3222 owner = CalnoNorPlayerTitanOwner.rider(actor);
        float result;
        if (direct instanceof RockProjectileEntity || direct instanceof WarhammerSpikeEntity) {
            result = direct instanceof RockProjectileEntity rock ? rockDamage(target, rock, amount)
                : spikeDamage(target, (WarhammerSpikeEntity) direct, amount);
            if (owner != null) result *= CalnoNorFamilySystem.titanOutgoingMultiplier(owner, CalnoNorTitanBalance.keyOf(actor));
        } else {
            result = melee(target, actor, amount) * KilowogEnergyFistAbility.damageMultiplier(actor, source);
            if (owner != null) result *= CalnoNorFamilySystem.titanOutgoingMultiplier(owner, CalnoNorTitanBalance.keyOf(actor));
        }
        // A cosmic rider's hits feed and spend its fury.
        if (owner != null) result = CosmicAbilitySystem.onCombat(target, actor, owner, result, actor instanceof CosmicEntityAccess cosmic && cosmic.calnonor$isCosmic());
        return applyIncoming(target, result);
    }

    /**
     * Nape damage skips the titan rules and keeps only the attacking rider's family bonus.
     */
    public static float applyNapeAmount(class_1309 titan, class_1282 source, float amount) {
        NAPE.set(titan);
        if (EXACT.get() || source == null || amount <= 0.0F) return amount;
        class_1297 actor = NativeTitanBase211.actor(source.method_5529() != null ? source.method_5529() : source.method_5526());
        class_3222 owner = CalnoNorPlayerTitanOwner.rider(actor);
        if (owner == null) return amount;
        return amount * CalnoNorFamilySystem.titanOutgoingMultiplier(owner, CalnoNorTitanBalance.keyOf(actor));
    }

    /**
     * Whether this hurt of the titan is the nape hit applyNapeAmount scaled; the mark is taken once.
     */
    public static boolean takeNapeHit(class_1309 titan) {
        if (titan == null || NAPE.get() != titan) return false;
        NAPE.remove();
        return true;
    }

    /**
     * A ridden titan takes damage scaled by its rider's family.
     */
    public static float applyIncoming(class_1309 target, float amount) {
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(target);
        if (rider == null) return amount;
        return amount * CalnoNorFamilySystem.titanIncomingMultiplier(rider, CalnoNorTitanBalance.keyOf(target));
    }

    /**
     * Deals exactly this amount: the invulnerability window is cleared and the balancer leaves the
     * amount alone.
     */
    public static void hurtExact(class_1309 target, class_1282 source, float amount) {
        if (target == null || amount <= 0.0F) return;
        boolean old = EXACT.get();
        EXACT.set(true);
        try {
            target.field_6008 = 0;
            target.method_5643(source, amount);
        } finally {
            EXACT.set(old);
        }
    }

    /**
     * A shifter titan's hit fells a pure titan outright.
     */
    public static boolean isPowerClassHitKill(class_1297 source, class_1309 target, float damage) {
        return source instanceof ShifterTitan && target != null && !(target instanceof ShifterTitan)
            && (Object) target instanceof TitanEntity && damage > 0.0F;
    }

    private static float melee(class_1309 target, class_1297 actor, float amount) {
        // Subclasses are tested before their bases: Four Arms and Jaw are Attack bodies,
        // Platinum is an Armored body.
        if (actor instanceof FourArmsTitanEntity fourArms) return fourArmsDamage(target, fourArms, amount);
        if (actor instanceof TestShifterTitanEntity jaw) return jawDamage(target, jaw, amount);
        if (actor instanceof AttackTitanEntity attack) return attackDamage(target, attack, amount);
        if (actor instanceof FemaleTitanEntity female) return femaleDamage(target, female, amount);
        if (actor instanceof PlatinumArmoredTitanEntity platinum) return armoredDamage(target, platinum, amount, true);
        if (actor instanceof ArmoredTitanEntity armored) return armoredDamage(target, armored, amount, false);
        if (actor instanceof WarhammerTitanEntity warhammer) return warhammerDamage(target, warhammer, amount);
        if (actor instanceof BeastTitanEntity beast) return beastDamage(target, beast, amount);
        if (actor instanceof ColossalTitanEntity colossal) return colossalDamage(target, colossal, amount);
        return amount;
    }

    /**
     * Berserk raises every Attack Titan hit by the configured multiplier.
     */
    public static float attackDamage(class_1309 target, AttackTitanEntity titan, float damage) {
        if (titan instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive()) {
            damage *= (float) CalnoNorTitanBalance.get().attackAbilities.berserkOutgoingMultiplier;
        }
        return capHuman(target, damage);
    }

    public static float fourArmsDamage(class_1309 target, FourArmsTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    public static float femaleDamage(class_1309 target, FemaleTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    public static float jawDamage(class_1309 target, TestShifterTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    /**
     * The Platinum body hits as hard as its own base damage against the Armored one.
     */
    public static float armoredDamage(class_1309 target, ArmoredTitanEntity titan, float damage, boolean platinum) {
        CalnoNorTitanBalance.BalanceConfig balance = CalnoNorTitanBalance.get();
        if (platinum && balance.armored.baseDamage > 0.0D) {
            damage *= (float) (balance.platinum.baseDamage / balance.armored.baseDamage);
        }
        return capHuman(target, damage);
    }

    public static float warhammerDamage(class_1309 target, WarhammerTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    public static float beastDamage(class_1309 target, BeastTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    public static float colossalDamage(class_1309 target, ColossalTitanEntity titan, float damage) {
        return capHuman(target, damage);
    }

    public static float rockDamage(class_1309 target, RockProjectileEntity rock, float damage) {
        return capHuman(target, damage);
    }

    public static float spikeDamage(class_1309 target, WarhammerSpikeEntity spike, float damage) {
        return capHuman(target, damage);
    }

    /**
     * A human player takes at most the normal ability cap from one titan hit.
     */
    private static float capHuman(class_1309 target, float damage) {
        return target instanceof class_1657 ? Math.min(damage, (float) CalnoNorTitanBalance.get().human.normalAbilityCap) : damage;
    }
}
