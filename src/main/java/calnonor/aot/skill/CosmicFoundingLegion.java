package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorFoundingTitanEntity;

/**
 * The cosmic founding titan's summoned legion: which titans belong to which caster, how long they
 * stay, and whom they may fight. CosmicFoundingTargetMixin asks it for every target a mob takes
 * and discards tagged summons it no longer manages.
 */
public final class CosmicFoundingLegion {
    /**
     * One legion per caster UUID. UNITS maps each unit's UUID to its legion; an entry leaves with
     * its unit.
     */
    private static final Map<UUID, Legion> LEGIONS = new LinkedHashMap<>();
    private static final Map<UUID, Legion> UNITS = new HashMap<>();

    private static final class Legion {
        final class_3222 player; final CalnoNorFoundingTitanEntity body; final class_3218 world; final List<class_1308> units = new ArrayList<>(); long until;
        Legion(class_3222 player, CalnoNorFoundingTitanEntity body, long until) { this.player = player; this.body = body; this.world = player.method_51469(); this.until = until; }
    }

    private CosmicFoundingLegion() {}

    /**
     * Puts a spawned summon under the caster's legion for lifetime ticks from now. A legion with
     * another body is replaced; a later unit extends the legion's end.
     */
    public static void add(class_3222 player, CalnoNorFoundingTitanEntity body, class_1308 unit, int lifetime) {
        if (player == null || body == null || unit == null) return;
        Legion legion = LEGIONS.get(player.method_5667());
        if (legion != null && legion.body != body) { dispose(legion); legion = null; }
        long until = player.method_51469().method_8510() + lifetime;
        if (legion == null) { legion = new Legion(player, body, until); LEGIONS.put(player.method_5667(), legion); }
        legion.until = Math.max(legion.until, until);
        legion.units.add(unit); UNITS.put(unit.method_5667(), legion);
    }

    public static boolean managed(class_1308 mob) { return mob != null && UNITS.containsKey(mob.method_5667()); }

    /** Living units of the caster's legion. */
    public static int count(class_3222 player) { Legion legion = player == null ? null : LEGIONS.get(player.method_5667()); return legion == null ? 0 : legion.units.size(); }

    /**
     * Mobs outside the legion keep their target. A unit keeps only an enemy of its caster that is
     * not on the caster's side; anything else becomes no target.
     */
    public static class_1309 forcedTarget(class_1308 mob, class_1309 current) {
        Legion legion = mob == null ? null : UNITS.get(mob.method_5667());
        if (legion == null || current == null) return current;
        return enemy(legion, current) && !CosmicFoundingFriendlyFire.friendly(mob, current) ? current : null;
    }

    private static boolean enemy(Legion legion, class_1309 living) {
        return living != null && living.method_37908() == legion.world && CosmicFoundingCombat.enemy(legion.player, legion.body, living);
    }

    /**
     * The caster must be alive, on this server, in the legion's world and riding its body.
     */
    private static boolean valid(MinecraftServer server, Legion legion) {
        return legion.player.method_5682() == server && legion.player.method_5805() && !legion.player.method_31481() && legion.player.method_51469() == legion.world
                && legion.body.method_5805() && !legion.body.method_31481() && legion.player.method_5854() == legion.body;
    }

    /**
     * Ends legions whose caster left its body or whose time ran out, drops dead units, and every
     * 20 ticks sends each unit without a live enemy at the nearest enemy within 64 blocks of the
     * body (the first 64 found).
     */
    public static void tick(MinecraftServer server) {
        Iterator<Legion> it = LEGIONS.values().iterator();
        while (it.hasNext()) {
            Legion legion = it.next(); long now = legion.world.method_8510();
            if (!valid(server, legion) || now >= legion.until) { dispose(legion); it.remove(); continue; }
            legion.units.removeIf(unit -> { if (unit.method_31481() || !unit.method_5805()) { UNITS.remove(unit.method_5667()); CosmicFoundingUnits.discard(unit); return true; } return false; });
            if (legion.units.isEmpty()) { it.remove(); continue; }
            if (now % 20L != 0L) continue;
            List<class_1309> targets = legion.world.method_8390(class_1309.class, legion.body.method_5829().method_1009(64.0, 32.0, 64.0), entity -> enemy(legion, entity)).stream().limit(64L).toList();
            for (class_1308 unit : legion.units) {
                class_1309 current = unit.method_5968();
                if (current != null && current.method_5805() && enemy(legion, current)) continue;
                unit.method_5980(targets.stream().filter(target -> !CosmicFoundingFriendlyFire.friendly(unit, target))
                        .min(Comparator.comparingDouble(target -> unit.method_19538().method_1025(target.method_19538()))).orElse(null));
            }
        }
    }

    private static void dispose(Legion legion) {
        for (class_1308 unit : legion.units) { UNITS.remove(unit.method_5667()); CosmicFoundingUnits.discard(unit); }
        legion.units.clear();
    }

    public static void disconnect(class_3222 player) {
        if (player == null) return;
        Legion legion = LEGIONS.remove(player.method_5667());
        if (legion != null) dispose(legion);
    }

    public static void shutdown() { LEGIONS.values().forEach(CosmicFoundingLegion::dispose); LEGIONS.clear(); UNITS.clear(); }
}
