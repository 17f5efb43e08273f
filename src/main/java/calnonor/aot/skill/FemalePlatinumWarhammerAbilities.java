/*
 * Carries out the Female Platinum titan's three borrowed Warhammer abilities: a ring of ten large
 * thorns with an instant area hit, a field of ninety small spikes, and one huge impaling spike
 * ahead of the titan. trigger checks the titan's state and starts the ability with its cooldown.
 * perform, called on the server with the same id, finds the owning player by the shifter UUID,
 * builds the effect and drains stamina. Spikes are placed on ground found by findSurfaceY, and
 * targets are filtered by validAreaTarget or its stricter impale variant.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.settings.VariantSkillTuning235;

public final class FemalePlatinumWarhammerAbilities {
    /**
     * Ability ids matched by trigger and perform; any other id does nothing in either.
     */
    public static final String PIERCING_THORNS = "warhammer.4";
    public static final String SPIKE_FIELD = "warhammer.5";
    public static final String GIANT_SPIKE = "warhammer.8";
    public static final int PIERCING_COOLDOWN = 240;
    public static final int SPIKE_FIELD_COOLDOWN = 240;
    public static final int GIANT_SPIKE_COOLDOWN = 600;

    private FemalePlatinumWarhammerAbilities() {}

    public static boolean trigger(FemalePlatinumTitanEntity titan, class_3222 owner, String ability) {
        // An incapacitated, dismounting, low-stamina or locked titan, or a missing owner, makes
        // this return false before any cooldown starts.
        if (titan == null || owner == null || titan.isIncapacitated() || titan.isDismounting() || titan.isLowStamina()) return false;
        if (titan.isBorrowedAbilityLocked()) return false;
        // Known ids return what beginBorrowedWarhammerAbility reports, and all three pass the same
        // trailing 25 and 7.
        return switch (ability) {
            case PIERCING_THORNS -> titan.beginBorrowedWarhammerAbility(ability,
                    VariantSkillTuning235.i(PIERCING_COOLDOWN, "female_platinum.thorns", "cooldown"),
                    25, 7);
            case SPIKE_FIELD -> titan.beginBorrowedWarhammerAbility(ability,
                    VariantSkillTuning235.i(SPIKE_FIELD_COOLDOWN, "female_platinum.spike_field", "cooldown"),
                    25, 7);
            case GIANT_SPIKE -> titan.beginBorrowedWarhammerAbility(ability,
                    VariantSkillTuning235.i(GIANT_SPIKE_COOLDOWN, "female_platinum.giant_spike", "cooldown"),
                    25, 7);
            default -> false;
        };
    }

    public static void perform(FemalePlatinumTitanEntity titan, String ability) {
        class_1937 level = titan.method_37908();
        // Client-side calls return here, so spikes and damage exist only on the server.
        if (!(level instanceof class_3218 server)) return;
        class_3222 owner = ownerPlayer(server, titan.getShifterUUID());
        // If the owner is offline nothing happens, and no stamina is drained.
        if (owner == null) return;
        switch (ability) {
            case PIERCING_THORNS -> {
                performPiercingThorns(server, titan, owner);
                // Stamina is drained only after the ability's effect has been built.
                ModNetworking.drainStamina(owner.method_5667(),
                        VariantSkillTuning235.f(350.0F, "female_platinum.thorns", "stamina"));
            }
            case SPIKE_FIELD -> {
                performSpikeField(server, titan, owner);
                ModNetworking.drainStamina(owner.method_5667(),
                        VariantSkillTuning235.f(300.0F, "female_platinum.spike_field", "stamina"));
            }
            case GIANT_SPIKE -> {
                performGiantSpike(server, titan, owner);
                ModNetworking.drainStamina(owner.method_5667(),
                        VariantSkillTuning235.f(500.0F, "female_platinum.giant_spike", "stamina"));
            }
            default -> {}
        }
    }

    private static class_3222 ownerPlayer(class_3218 level, UUID ownerId) {
        return ownerId == null ? null : level.method_8503().method_3760().method_14602(ownerId);
    }

    private static void performPiercingThorns(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 owner) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        // Ten thorns, one per 36-degree sector, each jittered by up to 0.3 radians either way and
        // placed 5 to 25 blocks out.
        for (int index = 0; index < 10; index++) {
            double angle = (Math.PI * 2.0 * index / 10.0) + (random.method_43058() - 0.5) * 0.6;
            double radius = 5.0 + random.method_43058() * 20.0;
            double x = titan.method_23317() + Math.cos(angle) * radius;
            double z = titan.method_23321() + Math.sin(angle) * radius;
            int surfaceY = findSurfaceY(level, x, z, baseY);
            // Points with no ground within ten blocks of the titan's height are skipped, so fewer
            // than ten thorns may appear.
            if (surfaceY == Integer.MIN_VALUE) continue;
            // Thorns tilt up to 15 degrees each way, stand 9 to 21 tall and are 1.8 to 4.2 wide.
            float pitch = (random.method_43057() - 0.5F) * 30.0F;
            float yaw = (random.method_43057() - 0.5F) * 30.0F;
            float height = 9.0F + random.method_43057() * 12.0F;
            float radius2 = 1.8F + random.method_43057() * 2.4F;
            // Delay grows with distance so the ring rises outward: a thorn at radius 15 waits 7
            // ticks plus 0 to 3 at random.
            int delay = (int) (((radius - 5.0) / 20.0) * 15.0) + random.method_43048(4);
            spawnSpike(level, owner.method_5667(), x, surfaceY, z, pitch, yaw, height, radius2, delay, false, 0);
        }

        // The damage below lands at once on everything in range, independent of the delayed
        // thorns.
        CalnoNorTitanBalance.BalanceConfig balance = CalnoNorTitanBalance.get();
        for (class_1309 target : level.method_8390(class_1309.class, titan.method_5829().method_1009(25.0, 6.0, 25.0),
                e -> validAreaTarget(titan, owner, e))) {
            // The search box is square; this distance check trims it to a 25-block radius.
            if (titan.method_5739(target) > 25.0F) continue;
            // Shifter titans take the shifter value, players take the mob value capped at the
            // human normal-ability cap, and other mobs take the mob value.
            float damage = target instanceof ShifterTitan
                    ? (float) balance.platinumAbilities.piercingShifterDamage
                    : (target instanceof class_1657
                    ? (float) Math.min(balance.platinumAbilities.piercingMobDamage,
                    balance.human.normalAbilityCap)
                    : (float) balance.platinumAbilities.piercingMobDamage);
            CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan),
                    VariantSkillTuning235.f(damage, "female_platinum.thorns", "damage"));

            class_243 push = target.method_19538().method_1020(titan.method_19538());
            push = new class_243(push.field_1352, 0.0, push.field_1350);
            // Only a non-zero direction is normalized; a target straight above or below the titan
            // gets almost pure lift.
            if (push.method_1027() > 0.0001) push = push.method_1029();
            // For example, a target due east gets (1.5, 2, 0).
            class_243 knockback = push.method_1021(1.5).method_1031(0.0, 2.0, 0.0);
            // The listed titan types get queued knockback and a 20-tick hit slow; other entities
            // instead have their velocity raised by the unit push plus 0.8 upward.
            if (target instanceof AttackTitanEntity attack) {
                attack.setPendingKnockback(knockback); attack.applyHitSlow(20);
            } else if (target instanceof FemaleTitanEntity female) {
                female.setPendingKnockback(knockback); female.applyHitSlow(20);
            } else if (target instanceof ArmoredTitanEntity armored) {
                armored.setPendingKnockback(knockback); armored.applyHitSlow(20);
            } else if (target instanceof ColossalTitanEntity colossal) {
                colossal.setPendingKnockback(knockback); colossal.applyHitSlow(20);
            } else if (target instanceof WarhammerTitanEntity warhammer) {
                warhammer.setPendingKnockback(knockback); warhammer.applyHitSlow(20);
            } else {
                target.method_18799(target.method_18798().method_1031(push.field_1352, 0.8, push.field_1350));
            }
        }
    }

    private static void performSpikeField(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 owner) {
        class_5819 random = titan.method_59922();
        int baseY = (int) Math.floor(titan.method_23318());
        // Each consecutive index moves to the next of five rings, so the ninety points give
        // eighteen spikes per ring.
        int points = 90;
        for (int index = 0; index < points; index++) {
            double angle = (Math.PI * 2.0 * index) / points;
            double progress = ((index % 5) + 1) / 5.0;
            // Ring radii come to 9.2, 14.4, 19.6, 24.8 and 30 blocks.
            double radius = 4.0 + progress * 26.0;
            double x = titan.method_23317() + Math.cos(angle) * radius;
            double z = titan.method_23321() + Math.sin(angle) * radius;
            int surfaceY = findSurfaceY(level, x, z, baseY);
            if (surfaceY == Integer.MIN_VALUE) continue;
            // Outer rings rise later: radius 30 waits 15 ticks and radius 9.2 waits 3, each plus 0
            // to 2 at random.
            int delay = (int) (((radius - 4.0) / 26.0) * 15.0) + random.method_43048(3);
            // Field spikes sit one block above the surface, are small (height 1, radius 0.32) and
            // last 960 ticks; this ability deals no direct damage here.
            spawnSpike(level, owner.method_5667(), x, surfaceY + 1, z, 0.0F, 0.0F, 1.0F, 0.32F, delay, true, 960);
        }
    }

    private static void performGiantSpike(class_3218 level, FemalePlatinumTitanEntity titan, class_3222 owner) {
        double yaw = Math.toRadians(titan.method_36454());
        // Facing vector from the titan's yaw; the spike goes 10 blocks ahead.
        double dirX = -Math.sin(yaw), dirZ = Math.cos(yaw);
        double x = titan.method_23317() + dirX * 10.0, z = titan.method_23321() + dirZ * 10.0;
        int surfaceY = findSurfaceY(level, x, z, (int) Math.floor(titan.method_23318()));
        // With no ground near the titan, the spike falls back to one block below the titan's
        // floored height.
        if (surfaceY == Integer.MIN_VALUE) surfaceY = (int) Math.floor(titan.method_23318()) - 1;
        class_238 box = new class_238(x - 6.0, surfaceY, z - 6.0, x + 6.0, surfaceY + 53.0, z + 6.0);
        // surfaceY may be reassigned above, so the lambda needs this effectively final copy.
        double targetY = surfaceY;
        // Picks the valid target in the 12-wide, 53-high column that is nearest the spike base, or
        // null if there is none.
        class_1309 target = level.method_8390(class_1309.class, box, e -> validImpaleTarget(titan, owner, e)).stream()
                .min(Comparator.comparingDouble(e -> e.method_5649(x, targetY, z))).orElse(null);

        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, surfaceY, z);
        // Upright, 53 high and 12 in radius, rising with no delay.
        spike.setSpikeProperties(0.0F, 0.0F, 53.0F, 12.0F);
        spike.setSpawnDelay(0);
        spike.setOwnerUUID(owner.method_5667());
        spike.setImpaleSpike(true);
        if (target != null) {
            spike.setImpaleTargetId(target.method_5628());
            markImpaled(target);
            // Hold the impaled target in place.
            target.method_18799(class_243.field_1353);

            float damage;
            // Shifters lose a configured fraction of their maximum health, players take the
            // heavy-ability cap, and other mobs take five times their maximum health.
            if (target instanceof ShifterTitan) {
                damage = target.method_6063()
                        * (float) CalnoNorTitanBalance.get()
                        .platinumAbilities.giantSpikeShifterMaxHealthFraction;
            } else if (target instanceof class_1657) {
                damage = (float) CalnoNorTitanBalance.get()
                        .human.heavyAbilityCap;
            } else {
                damage = target.method_6063() * 5.0F;
            }
            CalnoNorTitanDamageBalancer.hurtExact(
                    target,
                    titan.method_48923().method_48812(titan),
                    damage);
        }
        // The spike is added to the world after the damage, whether or not a target was found.
        level.method_8649(spike);
    }

    private static boolean validAreaTarget(FemalePlatinumTitanEntity titan, class_3222 owner, class_1309 entity) {
        // Excludes the titan itself, the owner entity and anything riding the titan.
        if (entity == titan || entity == owner || entity.method_5854() == titan) return false;
        UUID ownerId = titan.getShifterUUID();
        // Also excludes the shifter by UUID, which catches the owner even through a different
        // player instance.
        if (ownerId != null && ownerId.equals(entity.method_5667())) return false;
        String name = entity.getClass().getSimpleName();
        // Entities whose class name contains Nape or Eye are never targeted.
        return !name.contains("Nape") && !name.contains("Eye");
    }

    private static boolean validImpaleTarget(FemalePlatinumTitanEntity titan, class_3222 owner, class_1309 entity) {
        if (!validAreaTarget(titan, owner, entity)) return false;
        // Armored titans in the middle of a consciousness transfer cannot be impaled, though the
        // area abilities can still hit them.
        return !(entity instanceof ArmoredTitanEntity armored && armored.isConsciousnessTransferActive());
    }

    private static void markImpaled(class_1309 target) {
        // Four titan types get the impaled flag; Colossal and Warhammer titans only have
        // dismounting cleared.
        if (target instanceof AttackTitanEntity attack) {
            attack.setImpaled(true); attack.setDismounting(false);
        } else if (target instanceof ArmoredTitanEntity armored) {
            armored.setImpaled(true); armored.setDismounting(false);
        } else if (target instanceof FemaleTitanEntity female) {
            female.setImpaled(true); female.setDismounting(false);
        } else if (target instanceof BeastTitanEntity beast) {
            beast.setImpaled(true); beast.setDismounting(false);
        } else if (target instanceof ColossalTitanEntity colossal) {
            colossal.setDismounting(false);
        } else if (target instanceof WarhammerTitanEntity warhammer) {
            warhammer.setDismounting(false);
        }
    }

    private static int findSurfaceY(class_3218 level, double x, double z, int baseY) {
        // Scans 21 heights from ten above to ten below baseY and takes the first non-air block
        // with air above it, so the highest surface in that window wins.
        for (int offset = 10; offset >= -10; offset--) {
            class_2338 pos = class_2338.method_49637(x, baseY + offset, z);
            if (!level.method_8320(pos).method_26215() && level.method_8320(pos.method_10084()).method_26215()) {
                // Returns the top face: a ground block at 63 with air at 64 gives 64.
                return pos.method_10264() + 1;
            }
        }
        // Tells callers that no surface exists in the window.
        return Integer.MIN_VALUE;
    }

    private static void spawnSpike(class_3218 level, UUID owner, double x, double y, double z, float pitch, float yaw,
                                   float height, float radius, int delay, boolean field, int lifetime) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, level);
        spike.method_5814(x, y, z); spike.setSpikeProperties(pitch, yaw, height, radius);
        spike.setSpawnDelay(delay); spike.setOwnerUUID(owner);
        if (field) spike.setSpikeField(true);
        // A lifetime of 0 leaves the spike's own lifetime unchanged.
        if (lifetime > 0) spike.setCustomLifetime(lifetime);
        level.method_8649(spike);
    }
}
