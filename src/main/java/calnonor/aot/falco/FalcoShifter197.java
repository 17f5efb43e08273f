/*
 * A villager-based entity that will not die normally until it has been exposed. A hit that would
 * leave it at or below a quarter of its maximum health, or a death while it is not exposed,
 * instead schedules a shift 40 ticks ahead. The shift keeps it at no less than 1 health with its
 * AI frozen, and when the time is reached the tick passes it and the recorded attacker to
 * FalcoNpc197.transform. expose() cancels any pending shift and opens a 1200-tick window at 10
 * health. A death inside that window runs FalcoNpc197.inherit and, for natural ones,
 * FalcoNpc197.release.
 */
package calnonor.aot.falco;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.combat.SpectatorCombat;

public class FalcoShifter197 extends class_1646 {

/**
 * World time at which the pending shift fires; 0 means none is scheduled, and any positive value
 * makes all further damage return false.
 */
private long shiftAt;

/**
 * World time at which the exposed window ends, or 0 when no window is open.
 */
private long vulnerableUntil;

private UUID attacker;

private boolean natural;

/**
 * Set once inherit has run, so later damage and deaths skip the shift and inherit logic.
 */
private boolean handled;

public FalcoShifter197(class_1299<? extends FalcoShifter197> type, class_1937 world) {

super(type, world);

method_5971();

method_5665(class_2561.method_43471("entity.re-legal-aot.falco_grice"));

method_5880(true);

}

public boolean vulnerable() {

// Compared against the live world time, so this turns false as soon as the window passes, even
// before tick resets the field.
return vulnerableUntil > method_37908().method_8510();

}

public boolean natural() {

return natural;

}

public void natural(boolean enabled) {

natural = enabled;

}

public void expose() {

shiftAt = 0L;

// Opened at world time 5000, for example, the window lasts until 6200.
vulnerableUntil = method_37908().method_8510() + 1200L;

method_6033(10.0F);

method_5977(false);

}

private void prepare(class_1282 source) {

// Only the first trigger schedules a shift, so later calls neither push the deadline back nor
// replace the stored attacker.
if (shiftAt > 0L) {

return;

}

shiftAt = method_37908().method_8510() + 40L;

// Keeps it alive with at least 1 health until the transform runs.
method_6033(Math.max(1.0F, method_6032()));

class_1297 attackerEntity = source == null ? null : source.method_5529();

if (attackerEntity != null) {

attacker = attackerEntity.method_5667();

}

method_5977(true);

}

@Override

public boolean method_5643(class_1282 source, float amount) {

if (SpectatorCombat.blocked(source) || handled) {

return false;

}

if (shiftAt > 0L) {

return false;

}

// With 20 max health, 12 current health and an 8 damage hit, 12 - 8 = 4 is at most 5, so the hit
// is absorbed, a shift is scheduled and true is returned without reducing health.
if (!method_37908().field_9236 && !vulnerable() && amount > 0.0F

&& method_6032() - amount <= method_6063() * 0.25F) {

prepare(source);

return true;

}

return super.method_5643(source, amount);

}

@Override

public void method_5773() {

super.method_5773();

if (method_37908().field_9236) {

return;

}

long now = method_37908().method_8510();

if (shiftAt > 0L && now >= shiftAt) {

FalcoNpc197.transform(this, attacker);

}

// Refills health to max once and zeroes the field, so the refill does not repeat every tick.
if (vulnerableUntil > 0L && now >= vulnerableUntil) {

vulnerableUntil = 0L;

method_6033(method_6063());

}

}

@Override

public void method_6078(class_1282 source) {

if (!method_37908().field_9236 && !handled) {

if (!vulnerable()) {

// Returning before super cancels the death, so the entity stays alive until its shift.
prepare(source);

return;

} else {

handled = true;

FalcoNpc197.inherit(this, source);

if (natural) {

FalcoNpc197.release(this);

}

}

}

super.method_6078(source);

}

public class_1269 method_5992(class_1657 player, class_1268 hand) {

if (player instanceof class_3222 serverPlayer) {

// The message depends only on exposure state, and the interaction reports success for any player.
serverPlayer.method_7353(class_2561.method_43471(vulnerable()

? "message.calnonor.falco.exposed"

: "message.calnonor.falco.carrier"), false);

}

return class_1269.field_5812;

}

@Override

public void method_5652(class_2487 nbt) {

super.method_5652(nbt);

nbt.method_10544("FalcoShift197", shiftAt);

nbt.method_10544("FalcoExposed197", vulnerableUntil);

nbt.method_10556("FalcoNatural197", natural);

if (attacker != null) {

nbt.method_25927("FalcoAttacker197", attacker);

}

}

@Override

public void method_5749(class_2487 nbt) {

super.method_5749(nbt);

shiftAt = nbt.method_10537("FalcoShift197");

vulnerableUntil = nbt.method_10537("FalcoExposed197");

natural = nbt.method_10577("FalcoNatural197");

attacker = nbt.method_25928("FalcoAttacker197")

? nbt.method_25926("FalcoAttacker197")

: null;

// An entity saved mid-shift reloads with its AI frozen again.
method_5977(shiftAt > 0L);

}

}
