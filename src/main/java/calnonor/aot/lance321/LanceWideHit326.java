/*
 * Runs the standard projectile collision check first, then searches a box around the same step for
 * a wider entity hit and prefers that hit over the standard result.
 */
package calnonor.aot.lance321;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3966;

/** Widens the vanilla projectile collision by the tuned hitbox radius, keeping only hits with a clear line of sight. */
public final class LanceWideHit326 {
    private LanceWideHit326(){}
    public static class_239 getCollision(class_1297 projectile,Predicate<class_1297> filter){
        class_239 vanilla=class_1675.method_49997(projectile,filter);
        // If the standard check missed, the sweep covers one step of the current velocity;
        // otherwise it stops at the standard hit point.
        class_243 start=projectile.method_19538();class_243 end=vanilla.method_17783()==class_239.class_240.field_1333?LanceMath321.add(start,projectile.method_18798()):vanilla.method_17784();
        // The box grows by candidateExpansion so that entities near the path become candidates for
        // the radius test.
        double e=LanceTuning327.candidateExpansion();class_3966 best=LanceObstacle328.visibleHit(projectile.method_37908(),projectile,start,end,new class_238(start,end).method_1014(e),filter,LanceTuning327.hitboxRadius());
        return best!=null?best:vanilla;
    }
}
