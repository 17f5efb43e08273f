/*
 * Finds the entity that a swept box touches between two points. It rejects that entity when a
 * block stands between the start point and the entity's hit position.
 */
package calnonor.aot.lance321;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class LanceObstacle328 {
    public static class_3966 visibleHit(class_1937 world, class_1297 owner, class_243 start, class_243 end, class_238 box, Predicate<class_1297> filter, float radius){
        class_3966 candidate=class_1675.method_37226(world,owner,start,end,box,filter,radius);
        if(candidate==null)return null;
        // The block ray runs to the candidate's hit point rather than to end, so blocks beyond the
        // entity do not reject it.
        class_3965 block=world.method_17742(new class_3959(start,candidate.method_17784(),class_3959.class_3960.field_17559,class_3959.class_242.field_1348,owner));
        return block.method_17783()==class_239.class_240.field_1333?candidate:null;
    }
}
