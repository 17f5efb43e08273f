/*
 * Decides whether an entity is transforming or busy by calling optional no-argument methods,
 * looked up by name on the entity's runtime class. ClassValue performs each class's lookups once
 * and stores a missing method as null. read treats a null method, or any reflective failure, as no
 * answer.
 */
package calnonor.aot.cinematic;

import java.lang.reflect.Method;

import net.minecraft.class_1297;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.skill.FourArmsState;

/** Reads titan state flags through reflection, cached per entity class. */
public final class CinematicSignals1973 {
    /**
     * A flag counts only when its method returns Boolean.TRUE; missing or failing methods are
     * skipped.
     */
    private static final String[] BUSY = {
            "isTitanAttacking", "isGrabbing", "isThrowCharging", "isThrowing",
            "isEating", "isDismounting", "isTitanClimbing", "isDefeated",
            "isKnocked", "isIncapacitated", "isRoaring"
    };
    private static final ClassValue<Access> ACCESS = new ClassValue<>() {
        @Override protected Access computeValue(Class<?> type) {
            Method[] flags = new Method[BUSY.length];
            for (int index = 0; index < flags.length; index++) flags[index] = method(type, BUSY[index]);
            return new Access(method(type, "getTransformationTicks"), method(type, "isTransforming"), flags);
        }
    };

    private record Access(Method ticks, Method forming, Method[] busy) {}
    private CinematicSignals1973() {}

    private static Method method(Class<?> type, String name) {
        // getMethod finds only public methods, including inherited ones.
        try { return type.getMethod(name); } catch (ReflectiveOperationException | SecurityException ignored) { return null; }
    }

    private static Object read(Method method, Object owner) {
        if (method == null) return null;
        try { return method.invoke(owner); } catch (ReflectiveOperationException | SecurityException ignored) { return null; }
    }

    public static boolean forming(class_1297 entity) {
        if (entity == null) return false;
        Access access = ACCESS.get(entity.getClass());
        // Transforming when getTransformationTicks returns a positive number or isTransforming
        // returns true.
        return read(access.ticks, entity) instanceof Number number && number.intValue() > 0
                || Boolean.TRUE.equals(read(access.forming, entity));
    }

    public static boolean busy(class_1297 entity) {
        // A null entity, or one where method_5805 is false or method_31481 is true, counts as busy
        // before any reflection runs.
        if (entity == null || !entity.method_5805() || entity.method_31481()) return true;
        for (Method method : ACCESS.get(entity.getClass()).busy) {
            if (Boolean.TRUE.equals(read(method, entity))) return true;
        }
        // A FourArmsTitanEntity with no busy flag set is still busy while FourArmsState.active
        // returns true.
        return entity instanceof FourArmsTitanEntity titan && FourArmsState.active(titan);
    }
}
