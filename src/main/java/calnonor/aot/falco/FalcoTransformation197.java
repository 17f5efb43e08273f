/*
 * Delays a player's shift into a Falco titan by 40 ticks, then spawns the titan and mounts the
 * player on it. handle runs the checks, syncs the loadout, opens the inventory and records a
 * Pending entry keyed by player UUID. tick, driven with the server, drops entries whose conditions
 * no longer hold and spawns each titan once world time reaches its deadline. spawn can also be
 * called with shifter false to place a titan with no shifter. forget and clear drop one entry or
 * all of them.
 */
package calnonor.aot.falco;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.CalnoNorTitanLoadout;

public final class FalcoTransformation197 {

/**
 * complete is an absolute world time; the world is kept so a dimension change cancels the shift.
 */
private record Pending(class_3218 world, long complete, String id) {}

/**
 * At most one pending shift per player.
 */
private static final Map<UUID, Pending> PENDING = new HashMap<>();

private FalcoTransformation197() {}

public static boolean handle(

class_3222 player,

class_3218 world,

Runnable openInventory

) {

// False means the request was not taken here; every later return is true, so a refused request is
// still consumed.
if (player.method_5854() instanceof ShifterTitan) {

return false;

}

String selected = CalnoNorTitanSelection.getSelected(player);

if (!FalcoCatalog197.valid(selected)) {

return false;

}

if (!CalnoNorTitanEligibility.requireEligible(player)

|| AttackCrystalCocoonAbility.blockTransformationIfNeeded(player)

|| !ProgressionAccess1980.falco(player, selected)

|| !player.method_5805()

|| player.method_7325()

|| player.method_5854() != null) {

return true;

}

if (!CalnoNorTitanProgression.meetsLevel(player, selected)) {

// Sends the required level, then the player's current level, with the overlay flag set.
player.method_7353(class_2561.method_43469(

"message.calnonor.titan.level_locked",

FalcoCatalog197.profile(selected).level(),

CalnoNorPlayerProgression.getLevel(player)

), true);

return true;

}

// Repeated presses during the wait are swallowed without restarting the 40-tick timer.
if (PENDING.containsKey(player.method_5667())) {

return true;

}

CalnoNorTitanLoadout.ensureInitialized(player, selected);

CalnoNorTitanMenuServer.syncLoadout(player, selected);

openInventory.run();

PENDING.put(

player.method_5667(),

new Pending(world, world.method_8510() + 40L, selected)

);

return true;

}

public static void tick(MinecraftServer server) {

var iterator = PENDING.entrySet().iterator();

while (iterator.hasNext()) {

var entry = iterator.next();

class_3222 player = server.method_3760().method_14602(entry.getKey());

Pending pending = entry.getValue();

// Each condition is rechecked on every tick, including a world change or a new selection, and
// failing any of them silently cancels the shift.
if (player == null

|| player.method_51469() != pending.world

|| !player.method_5805()

|| player.method_7325()

|| player.method_5854() != null

|| !ProgressionAccess1980.falco(player, pending.id)

|| !CalnoNorTitanEligibility.canHoldTitan(player)

|| !pending.id.equals(CalnoNorTitanSelection.getSelected(player))

|| !CalnoNorTitanProgression.meetsLevel(player, pending.id)) {

iterator.remove();

continue;

}

if (pending.world.method_8510() < pending.complete) {

continue;

}

// Removed before spawning, so a failed spawn is not retried.
iterator.remove();

spawn(player, pending.world, pending.id, true);

}

}

public static FalcoEntity197 spawn(

class_3222 player,

class_3218 world,

String id,

boolean shifter

) {

if (!FalcoCatalog197.valid(id)) {

return null;

}

FalcoEntity197 titan = (FalcoEntity197) FalcoEntities197.type(id).method_5883(world);

if (titan == null) {

return null;

}

titan.method_5808(

player.method_23317(),

player.method_23318(),

player.method_23321(),

player.method_36454(),

0.0F

);

titan.method_5847(player.method_36454());

titan.method_5971();

// Shifter titans get the player's UUID and 80 transformation ticks before they join the world.
if (shifter) {

titan.setShifterUUID(player.method_5667());

titan.setTransformationTicks(80);

}

if (!world.method_8649(titan)) {

return null;

}

titan.method_6033(titan.method_6063());

titan.spawnHitboxes();

if (shifter) {

titan.onPlayerShift(player);

// If the player cannot be mounted, the new titan is discarded and null is returned, so no
// riderless titan is left behind.
if (player.method_5854() != titan

&& !player.method_5873(titan, true)) {

titan.method_31472();

return null;

}

ModNetworking.spawnShiftLightning(

world,

titan.method_23317(),

titan.method_23318(),

titan.method_23321()

);

world.method_43128(

null,

titan.method_23317(),

titan.method_23318(),

titan.method_23321(),

ModSounds.ATTACK_TITAN_ROAR,

class_3419.field_15251,

3.0F,

0.7F

);

// Login state is synced only on the shifter path.
CalnoNorTitanMenuServer.syncLoginState(player);

}

return titan;

}

public static void forget(UUID player) {

PENDING.remove(player);

}

public static void clear() {

PENDING.clear();

}

}
