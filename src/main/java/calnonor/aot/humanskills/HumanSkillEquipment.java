/*
 * Finds the player's active gear stack, reads and spends its gas, counts thunder spear ammo in the
 * hands and in inventory reserves, and removes one spear with an undo callback. Optional
 * integration methods are found by reflection once per item class and cached, and a missing method
 * falls back to the built-in item classes or to zero. takeOne tries both hands before the
 * reserves. Its returned Runnable restores the changed stack's count and ammo data at most once,
 * then syncs the inventory.
 */
package calnonor.aot.humanskills;

import daot.BladeItem;
import daot.ODMGearItem;
import daot.ThunderSpearItem;
import daot.addon.Addons;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

import calnonor.aot.loskay1979.LosKayEquipment1979;

public final class HumanSkillEquipment {
    /**
     * Each slot holds a public method of the optional integration, or null when it is absent.
     * Callers check for null and invoke every one with a null receiver, as a static call.
     */
    private record Api(Method gas, Method consume, Method quadGet, Method quadSet, Method quadLoose,
                       Method bagGet, Method bagSet, Method clearBase, Method resolve) {}

    /**
     * Returns null instead of throwing, so one absent method leaves the rest of the Api usable.
     */
    private static Method method(Class<?> owner, String name, Class<?>... parameters) {
        try { return owner.getMethod(name, parameters); } catch (ReflectiveOperationException ignored) { return null; }
    }

    // Optional integration, looked up reflectively through the item's own class loader
    private static final ClassValue<Api> OPTIONAL = new ClassValue<>() {
        // Runs once per item class, and ClassValue caches the result. If either required class is
        // not found, every slot is null. When the gas link class exists, it replaces the gear
        // class as the owner of both gas methods, and the getter is named gas instead of getGas.
        @Override protected Api computeValue(Class<?> owner) {
            try {
                ClassLoader loader = owner.getClassLoader();
                Class<?> gear = Class.forName("cn.blockforge.royalattire.item.OdmGearItem", false, loader);
                Class<?> harness = Class.forName("cn.blockforge.royalattire.RoyalAttire", false, loader);
                Class<?> gasOwner = gear;
                String gasName = "getGas";
                try { gasOwner = Class.forName("cn.blockforge.royalattire.item.OdmGasLink", false, loader); gasName = "gas"; }
                catch (ClassNotFoundException ignored) {}
                return new Api(method(gasOwner, gasName, class_1799.class), method(gasOwner, "consumeGas", class_1799.class, int.class, class_1657.class),
                        method(harness, "getQuadAmmo", class_1799.class), method(harness, "setQuadAmmo", class_1799.class, int.class), method(harness, "quadAmmoOf", class_1799.class),
                        method(harness, "getStoredSpears", class_1799.class), method(harness, "setStoredSpears", class_1799.class, int.class),
                        method(harness, "clearQuadBase", class_1799.class),
                        method(harness, "odmGearFor", class_1657.class, class_1304.class, class_1799.class));
            } catch (ReflectiveOperationException ignored) { return new Api(null, null, null, null, null, null, null, null, null); }
        }
    };
    private HumanSkillEquipment() {}
    /**
     * An empty string for null or empty stacks makes every id comparison below fail for them.
     */
    private static String id(class_1799 stack) {
        return stack == null || stack.method_7960() ? "" : class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
    public static boolean optionalGear(class_1799 stack) {
        return java.util.Set.of("los_gear:new_odm_gear", "los_gear:rusty_odm_gear", "los_gear:new_odm_uniform").contains(id(stack));
    }
    private static boolean isGear(class_1799 stack) { return LosKayEquipment1979.directGear(stack); }
    /**
     * Starts from the directly active gear. When the resolver exists, it is given the player, an
     * equipment slot and that slot's current stack, and its answer is used only if it is also
     * gear. A reflective failure keeps the direct stack.
     */
    public static class_1799 gear(class_1657 player) {
        if (player == null) return class_1799.field_8037;
        class_1799 direct = LosKayEquipment1979.active(player);
        if (!isGear(direct)) return class_1799.field_8037;
        Api api = OPTIONAL.get(direct.method_7909().getClass());
        if (api.resolve() == null) return direct;
        try {
            class_1799 result = (class_1799) api.resolve().invoke(null, player, class_1304.field_6172, player.method_6118(class_1304.field_6172));
            return isGear(result) ? result : direct;
        } catch (ReflectiveOperationException ignored) { return direct; }
    }
    /**
     * A missing getter, a failed call and a negative result all read as 0.
     */
    private static int integer(Method getter, class_1799 stack) {
        if (getter == null) return 0;
        try { return Math.max(0, ((Integer) getter.invoke(null, stack)).intValue()); } catch (ReflectiveOperationException ignored) { return 0; }
    }
    /**
     * Reports whether the write happened, so takeOne can skip a source whose setter is missing
     * rather than treat it as taken.
     */
    private static boolean set(Method setter, class_1799 stack, int value) {
        if (setter == null) return false;
        try { setter.invoke(null, stack, value); return true; } catch (ReflectiveOperationException ignored) { return false; }
    }
    public static int gas(class_1657 player) { return gas(gear(player)); }
    /**
     * The optional gas getter takes precedence over the built-in gear item, and any other item
     * reads as 0.
     */
    public static int gas(class_1799 stack) {
        if (!isGear(stack)) return 0;
        Api api = OPTIONAL.get(stack.method_7909().getClass());
        if (api.gas() != null) return integer(api.gas(), stack);
        return stack.method_7909() instanceof ODMGearItem ? ODMGearItem.getGas(stack) : 0;
    }
    public static boolean hasGas(class_1799 stack, class_1657 player) {
        if (player == null) return false; gear(player); return isGear(stack) && (player.method_7337() || gas(stack) > 0);
    }
    public static boolean consumeGas(class_1657 player, int amount) { return consumeGas(gear(player), amount, player); }
    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        // Negative amounts are rejected. When method_7337 is true, the gas level is not checked at
        // all.
        if (player == null || !isGear(stack) || amount < 0) return false; gear(player);
        if (!player.method_7337() && gas(stack) < amount) return false;
        Api api = OPTIONAL.get(stack.method_7909().getClass());
        boolean consumed = false;
        if (api.consume() != null) {
            try { consumed = (Boolean) api.consume().invoke(null, stack, amount, player); }
            catch (ReflectiveOperationException ignored) { return false; }
        } else if (stack.method_7909() instanceof ODMGearItem) consumed = ODMGearItem.consumeGas(stack, amount, player);
        // After a successful spend, a container whose target is this very stack (an identity
        // comparison) gets its target and its stored uniform child written back, so the container
        // holds the updated gear.
        if (consumed) {
            class_1799 container = LosKayEquipment1979.equippedContainer(player);
            if (container != null && container != stack && LosKayEquipment1979.target(container) == stack) {
                LosKayEquipment1979.replaceTarget(container, stack);
                class_1799 uniform = LosKayEquipment1979.child(container, "los_gear:harness_stored_uniform");
                if (!uniform.method_7960()) LosKayEquipment1979.child(container, "los_gear:harness_stored_uniform", uniform);
            }
            sync(player);
        }
        return consumed;
    }
    public static boolean quad(class_1799 stack) { return id(stack).equals("los_gear:quad_thunder_spear"); }
    private static boolean pistol(class_1799 stack) { return id(stack).equals("los_gear:mauser_rifle"); }
    private static boolean bag(class_1799 stack) { return id(stack).equals("los_gear:thunder_spear_bag"); }
    private static boolean mount(class_1799 stack) {
        return stack != null && !stack.method_7960() && (stack.method_7909() instanceof BladeItem || pistol(stack));
    }
    public static boolean launcher(class_1799 stack) {
        return stack != null && !stack.method_7960() && (stack.method_7909() instanceof BladeItem
                || Addons.isVerticalGrip(stack.method_7909())
                || stack.method_7909() instanceof ThunderSpearItem || quad(stack) || pistol(stack));
    }
    public static boolean hasLauncher(class_1657 player) { return player != null && (launcher(player.method_6047()) || launcher(player.method_6079())); }
    /**
     * Only blades and the rifle count as mounted. A positive optional quad counter is used, capped
     * at 4, so a counter of 6 gives 4; otherwise the blade's spear flag counts as one.
     */
    private static int mounted(class_1799 stack) {
        if (!mount(stack)) return 0; int loaded = integer(OPTIONAL.get(stack.method_7909().getClass()).quadGet(), stack);
        return loaded > 0 ? Math.min(4, loaded) : BladeItem.hasThunderSpear(stack) ? 1 : 0;
    }
    private record Source(class_1799 stack, Runnable save) {}
    /**
     * Gathers every inventory slot plus the stacks from method_5661, skipping empty ones and ones
     * already seen by identity, so a stack is never counted twice. A bag stored inside an entry is
     * added as a copy whose save writes it back into that entry. Plain entries need no save
     * because they are edited in place.
     */
    private static List<Source> reserves(class_1657 player) {
        List<Source> result = new ArrayList<>(); Set<class_1799> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<class_1799> entries = new ArrayList<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) entries.add(player.method_31548().method_5438(i));
        for (class_1799 item : player.method_5661()) entries.add(item);
        for (class_1799 entry : entries) {
            if (entry.method_7960() || !seen.add(entry)) continue;
            result.add(new Source(entry, () -> {}));
            class_1799 bag = LosKayEquipment1979.child(entry, "los_gear:harness_stored_uniform");
            if (bag(bag) && seen.add(bag)) {
                class_1799 copy = bag.method_7972();
                result.add(new Source(copy, () -> LosKayEquipment1979.child(entry, "los_gear:harness_stored_uniform", copy)));
            }
        }
        return result;
    }
    /**
     * Spear items count one per item. A quad counts min(4, loose) per item, so loose 3 on a stack
     * of 2 gives 6. A bag counts at most 9, and anything else counts 0.
     */
    private static int reserveCount(class_1799 stack) {
        if (stack.method_7909() instanceof ThunderSpearItem) return stack.method_7947();
        Api api = OPTIONAL.get(stack.method_7909().getClass()); if (quad(stack)) return Math.min(4, integer(api.quadLoose(), stack)) * stack.method_7947();
        return bag(stack) ? Math.min(9, integer(api.bagGet(), stack)) : 0;
    }
    public static int ammo(class_1657 player) {
        if (player == null) return 0; int total = mounted(player.method_6047()) + mounted(player.method_6079());
        for (Source source : reserves(player)) total += reserveCount(source.stack()); return total;
    }
    private static void sync(class_1657 player) {
        player.method_31548().method_5431();
        if (player instanceof class_3222 server && server.field_7498 != null) server.field_7498.method_34252();
    }
    /**
     * compareAndSet lets only the first call run the action, so calling an undo twice restores
     * only once.
     */
    private static Runnable once(Runnable action) {
        AtomicBoolean done = new AtomicBoolean(); return () -> { if (done.compareAndSet(false, true)) action.run(); };
    }
    /**
     * An unknown component id does nothing. Otherwise the source's value is copied onto the
     * target, or the component is removed when the source lacks it.
     */
    private static void restoreComponent(class_1799 target, class_1799 source, String id) {
        class_9331<?> rawType = class_7923.field_49658.method_10223(class_2960.method_60654(id));
        if (rawType == null) return; @SuppressWarnings({"unchecked", "rawtypes"}) class_9331<Object> type = (class_9331) rawType;
        Object value = source.method_57824(type); if (value == null) target.method_57381(type); else target.method_57379(type, value);
    }
    /**
     * Snapshots the stack before any change. The undo resets the count, the custom data and both
     * ammo components from that snapshot, then runs the source's save so a bag copy reaches its
     * holder again.
     */
    private static Runnable receipt(class_1657 player, Source source) {
        class_1799 before = source.stack().method_7972(); return once(() -> {
            class_1799 now = source.stack(); now.method_7939(before.method_7947());
            class_9279 customData = before.method_57824(class_9334.field_49628);
            if (customData == null) now.method_57381(class_9334.field_49628); else now.method_57379(class_9334.field_49628, customData);
            restoreComponent(now, before, "los_gear:quad_spear_ammo");
            restoreComponent(now, before, "los_gear:stored_spears");
            source.save().run(); sync(player);
        });
    }
    /**
     * Returns null when nothing could be taken, a no-op undo when field_7477 is set, and otherwise
     * the undo for the one stack that changed.
     */
    public static Runnable takeOne(class_1657 player) {
        if (player == null) return null; if (player.method_31549().field_7477) return () -> {};
        for (class_1799 hand : new class_1799[]{player.method_6047(), player.method_6079()}) {
            int loaded = mounted(hand); if (loaded == 0) continue; Api api = OPTIONAL.get(hand.method_7909().getClass());
            int quadAmmo = integer(api.quadGet(), hand); Runnable undo = receipt(player, new Source(hand, () -> {}));
            // A failed counter write skips this hand before anything is changed on it.
            if (quadAmmo > 0 && !set(api.quadSet(), hand, quadAmmo - 1)) continue;
            // The blade keeps its spear flag while more than one spear was loaded: loaded 3 leaves
            // the flag true and writes a counter of 2.
            if (hand.method_7909() instanceof BladeItem) BladeItem.setThunderSpear(hand, loaded > 1);
            else if (loaded == 1) class_9279.method_57452(class_9334.field_49628, hand, tag -> tag.method_10556("ThunderSpear", false));
            // The optional base is cleared only when the last mounted spear leaves.
            if (loaded == 1 && api.clearBase() != null) try { api.clearBase().invoke(null, hand); } catch (ReflectiveOperationException ignored) {}
            sync(player); return undo;
        }
        for (Source source : reserves(player)) {
            class_1799 stack = source.stack(); int available = reserveCount(stack); if (available == 0) continue;
            Api api = OPTIONAL.get(stack.method_7909().getClass()); Runnable undo = receipt(player, source);
            if (bag(stack)) {
                // A bag whose count cannot be written is skipped unchanged.
                if (!set(api.bagSet(), stack, available - 1)) continue;
            } else if (quad(stack)) {
                // The loose count is read through one method and written through the quad counter
                // setter, never below 0. Loose 1 writes 0 and removes one quad item from the
                // stack.
                int loose = integer(api.quadLoose(), stack) - 1;
                if (!set(api.quadSet(), stack, Math.max(0, loose))) continue;
                if (loose <= 0) stack.method_7934(1);
            } else stack.method_7934(1);
            // Without save, a change made to a bag copy would never reach the stack that holds it.
            source.save().run(); sync(player); return undo;
        }
        return null;
    }
}
