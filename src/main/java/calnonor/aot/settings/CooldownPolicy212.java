package calnonor.aot.settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2945;

/**
 * One rule for every ability cooldown: skill/<category>/<id>/cooldown is a percentage of the
 * ability's own cooldown, 100 keeps it. Counter writes pass through started or tracked, which
 * scale only a fresh start, never the countdown.
 */
public final class CooldownPolicy212 {
    /**
     * While above 0, ticks returns its input unchanged, so a total built from parts that are
     * scaled themselves is scaled only once, at the end.
     */
    private static final ThreadLocal<int[]> RAW = ThreadLocal.withInitial(() -> new int[1]);
    private static final Map<String, Field> FIELDS = new ConcurrentHashMap<>();
    private static final Map<class_2940<?>, String> KEY_NAMES = new ConcurrentHashMap<>();

    private CooldownPolicy212() {
    }

    public static void rawEnter() {
        RAW.get()[0]++;
    }

    public static void rawExit() {
        int[] depth = RAW.get();
        if (depth[0] > 0) depth[0]--;
    }

    /**
     * The percentage is clamped to 0..500 and a positive cooldown stays at least 1 tick: 200
     * ticks at 50 give 100. Non-positive bases pass through.
     */
    public static int ticks(String category, String id, int base) {
        if (RAW.get()[0] > 0 || base <= 0 || id == null || id.isEmpty()) return base;
        double percent = BalanceSettings212.number("skill/" + category + "/" + id + "/cooldown", 100.0D);
        if (!Double.isFinite(percent)) return base;
        return Math.max(1, (int) Math.round(base * Math.max(0.0D, Math.min(500.0D, percent)) / 100.0D));
    }

    /**
     * Damage of a human skill against shifters, scaled by skill/human/<id>/damage (percent,
     * clamped to 0..500).
     */
    public static float humanDamage(String id, float base) {
        if (id == null || id.isEmpty() || base <= 0.0F) return base;
        double percent = BalanceSettings212.number("skill/human/" + id + "/damage", 100.0D);
        if (!Double.isFinite(percent)) return base;
        return (float) (base * Math.max(0.0D, Math.min(500.0D, percent)) / 100.0D);
    }

    /**
     * A write of value to the int field named field on owner. Only a rise over the current value
     * is a new cooldown and gets scaled; the per-tick countdown is written as it comes.
     */
    public static int started(Object owner, String field, String id, int value) {
        if (owner == null) return value;
        Field counter = field(owner.getClass(), field);
        if (counter == null) return value;
        try {
            return value > counter.getInt(owner) ? ticks("titan", id, value) : value;
        } catch (IllegalAccessException exception) {
            return value;
        }
    }

    /**
     * A tracked-data write on the entity. When the key is one of keys (by the name of its static
     * field) and an Integer rise, it is scaled under the id at the same index.
     */
    public static Object tracked(class_1297 entity, class_2945 tracker, class_2940<?> key, Object value, String[] keys, String[] ids) {
        if (entity == null || !(value instanceof Integer next)) return value;
        String name = keyName(entity.getClass(), key);
        if (name == null) return value;
        for (int i = 0; i < keys.length && i < ids.length; i++) {
            if (!keys[i].equals(name)) continue;
            Object current = tracker.method_12789(key);
            int before = current instanceof Integer number ? number : 0;
            return next > before ? ticks("titan", ids[i], next) : value;
        }
        return value;
    }

    private static Field field(Class<?> type, String name) {
        String cacheKey = type.getName() + "#" + name;
        Field cached = FIELDS.get(cacheKey);
        if (cached != null) return cached;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field found = c.getDeclaredField(name);
                if (found.getType() != int.class) return null;
                found.setAccessible(true);
                FIELDS.put(cacheKey, found);
                return found;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /**
     * The name of the static field holding key, searched from the entity's class upwards.
     */
    private static String keyName(Class<?> type, class_2940<?> key) {
        String cached = KEY_NAMES.get(key);
        if (cached != null) return cached;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || !class_2940.class.isAssignableFrom(field.getType())) continue;
                try {
                    field.setAccessible(true);
                    if (field.get(null) == key) {
                        KEY_NAMES.put(key, field.getName());
                        return field.getName();
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
        return null;
    }
}
