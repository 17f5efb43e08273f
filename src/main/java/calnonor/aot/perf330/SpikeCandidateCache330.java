/*
 * Returns the WarhammerTitanEntity instances of a client world. It rescans all entities at most
 * once per 50 ms for the same world and reuses the cached list in between. Each call builds a new
 * list and leaves out entities that have been collected or for which method_31481 is true.
 */
package calnonor.aot.perf330;

import daot.WarhammerTitanEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_638;

public final class SpikeCandidateCache330 {
    private static WeakReference<class_638> world=new WeakReference<>(null);
    private static List<WeakReference<class_1297>> titans=List.of();
    private static long expires;
    private SpikeCandidateCache330(){}
    public static Iterable<class_1297> candidates(class_638 current){
        long now=System.nanoTime();
        // Also rescans when the clock reads more than a second before expiry, which a 50 ms window
        // cannot otherwise produce. The initial null world forces the first scan.
        if(world.get()!=current||now>=expires||now<expires-1_000_000_000L){
            ArrayList<WeakReference<class_1297>> list=new ArrayList<>();
            for(class_1297 e:current.method_18112()) if(e instanceof WarhammerTitanEntity) list.add(new WeakReference<>(e));
            // Weak references keep the cache from holding the world or its entities alive.
            titans=list; world=new WeakReference<>(current); expires=now+50_000_000L;
        }
        ArrayList<class_1297> out=new ArrayList<>(titans.size());
        for(WeakReference<class_1297> r:titans){ class_1297 e=r.get(); if(e!=null&&!e.method_31481()) out.add(e);}
        return out;
    }
}
