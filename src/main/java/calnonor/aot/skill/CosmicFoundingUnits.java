package calnonor.aot.skill;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;

/** Creating and removing the single titans of the cosmic founding summons. */
public final class CosmicFoundingUnits {
    /**
     * The same tags CosmicAbilitySystem.isSummon and summonOwner read.
     */
    public static final String TAG = "calnonor_cosmic_star_rage";
    public static final String OWNER_TAG = "calnonor_cosmic_summoner:";

    private record Hooks(Method nape, Method eyes, Method remove) { }
    private static Method method(Class<?> type, String name) { try { return type.getMethod(name); } catch (ReflectiveOperationException ignored) { return null; } }
    /**
     * Pure titans keep their nape and eye hitboxes as separate entities; the lookups are cached
     * per class and a missing method is skipped.
     */
    private static final ClassValue<Hooks> HOOKS = new ClassValue<>() { @Override protected Hooks computeValue(Class<?> type) { return new Hooks(method(type, "getNapeEntity"), method(type, "getEyeEntity"), method(type, "removeHitboxes")); } };

    private CosmicFoundingUnits() {}

    private static Object invoke(Method method, class_1308 mob) {
        if (method == null) return null;
        try { return method.invoke(mob); } catch (ReflectiveOperationException ex) { throw new IllegalStateException("Summoned titan hitbox hook failed", ex); }
    }

    /**
     * Creates one summon of the given type on the ground around the body, tagged for owner, and
     * adds it to the world. Up to 8 spots are tried on a ring from 20 blocks out; null when none
     * is loaded, free and clear of the body, or the world refuses the entity.
     */
    public static class_1308 spawn(class_3222 owner, CalnoNorFoundingTitanEntity body, class_1299<? extends class_1308> type, double yaw) {
        class_3218 world = owner.method_51469();
        class_1308 unit = type.method_5883(world);
        if (unit == null) return null;
        for (int n = 0; n < 8; n++) {
            double angle = yaw + n * .39, distance = Math.max(20.0, body.method_17681() * .6 + unit.method_17681()) + n * 3.0;
            class_243 ground = CosmicFoundingTerrain.ground(world, body.method_19538().method_1031(Math.cos(angle) * distance, 0.0, Math.sin(angle) * distance));
            if (ground == null || !world.method_8621().method_11952(class_2338.method_49638(ground))) continue;
            class_238 box = unit.method_5829().method_997(ground.method_1020(unit.method_19538()));
            if (!CosmicFoundingTerrain.loaded(world, box) || !world.method_8587(unit, box) || box.method_994(body.method_5829())) continue;
            unit.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, body.method_36454(), 0.0F);
            unit.method_5780(TAG);
            unit.method_5780(OWNER_TAG + owner.method_5667());
            if (!world.method_8649(unit)) { discard(unit); return null; }
            world.method_14199(class_2398.field_11208, unit.method_23317(), unit.method_23318() + 1.0, unit.method_23321(), 6, 1.2, 1.5, 1.2, .08);
            return unit;
        }
        discard(unit);
        return null;
    }

    /**
     * Removes the nape and eye entities and the hitboxes, then the summon itself.
     */
    public static void discard(class_1308 mob) {
        if (mob == null) return;
        Hooks hooks = HOOKS.get(mob.getClass());
        for (Method method : new Method[]{hooks.nape, hooks.eyes}) if (invoke(method, mob) instanceof class_1297 entity) entity.method_31472();
        invoke(hooks.remove, mob);
        mob.method_31472();
    }
}
