package calnonor.aot;

import java.lang.reflect.Field;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3213;

/**
 * A titan that a player is riding shows no boss bar: its rider and others see the titan mod's
 * bar only for titans nobody controls.
 */
public final class CalnoNorPlayerTitanBossBar {
    private CalnoNorPlayerTitanBossBar() {}

    /**
     * A titan with a player in control (riding it).
     */
    public static boolean isPlayerControlled(class_1309 titan) {
        return titan != null && titan.method_31483() instanceof class_1657;
    }

    /**
     * Runs after each tick of a titan: a player-controlled titan's bar loses all its viewers.
     */
    public static void tick(class_1309 titan) {
        if (titan == null || titan.method_37908().field_9236 || !isPlayerControlled(titan)) return;
        class_3213 bar = bossBar(titan);
        if (bar != null) bar.method_14094();
    }

    /**
     * The titan mod keeps the bar in a protected "bossBar" field of each titan class.
     */
    private static class_3213 bossBar(class_1309 titan) {
        for (Class<?> type = titan.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("bossBar");
                field.setAccessible(true);
                return field.get(titan) instanceof class_3213 bar ? bar : null;
            } catch (NoSuchFieldException exception) {
                // Not declared here; look in the superclass.
            } catch (IllegalAccessException exception) {
                return null;
            }
        }
        return null;
    }
}
