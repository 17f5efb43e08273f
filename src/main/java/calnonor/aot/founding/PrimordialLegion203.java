/*
 * Runs the Founding titan's Primordial Legion skill on the server. activate checks the rider,
 * loadout, cooldown, stamina and free room, then prepare builds forty titans around the body, and
 * a Group records them. GROUPS maps each caster to one Group and UNITS maps each unit to its
 * Group; both maps are static state that expiry, disconnect and server stop empty. Each server
 * tick releases held units in pairs and picks targets on a twenty-tick cycle until LIFETIME ends.
 * The cooldown is kept in a player tag, so it can be read back and copied to a new player object.
 */
package calnonor.aot.founding;

import daot.DannysAot;
import daot.ModSounds;
import daot.StrwsRestraintTracker;
import daot.network.ModNetworking;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.family.Suppression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.raid.RaidTitanPools;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingCombat;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;
import calnonor.aot.skill.CosmicFoundingTerrain;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;

public final class PrimordialLegion203 implements ModInitializer {
/**
 * TAG marks every unit so summon can recognise it later; MIGRATION is a one-shot player tag that
 * stops migrate from running twice.
 */
public static final String TITAN = "founding"; public static final String SKILL = "founding.primordial_legion"; public static final String TAG = "calnonor_primordial_legion203"; public static final String MIGRATION = "calnonor_primordial_loadout203";
/**
 * Tick values: a legion lasts LIFETIME 1200 ticks and the cooldown is COOLDOWN 2400; STAMINA is
 * the fraction of the player's maximum stamina one cast costs.
 */
public static final int COUNT = 40; public static final int LIFETIME = 1_200; public static final int COOLDOWN = 2_400; public static final int POSE = 36; public static final float STAMINA = .35F;
// Player tag prefix; the suffix is the game time at which the cooldown ends.
private static final String CD_TAG = "calnonor_primordial_ready203:";
/**
 * GROUPS is keyed by caster UUID, so a player has at most one legion; UNITS is keyed by unit UUID
 * and lets managed and target find a mob's group in one lookup.
 */
private static final Map<UUID, Group> GROUPS = new LinkedHashMap<>(); private static final Map<UUID, Group> UNITS = new HashMap<>();
public static final CalnoNorSkillCatalog.Skill ABILITY = new CalnoNorSkillCatalog.Skill(SKILL, TITAN, "Primordial Legion", 0, "calnonor:titan_skills/founding_primordial_legion.png");

/**
 * Registers the tick loop plus cleanup hooks, so groups are dropped when their caster leaves or
 * the server stops.
 */
@Override public void onInitialize() {
ServerTickEvents.END_SERVER_TICK.register(PrimordialLegion203::tick);
ServerPlayConnectionEvents.DISCONNECT.register((h, s) -> disconnect(h.field_14140));
// Carries the cooldown tag over to the new player object, so the cooldown is not lost.
ServerPlayerEvents.COPY_FROM.register((old, player, dead) -> copyCooldown(old, player));
ServerLifecycleEvents.SERVER_STOPPED.register(server -> clear());
}

/**
 * True when the normalized id is the Founding titan id.
 */
public static boolean base(String id) { return TITAN.equals(CalnoNorSkillCatalog.normalize(id)); }
public static boolean summon(class_1297 e) { return e != null && e.method_5752().contains(TAG); }
/**
 * Only mobs still listed in UNITS count, so a unit drops out as soon as dispose or the retarget
 * pass removes it.
 */
public static boolean managed(class_1308 mob) { return mob != null && UNITS.containsKey(mob.method_5667()); }
public static List<class_1299<? extends class_1308>> pool() { return RaidTitanPools.expand(List.of(DannysAot.TITAN, DannysAot.SMALL_TITAN, DannysAot.SMALL_TITAN_2, DannysAot.SAD_TITAN, DannysAot.YELLOW_TITAN, DannysAot.ABNORMAL_TITAN, DannysAot.CRAWLING_ABNORMAL_TITAN), true); }
/**
 * The MIGRATION tag is added before the slot search, so a player whose nine slots are full is not
 * tried again. The skill goes into the first blank slot, and only if the loadout does not already
 * hold it.
 */
public static void migrate(class_3222 player, String titan) { if (player == null || !base(titan) || player.method_5752().contains(MIGRATION)) return; player.method_5780(MIGRATION); if (CalnoNorTitanLoadout.findSkillSlot(player, TITAN, SKILL) >= 0) return; for (int slot = 0; slot < 9; slot++) if (CalnoNorTitanLoadout.getSlot(player, TITAN, slot).isBlank()) { CalnoNorTitanLoadout.setSlot(player, TITAN, slot, SKILL); return; } }
/**
 * Every check must pass: the player and body must still be alive and linked to each other with a
 * matching shifter UUID and the same world, Founding must be selected and held, and neither may be
 * muted or suppressed. tick calls this again each tick, so losing any condition ends the legion.
 */
public static boolean valid(class_3222 player, CalnoNorFoundingTitanEntity body) { return player != null && body != null && !player.method_37908().field_9236 && player.method_5805() && !player.method_31481() && !player.method_7325() && body.method_5805() && !body.method_31481() && !body.isDefeated() && !body.isTransforming() && !body.isDismounting() && !body.isIncapacitated() && player.method_5854() == body && body.method_5642() == player && player.method_5667().equals(body.getShifterUUID()) && player.method_51469() == body.method_37908() && CalnoNorTitanEligibility.canHoldTitan(player) && CalnoNorTitanMenuServer.hasTitan(player, TITAN) && base(CalnoNorTitanSelection.getSelected(player)) && !CosmicAbilitySystem.muted(player) && !CosmicAbilitySystem.muted(body) && !Suppression.active(player) && !Suppression.active(body); }
private static long now(class_3222 player) { return player.method_5682().method_30002().method_8510(); }
/**
 * Reads the largest ready time among the cooldown tags and skips tags that do not parse. Example:
 * a ready time of 3400 at game time 2000 gives 1400. With no tag, until is 0 and the result clamps
 * to 0. A far-future value is capped at COOLDOWN.
 */
public static int remaining(class_3222 player) { if (player == null) return 0; long until = 0L; for (String tag : player.method_5752()) if (tag.startsWith(CD_TAG)) try { until = Math.max(until, Long.parseLong(tag.substring(CD_TAG.length()))); } catch (NumberFormatException ignored) { } return (int) Math.max(0L, Math.min(COOLDOWN, until - now(player))); }
public static void copyCooldown(class_3222 old, class_3222 player) { player.method_5752().removeIf(tag -> tag.startsWith(CD_TAG)); for (String tag : old.method_5752()) if (tag.startsWith(CD_TAG)) player.method_5780(tag); }
/**
 * Old cooldown tags are removed first, so only one ready time is stored.
 */
private static void startCooldown(class_3222 player) { player.method_5752().removeIf(tag -> tag.startsWith(CD_TAG)); player.method_5780(CD_TAG + (now(player) + COOLDOWN)); }
public static void message(class_3222 player, String key) { player.method_7353(class_2561.method_43471("message.calnonor.primordial." + key), true); }

/**
 * Returns false without a message for structural failures such as a wrong slot, a locked skill or
 * wires on the body. Later failures send a message key. Stamina and cooldown are charged only
 * after the first unit is in the world.
 */
public static boolean activate(class_3222 player, CalnoNorFoundingTitanEntity body, int slot) {
if (!valid(player, body) || slot < 0 || slot >= 9 || !SKILL.equals(CalnoNorTitanLoadout.getSlot(player, TITAN, slot)) || !CalnoNorSkillUnlocks.isUnlocked(player, TITAN, SKILL) || !CalnoNorTitanProgression.meetsLevel(player, TITAN) || StrwsRestraintTracker.getWireCount(body.method_5667()) > 0) return false;
if (remaining(player) > 0) { message(player, "cooldown"); return false; }
if (GROUPS.containsKey(player.method_5667())) { message(player, "active"); return false; }
if (body.isTitanAttacking() || body.isVentingAny() || body.isKicking() || body.isArmDragging() || body.isBorrowedAbilityLocked()) { message(player, "busy"); return false; }
if (!body.method_24828()) { message(player, "ground"); return false; }
// With COUNT 40 this refuses a cast once more than 120 units are tracked, so at most 160 exist at
// once.
if (UNITS.size() + COUNT > 4 * COUNT) { message(player, "crowded"); return false; }
// The maximum is floored at 1 before scaling. Example: a maximum of 200 costs 70, and a maximum of
// 0.5 costs 0.35.
float stamina = Math.max(1.0F, ModNetworking.getMaxStaminaForPlayer(player)) * STAMINA; if (!Float.isFinite(stamina) || ModNetworking.getStamina(player.method_5667()) < stamina) { message(player, "stamina"); return false; }
// prepare returns fewer than COUNT units when placement fails; those already built are discarded
// here, so a cast is all or nothing.
List<class_1308> units = prepare(player, body); if (units.size() != COUNT) { units.forEach(PrimordialLegion203::discard); message(player, "space"); return false; }
// The group and its units are registered before the first spawn, so a failed spawn can undo
// everything through dispose.
Group group = new Group(player, body, units); GROUPS.put(player.method_5667(), group); units.forEach(unit -> UNITS.put(unit.method_5667(), group));
// Only the first unit spawns now; the rest are released over the following ticks.
if (!group.world.method_8649(units.get(0))) { GROUPS.remove(player.method_5667()); dispose(group); message(player, "space"); return false; }
// The body is cast to PrimordialState203, so its entity class must implement that interface or
// this throws.
group.spawned = 1; ModNetworking.drainStamina(player.method_5667(), stamina); startCooldown(player); ((PrimordialState203) body).calnonor$legionCooldown(COOLDOWN); ((PrimordialState203) body).calnonor$legionPose(POSE); roar(group.world, body); message(player, "cast"); return true; }

private static void roar(class_3218 world, CalnoNorFoundingTitanEntity body) { world.method_43128(null, body.method_23317(), body.method_23318(), body.method_23321(), ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 5.0F, .7F); }
// Places the units on a golden-angle spiral around the body, trying up to 12 spots per unit.
private static List<class_1308> prepare(class_3222 player, CalnoNorFoundingTitanEntity body) { class_3218 world = player.method_51469(); List<class_1308> units = new ArrayList<>(COUNT); List<class_1299<? extends class_1308>> pool = pool(); double base = world.field_9229.method_43058() * Math.PI * 2.0; for (int i = 0; i < COUNT; i++) { class_1308 unit = pool.get(world.field_9229.method_43048(pool.size())).method_5883(world); if (unit == null) break; boolean done = false; for (int n = 0; n < 12 && !done; n++) { double yaw = base + i * 2.3999632297 + n * .29, distance = Math.max(24.0, body.method_17681() * .6 + unit.method_17681()) + i % 4 * 9 + n * 3.0; class_243 ground = CosmicFoundingTerrain.ground(world, body.method_19538().method_1031(Math.cos(yaw) * distance, 0.0, Math.sin(yaw) * distance)); if (ground == null || !world.method_8621().method_11952(class_2338.method_49638(ground))) continue; class_238 box = unit.method_5829().method_997(ground.method_1020(unit.method_19538())); if (!CosmicFoundingTerrain.loaded(world, box) || !world.method_8587(unit, box) || box.method_994(body.method_5829()) || units.stream().anyMatch(other -> box.method_1014(1.0).method_994(other.method_5829()))) continue; unit.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, body.method_36454(), 0.0F); unit.method_5780(TAG); unit.method_5780("calnonor_cosmic_star_rage"); unit.method_5780("calnonor_cosmic_summoner:" + player.method_5667()); unit.method_5977(false); units.add(unit); done = true; } if (!done) { discard(unit); return units; } } return units; }
/**
 * Mobs not in a legion keep the candidate unchanged. For legion units, a null, friendly or
 * non-enemy candidate becomes null.
 */
public static class_1309 target(class_1308 mob, class_1309 candidate) { Group group = UNITS.get(mob.method_5667()); return group == null ? candidate : enemy(group, candidate) && !CosmicFoundingFriendlyFire.friendly(mob, candidate) ? candidate : null; }
/**
 * The first unit stands in for the whole group in the friendly-fire check.
 */
private static boolean enemy(Group group, class_1309 living) { return living != null && living.method_37908() == group.world && CosmicFoundingCombat.enemy(group.player, group.body, living) && !CosmicFoundingFriendlyFire.friendly(group.units.get(0), living); }
/**
 * Disposes a group when the server changes, valid fails, time runs backwards or LIFETIME passes.
 * lastTick stops a second pass at the same game time. From tick 12 after the cast, two units are
 * released every even tick, so the last 39 units come out by tick 50. At ticks 12, 32, 52 and so
 * on, each live unit targets the nearest enemy among the first 128 found near the body. With no
 * enemy, a unit farther than 30 from the body is sent back toward it.
 */
public static void tick(MinecraftServer server) { Iterator<Group> it = GROUPS.values().iterator(); while (it.hasNext()) { Group group = it.next(); long now = group.world.method_8510(); if (group.player.method_5682() != server || !valid(group.player, group.body) || now < group.born || now >= group.until) { dispose(group); it.remove(); continue; } if (group.lastTick == now) continue; group.lastTick = now; if (now >= group.born + 12L && (now - group.born) % 2L == 0L) for (int i = 0; i < 2 && group.spawned < group.units.size(); i++) { class_1308 unit = group.units.get(group.spawned++); if (!group.world.method_8649(unit)) { UNITS.remove(unit.method_5667()); discard(unit); continue; } group.world.method_14199(class_2398.field_11208, unit.method_23317(), unit.method_23318() + 1.0, unit.method_23321(), 6, 1.2, 1.5, 1.2, .08); } if (now - group.born >= 12L && (now - group.born) % 20L == 12L) { List<class_1309> found = group.world.method_8390(class_1309.class, group.body.method_5829().method_1009(80.0, 35.0, 80.0), entity -> enemy(group, entity)); List<class_1309> targets = found.stream().limit(128L).toList(); for (int i = 0; i < group.spawned; i++) { class_1308 unit = group.units.get(i); if (unit.method_31481() || !unit.method_5805() || dead(unit)) { UNITS.remove(unit.method_5667()); discard(unit); continue; } class_1309 best = targets.stream().min(Comparator.comparingDouble(target -> unit.method_19538().method_1025(target.method_19538()))).orElse(null); unit.method_5980(best); if (best != null) unit.method_5942().method_6335(best, 1.0); else if (unit.method_5739(group.body) > 30.0F) unit.method_5942().method_6335(group.body, .85); } } } }
/**
 * Each field is the public no-argument method of that name on a unit's class, or null if the class
 * lacks it.
 */
private record Hooks(Method nape, Method eyes, Method remove, Method dead) { }
private static Method method(Class<?> type, String name) { try { return type.getMethod(name); } catch (NoSuchMethodException ignored) { return null; } }
/**
 * ClassValue caches one lookup per concrete class, so reflection runs once per titan type.
 */
private static final ClassValue<Hooks> HOOKS = new ClassValue<>() { @Override protected Hooks computeValue(Class<?> type) { return new Hooks(method(type, "getNapeEntity"), method(type, "getEyeEntity"), method(type, "removeHitboxes"), method(type, "isDead")); } };
/**
 * A missing hook is skipped and yields null. A hook that fails is rethrown unchecked rather than
 * ignored.
 */
private static Object invoke(Method method, class_1308 mob) { if (method == null) return null; try { return method.invoke(mob); } catch (ReflectiveOperationException ex) { throw new IllegalStateException("Pure Titan lifecycle hook failed", ex); } }
private static boolean dead(class_1308 mob) { return Boolean.TRUE.equals(invoke(HOOKS.get(mob.getClass()).dead, mob)); }
/**
 * Removes the nape and eye entities and the hitboxes before the mob itself, so no part outlives
 * the titan.
 */
public static void discard(class_1308 mob) { if (mob == null) return; Hooks hooks = HOOKS.get(mob.getClass()); for (Method method : new Method[]{hooks.nape, hooks.eyes}) if (invoke(method, mob) instanceof class_1297 entity) entity.method_31472(); invoke(hooks.remove, mob); mob.method_31472(); }
/**
 * Clears each unit from UNITS as well; the caller removes the group from GROUPS.
 */
private static void dispose(Group group) { for (class_1308 unit : group.units) { UNITS.remove(unit.method_5667()); discard(unit); } }
public static void disconnect(class_3222 player) { if (player != null) { Group group = GROUPS.remove(player.method_5667()); if (group != null) dispose(group); } }
/**
 * Disposes every group before clearing the maps, so no unit entity is left behind.
 */
public static void clear() { GROUPS.values().forEach(PrimordialLegion203::dispose); GROUPS.clear(); UNITS.clear(); }
/**
 * born is the world time at creation and until is born plus LIFETIME. spawned counts how many
 * units have been released, and lastTick starts at Long.MIN_VALUE so the first tick always runs.
 */
private static final class Group { final class_3222 player; final CalnoNorFoundingTitanEntity body; final class_3218 world; final List<class_1308> units; final long born, until; int spawned; long lastTick = Long.MIN_VALUE; Group(class_3222 player, CalnoNorFoundingTitanEntity body, List<class_1308> units) { this.player = player; this.body = body; this.world = player.method_51469(); this.units = units; this.born = world.method_8510(); this.until = born + LIFETIME; } }
}
