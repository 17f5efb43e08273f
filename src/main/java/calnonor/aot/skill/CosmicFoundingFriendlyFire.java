package calnonor.aot.skill;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

/** Keeps cosmic summons from hurting their summoner's side. */
public final class CosmicFoundingFriendlyFire {
    /**
     * getParentTitan per class, looked up once. Classes without it are their own root.
     */
    private static final ClassValue<Optional<Method>> PARENTS = new ClassValue<>() {
        @Override protected Optional<Method> computeValue(Class<?> type) {
            try { return Optional.of(type.getMethod("getParentTitan")); }
            catch (NoSuchMethodException ignored) { return Optional.empty(); }
        }
    };

    private CosmicFoundingFriendlyFire() {}

    /**
     * The entity a part belongs to: a nape, eye or hand hitbox gives its titan, anything else
     * itself. Null stays null, and a part with no parent yet gives the part.
     */
    public static class_1297 parent(class_1297 entity) {
        if (entity == null) return null;
        Optional<Method> parent = PARENTS.get(entity.getClass());
        if (parent.isEmpty()) return entity;
        try {
            return parent.get().invoke(entity) instanceof class_1297 root ? root : entity;
        } catch (ReflectiveOperationException ignored) {
            return entity;
        }
    }

    /**
     * True when source (or the titan it is a part of) is a cosmic summon and target (or its titan)
     * is on the summoner's side: the summoner, its shifter, its other summons, its team or raid.
     */
    public static boolean friendly(class_1297 source, class_1297 target) {
        class_1297 attacker = parent(source);
        return parent(target) instanceof class_1309 victim && attacker != null
                && CosmicAbilitySystem.friendlySummonHit(attacker, victim);
    }
}
