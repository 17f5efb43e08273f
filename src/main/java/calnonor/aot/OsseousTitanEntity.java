/*
 * Osseous variant of the armored titan. It adds a client-synced hardening state that raises attack
 * damage, halves incoming damage and drains the rider's stamina, plus four ability cooldowns
 * counted down on the server, a whitelist of damage sources, and saving of the bone lance
 * cooldown. On the client the tick only runs the lance ability; everything else runs server-side.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.ShifterTitan;
import daot.ThunderSpearEntity;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import calnonor.aot.lance321.LanceRuntime321;
import calnonor.aot.skill.OsseousBoneLanceAbility;

public final class OsseousTitanEntity extends ArmoredTitanEntity {
    /**
     * A fixed id lets the hardening modifier be replaced or removed by id.
     */
    private static final class_2960 HARDENING_ATTACK_DAMAGE_ID =
            class_2960.method_60655("re-legal-aot", "osseous_hardening_attack_damage");
    private static final double HARDENING_ATTACK_DAMAGE_BONUS = 0.35D;

    public static final float LOW_HEALTH_FRACTION = 0.30F;

    /**
     * Synced flag so clients see hardening; it is registered with default false in method_5693.
     */
    private static final class_2940<Boolean> DATA_HARDENING = class_2945.method_12791(OsseousTitanEntity.class, class_2943.field_13323);

    private int boneSpikesCooldownTicks;
    private int boneGiantSpikeCooldownTicks;
    private int boneSpikeFieldCooldownTicks;
    private int hardeningCooldownTicks;

    public OsseousTitanEntity(class_1299<? extends ArmoredTitanEntity> type, class_1937 level) {
        super((class_1299) type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_HARDENING, false);
    }

    /**
     * Starts from the armored titan's attributes and replaces seven values, including 1400 maximum
     * health.
     */
    public static class_5132.class_5133 createAttributes() {
        return ArmoredTitanEntity.createAttributes()
            .method_26868(class_5134.field_23716, 1400.0D)
            .method_26868(class_5134.field_23721, 85.0D)
            .method_26868(class_5134.field_23724, 80.0D)
            .method_26868(class_5134.field_23725, 35.0D)
            .method_26868(class_5134.field_23717, 72.0D)
            .method_26868(class_5134.field_23719, 0.23D)
            .method_26868(class_5134.field_23722, 4.0D);
    }

    /**
     * Cooldown setters clamp negative input to 0; the counters drop by one per server tick in
     * method_5773.
     */
    public int getBoneSpikesCooldownTicks() { return boneSpikesCooldownTicks; }
    public void setBoneSpikesCooldownTicks(int ticks) { boneSpikesCooldownTicks = Math.max(0, ticks); }

    public int getBoneGiantSpikeCooldownTicks() { return boneGiantSpikeCooldownTicks; }
    public void setBoneGiantSpikeCooldownTicks(int ticks) { boneGiantSpikeCooldownTicks = Math.max(0, ticks); }

    public int getBoneSpikeFieldCooldownTicks() { return boneSpikeFieldCooldownTicks; }

    public void setBoneSpikeFieldCooldownTicks(int ticks) { boneSpikeFieldCooldownTicks = Math.max(0, ticks); }

    public int getHardeningCooldownTicks() { return hardeningCooldownTicks; }
    public void setHardeningCooldownTicks(int ticks) { hardeningCooldownTicks = Math.max(0, ticks); }

    /**
     * Reads the synced flag, so it also answers correctly on the client.
     */
    public boolean isHardeningActive() { return (Boolean) field_6011.method_12789(DATA_HARDENING); }

    /**
     * Writes the flag and adjusts attack damage together; go through this method rather than
     * setting the tracker directly.
     */
    public void setHardeningActive(boolean value) {
        field_6011.method_12778(DATA_HARDENING, value);
        updateHardeningAttackDamage(value);
    }

    /**
     * With hardening on, adds a 0.35 modifier under the fixed id; with it off, removes the
     * modifier by id. Does nothing if the entity lacks the attribute.
     */
    private void updateHardeningAttackDamage(boolean active) {
        class_1324 attackDamage = method_5996(class_5134.field_23721);
        if (attackDamage == null) {
            return;
        }
        if (active) {
            attackDamage.method_55696(new class_1322(HARDENING_ATTACK_DAMAGE_ID, HARDENING_ATTACK_DAMAGE_BONUS, class_1322.class_1323.field_6331));
        } else {
            attackDamage.method_6200(HARDENING_ATTACK_DAMAGE_ID);
        }
    }

    public void toggleHardening() {
        setHardeningActive(!isHardeningActive());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            OsseousBoneLanceAbility.tick(this);
            return;
        }
        if (boneSpikesCooldownTicks > 0) boneSpikesCooldownTicks--;
        if (boneGiantSpikeCooldownTicks > 0) boneGiantSpikeCooldownTicks--;
        if (boneSpikeFieldCooldownTicks > 0) boneSpikeFieldCooldownTicks--;
        if (hardeningCooldownTicks > 0) hardeningCooldownTicks--;
        // Re-applied every tick so the modifier follows the flag even when the flag changed some
        // other way, such as after loading.
        updateHardeningAttackDamage(isHardeningActive());
        if (isHardeningActive()) {
            UUID owner = getShifterUUID();
            class_3222 rider = method_37908() instanceof class_3218 server && owner != null
                    ? server.method_8503().method_3760().method_14602(owner)
                    : null;
            // Hardening needs an online owner, found by shifter UUID, and a titan that isn't
            // incapacitated, dismounting, defeated or low on stamina; any failed condition turns
            // it off.
            if (rider == null || isIncapacitated() || isDismounting() || isDefeated() || isLowStamina()) {
                setHardeningActive(false);
            } else if (field_6012 % 5 == 0) {
                float drain = 7.5F;
                if (ModNetworking.getStamina(rider.method_5667()) <= drain) {
                    setHardeningActive(false);
                } else {
                    ModNetworking.drainStamina(rider.method_5667(), drain);
                }
            }
        }
        OsseousBoneLanceAbility.tick(this);
    }

    /**
     * Refused sources cause no damage at all; hardening halves the rest, so 40 becomes 20.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!canReceiveDamageFrom(source)) {
            return false;
        }
        if (isHardeningActive()) {
            amount *= 0.5F;
        }
        return super.method_5643(source, amount);
    }

    /**
     * Only thunder spears, pure titans (as either attacker or direct entity) and shifter titans
     * with no player on them can hurt this titan. Players, null sources and everything else are
     * refused. When the source has no attacker, the direct entity is used instead.
     */
    private boolean canReceiveDamageFrom(class_1282 source) {
        if (source == null) {
            return false;
        }
        class_1297 direct = source.method_5526();
        class_1297 attacker = source.method_5529() != null ? source.method_5529() : direct;
        if (direct instanceof ThunderSpearEntity || attacker instanceof ThunderSpearEntity) {
            return true;
        }
        if (attacker instanceof class_1657 player) {
            if (player.method_5854() instanceof ShifterTitan) {
                return false;
            }
            return false;
        }
        if (CalnoNorPureTitanCompat.isPureTitan(attacker) || CalnoNorPureTitanCompat.isPureTitan(direct)) {
            return true;
        }
        if (attacker instanceof ShifterTitan shifter) {
            if (attacker instanceof class_1309 living && living.method_31483() instanceof class_1657) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The lance cooldown is saved under its own key next to the inherited data.
        tag.method_10569("ReLegalBoneSpearCooldown329", LanceRuntime321.remaining(this));
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // A tag without the key reads as 0.
        LanceRuntime321.restoreCooldown329(this, tag.method_10550("ReLegalBoneSpearCooldown329"));
    }
}
