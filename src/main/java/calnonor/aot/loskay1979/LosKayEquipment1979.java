/*
 * Finds the ODM gear stack an entity actually uses, whether it is worn directly or stored inside a
 * harness container. Items are matched by their exact registry id string. A harness keeps its gear
 * and its stored uniform as item-stack data components named by GEAR and UNIFORM. target checks
 * the stack itself, then the GEAR child, then the UNIFORM child. equippedContainer and active run
 * that search over an entity's equipment, and replaceTarget writes into the GEAR child when it
 * holds gear and otherwise into UNIFORM.
 */
package calnonor.aot.loskay1979;

import daot.ODMGearItem;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

/**
 * Exact harness-stack access with container first.
 */
public final class LosKayEquipment1979 {
    /**
     * Component id under which a harness stores its gear stack; it is looked up in the component
     * registry on each call.
     */
    public static final String GEAR = "dannys-aot:odm_harness_gear";
    /**
     * Component id for the uniform stack a harness carries; target falls back to it when the GEAR
     * child is not gear.
     */
    public static final String UNIFORM = "los_gear:harness_stored_uniform";

    private LosKayEquipment1979() {
    }

    /**
     * Null and empty stacks never match. Otherwise the item's registry id is turned into its
     * namespace:path string and compared exactly, so no tag or subclass counts.
     */
    public static boolean is(class_1799 stack, String id) {
        return stack != null && !stack.method_7960()
                && id.equals(class_7923.field_41178.method_10221(stack.method_7909()).toString());
    }

    /**
     * Only these two item ids count as containers, and both child methods require one of them.
     */
    public static boolean harness(class_1799 stack) {
        return is(stack, "dannys-aot:odm_harness") || is(stack, "los_gear:new_odm_harness");
    }

    /**
     * Gear that works on its own: any instance of daot's ODMGearItem, plus the three listed ids.
     */
    public static boolean directGear(class_1799 stack) {
        return stack != null && !stack.method_7960() && ((Object) stack.method_7909() instanceof ODMGearItem
                || is(stack, "los_gear:new_odm_gear") || is(stack, "los_gear:rusty_odm_gear")
                || is(stack, "los_gear:new_odm_uniform"));
    }

    /**
     * Returns null when nothing is registered under the id, and callers treat that as no child.
     * The unchecked cast assumes the component holds an item stack.
     */
    private static class_9331<class_1799> component(String id) {
        @SuppressWarnings("unchecked")
        class_9331<class_1799> value =
                (class_9331<class_1799>) class_7923.field_49658
                        .method_10223(class_2960.method_60654(id));
        return value;
    }

    /**
     * A non-harness stack, an unregistered component or a missing value all yield the shared empty
     * stack, never null.
     */
    public static class_1799 child(class_1799 stack, String id) {
        if (!harness(stack)) return class_1799.field_8037;
        class_9331<class_1799> type = component(id);
        Object value = type == null ? null : stack.method_57824(type);
        return value instanceof class_1799 result ? result : class_1799.field_8037;
    }

    /**
     * A null or empty value clears the component; anything else is stored as a copy, so later
     * edits to the caller's stack are not stored. A non-harness stack throws instead of being
     * ignored.
     */
    public static void child(class_1799 stack, String id, class_1799 value) {
        class_9331<class_1799> type = component(id);
        if (!harness(stack) || type == null) {
            throw new IllegalArgumentException("Not an ODM container");
        }
        if (value == null || value.method_7960()) stack.method_57381(type);
        else stack.method_57379(type, value.method_7972());
    }

    /**
     * For example, a harness whose GEAR child is empty but whose UNIFORM child is new_odm_uniform
     * returns that uniform stack, while a direct gear stack returns itself. Returns null, not
     * empty, when nothing qualifies.
     */
    public static class_1799 target(class_1799 stack) {
        if (directGear(stack)) return stack;
        class_1799 gear = child(stack, GEAR);
        if (directGear(gear)) return gear;
        class_1799 uniform = child(stack, UNIFORM);
        return directGear(uniform) ? uniform : null;
    }

    /**
     * With no gear in GEAR, the new gear lands in UNIFORM, matching the order target searches.
     */
    public static void replaceTarget(class_1799 stack, class_1799 gear) {
        if (directGear(stack)) throw new IllegalArgumentException("Direct ODM is not a container");
        child(stack, directGear(child(stack, GEAR)) ? GEAR : UNIFORM, gear);
    }

    /**
     * Prefers the field_6172 slot stack when target finds gear in it or through it. The field_6174
     * stack is accepted only if it is gear itself, never as a container.
     */
    public static class_1799 equippedContainer(class_1309 entity) {
        if (entity == null) return null;
        class_1799 legs = entity.method_6118(class_1304.field_6172);
        if (target(legs) != null) return legs;
        class_1799 chest = entity.method_6118(class_1304.field_6174);
        return directGear(chest) ? chest : null;
    }

    /**
     * A container from equippedContainer always has a non-null target, so this returns either the
     * empty stack or real gear, never null.
     */
    public static class_1799 active(class_1309 entity) {
        class_1799 container = equippedContainer(entity);
        return container == null ? class_1799.field_8037 : target(container);
    }

    /**
     * Reads only the field_6172 slot; child returns empty when that stack is not a harness.
     */
    public static class_1799 uniform(class_1309 entity) {
        return entity == null ? class_1799.field_8037
                : child(entity.method_6118(class_1304.field_6172), UNIFORM);
    }

    /**
     * Returns 0 when the component is unregistered, the stack is null or the value is absent.
     * Negative stored values also read as 0.
     */
    public static int spears(class_1799 stack) {
        @SuppressWarnings("unchecked")
        class_9331<Integer> type = (class_9331<Integer>) class_7923.field_49658
                .method_10223(class_2960.method_60654("los_gear:stored_spears"));
        return type == null || stack == null ? 0 : Math.max(0, stack.method_57825(type, 0));
    }
}
