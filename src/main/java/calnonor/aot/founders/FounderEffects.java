/*
 * Tracks two server-side effect tables keyed by entity UUID: damage buffs granted by a founder,
 * and "peace" records that hold a mob frozen. Damage passes through incoming, which zeroes hits
 * from a pacified attacker, scales hits from a founder by outgoing, then applies the strongest
 * live buff on the target. pacify saves the mob's no-AI and sitting state from before its first
 * freeze, and tick must run every server tick to refreeze live entries, restore expired ones and
 * prune buffs. writePeace and loadPeace carry the saved state through saves, and clear restores
 * every frozen mob.
 */
package calnonor.aot.founders;

import daot.GrabbingTitan;
import daot.SmallTitanEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2487;

import calnonor.aot.skill.FounderCombat187;

public final class FounderEffects {
    /**
     * until is an absolute world time; factor multiplies incoming damage.
     */
    private record Buff(FounderEntity source, long until, float factor) {}
    /**
     * mob is kept so a lookup by UUID can also check it is the same instance; noAI and sitting
     * hold the values from before the freeze.
     */
    private record Peace(class_1308 mob, FounderEntity source, long until, boolean noAI, boolean sitting) {}
    private static final Map<UUID, List<Buff>> BUFFS = new HashMap<>();
    private static final Map<UUID, Peace> PEACE = new HashMap<>();

    private FounderEffects() {}

    private static boolean valid(FounderEntity source) {
        return source != null && FounderCombat187.valid(source, source.pilot());
    }

    public static void protect(class_1309 target, FounderEntity source, int duration, float factor) {
        List<Buff> list = BUFFS.computeIfAbsent(target.method_5667(), ignored -> new ArrayList<>());
        // One buff per source, compared by identity, so protecting again replaces the old buff
        // instead of stacking.
        list.removeIf(b -> b.source == source);
        // Example: world time 1000 and duration 200 give a buff that lapses at 1200.
        list.add(new Buff(source, source.method_37908().method_8510() + duration, factor));
    }

    public static float incoming(class_1309 target, class_1282 source, float amount) {
        float result = amount;
        // A pacified attacker deals no damage at all, before any buff is applied.
        if (source != null && pacified(source.method_5529())) return 0f;
        if (source != null && source.method_5529() instanceof FounderEntity founder) result *= outgoing(founder);
        List<Buff> list = BUFFS.get(target.method_5667());
        if (list == null) return result;
        float best = 1f;
        long now = target.method_37908().method_8510();
        // Buffs are pruned here as well, dropping expired ones, ones whose founder is in another
        // world and ones whose founder fails valid.
        list.removeIf(b -> b.until <= now || b.source.method_37908() != target.method_37908() || !valid(b.source));
        // The lowest factor wins, and factors above 1 are ignored because best starts at 1.
        // Example: 10 damage from an oath-bound founder gives 7, and buffs of 0.5 and 0.8 bring it
        // to 3.5.
        for (Buff b : list) best = Math.min(best, b.factor);
        return result * best;
    }

    public static float outgoing(FounderEntity source) {
        return source.oath() && valid(source) ? 0.7f : 1f;
    }

    public static boolean pacified(class_1297 target) {
        if (target == null) return false;
        Peace p = PEACE.get(target.method_5667());
        // Requires the same instance, an unexpired time and a founder that still passes valid.
        return p != null && p.mob == target && p.until > target.method_37908().method_8510() && valid(p.source);
    }

    public static void pacify(class_1308 mob, FounderEntity source, int duration) {
        // Mobs that fail FounderCombat187.pure are left untouched.
        if (!FounderCombat187.pure(mob)) return;
        Peace old = PEACE.get(mob.method_5667());
        // When pacifying again, the state saved the first time is kept, because the mob is already
        // frozen and reading it now would save the frozen values.
        boolean noAI = old == null ? mob.method_5987() : old.noAI;
        boolean sitting = old == null
            ? ((Object) mob instanceof SmallTitanEntity st && st.isSitting())
            : old.sitting;
        // The timer restarts from now, and the newest source replaces the old one.
        PEACE.put(mob.method_5667(), new Peace(mob, source, source.method_37908().method_8510() + duration, noAI, sitting));
        freeze(mob);
    }

    private static void freeze(class_1308 mob) {
        mob.method_5977(true);
        mob.method_5980(null);
        mob.method_5942().method_6340();
        mob.method_18799(class_243.field_1353);
        // Eating, lunging and charging are cancelled so a frozen titan cannot finish an attack.
        if (mob instanceof GrabbingTitan titan) titan.cancelEating();
        if ((Object) mob instanceof SmallTitanEntity small) {
            small.setLunging(false);
            small.setEatingLunge(false);
            small.setCharging(false);
            small.setSitting(true);
        }
    }

    private static void restore(Peace peace) {
        // Removed mobs are skipped, since writing to them has no effect.
        if (peace.mob.method_31481()) return;
        peace.mob.method_5977(peace.noAI);
        if ((Object) peace.mob instanceof SmallTitanEntity small) small.setSitting(peace.sitting);
    }

    public static void tick(net.minecraft.server.MinecraftServer server) {
        Iterator<Map.Entry<UUID, Peace>> pacified = PEACE.entrySet().iterator();
        while (pacified.hasNext()) {
            Peace p = pacified.next().getValue();
            // An entry ends when the mob is gone or dead, its time has run out, or its founder no
            // longer passes valid.
            if (p.mob.method_31481() || !p.mob.method_5805()
                || p.until <= p.mob.method_37908().method_8510() || !valid(p.source)) {
                restore(p);
                pacified.remove();
            } else {
                // The freeze is applied again every tick, so any state that switches back on
                // during the tick is turned off again.
                freeze(p.mob);
            }
        }
        // Buff expiry here uses the source founder's world time, unlike incoming, which uses the
        // target's.
        BUFFS.values().forEach(list -> list.removeIf(b ->
            b.until <= b.source.method_37908().method_8510() || !valid(b.source)));
        // Empty lists are dropped so targets with no buffs leave the map.
        BUFFS.values().removeIf(List::isEmpty);
    }

    public static void writePeace(class_1308 mob, class_2487 tag) {
        Peace p = PEACE.get(mob.method_5667());
        if (p == null) return;
        // Saves the state from before the freeze, not the frozen one
        tag.method_10556("NoAI", p.noAI);
        // Sitting goes under its own key because the entity only shows the frozen value.
        tag.method_10556("calnonor_peace_original_sitting", p.sitting);
    }

    public static void loadPeace(SmallTitanEntity mob, class_2487 tag) {
        // Only sitting is read back here; no-AI was written under the standard NoAI key.
        if (tag.method_10545("calnonor_peace_original_sitting")) mob.setSitting(tag.method_10577("calnonor_peace_original_sitting"));
    }

    public static void clear() {
        // Mobs are restored before the map is emptied, otherwise they would stay frozen with no
        // entry left to undo it.
        PEACE.values().forEach(FounderEffects::restore);
        PEACE.clear();
        BUFFS.clear();
    }
}
