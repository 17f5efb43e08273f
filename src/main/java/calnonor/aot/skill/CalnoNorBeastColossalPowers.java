package calnonor.aot.skill;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * The Beast–Colossal hybrid: a Colossal body with a Beast bound to it (CalnoNorColossalPowerAccess)
 * that runs the Beast's powers for it. The rider's attack throws the Beast's held rock, and the
 * roar is the Beast's.
 */
public final class CalnoNorBeastColossalPowers {
    /**
     * How far ahead of the anchor the dragging hand tears the ground: 6 blocks until the slam,
     * out to 30 blocks over the slam window (ages 116 to 128), and there after it.
     */
    private static final double TEAR_START = 6.0D;
    private static final double TEAR_REACH = 24.0D;

    private CalnoNorBeastColossalPowers() {}

    /**
     * The Beast bound to the body, or null.
     */
    public static BeastTitanEntity powerBody(ColossalTitanEntity body) {
        return body instanceof CalnoNorColossalPowerAccess access ? access.calnonor$getPowerBody() : null;
    }

    public static boolean isHybrid(ColossalTitanEntity body) {
        return body != null && powerBody(body) != null;
    }

    /**
     * For the rider of a hybrid body: throws the rock its Beast holds and reports the attack as
     * handled. A throw still under way takes the click without a second throw. Anything else
     * returns false and leaves the attack to the body.
     */
    public static boolean throwHeld(class_3222 player, ColossalTitanEntity body) {
        if (player == null || player.method_5854() != body || !isHybrid(body)) return false;
        BeastTitanEntity beast = powerBody(body);
        if (beast.isThrowing()) return true;
        beast.triggerThrow();
        return true;
    }

    /**
     * The body a roar comes from: the bound Beast while riding a hybrid, otherwise the vehicle.
     */
    public static class_1297 royalVehicle(class_3222 player) {
        class_1297 vehicle = player == null ? null : player.method_5854();
        return vehicle instanceof ColossalTitanEntity body && isHybrid(body) ? powerBody(body) : vehicle;
    }

    /**
     * The ground point the borrowed arm drag tears at this age, ahead of the anchor along its yaw.
     */
    public static class_243 groundTearOrigin(class_243 origin, float yaw, int age) {
        double radians = Math.toRadians(yaw);
        class_243 forward = new class_243(-Math.sin(radians), 0.0D, Math.cos(radians));
        double progress = age < 116 ? 0.0D : Math.min(1.0D, (age - 116) / 12.0D);
        return origin.method_1019(forward.method_1021(TEAR_START + TEAR_REACH * progress));
    }

    /**
     * The Colossal body this Beast is bound to, found among the Colossal titans within 64 blocks;
     * null when it powers none.
     */
    public static ColossalTitanEntity bodyOf(BeastTitanEntity beast) {
        if (beast == null || beast.method_37908() == null) return null;
        List<ColossalTitanEntity> bodies = beast.method_37908().method_8390(ColossalTitanEntity.class,
                beast.method_5829().method_1014(64.0D), body -> powerBody(body) == beast);
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    /**
     * The roar cooldown of the body's bound Beast; 0 without one.
     */
    public static int roarCooldown(ColossalTitanEntity body) {
        return powerBody(body) instanceof CalnoNorBeastColossalPowerState beast ? beast.calnonor$getBeastRoarCooldown() : 0;
    }

    /**
     * A hybrid's rock never strikes the body that threw it.
     */
    public static List<class_1297> withoutBody(List<class_1297> candidates, int bodyId) {
        return bodyId < 0 ? candidates : candidates.stream().filter(entity -> entity.method_5628() != bodyId).toList();
    }
}
