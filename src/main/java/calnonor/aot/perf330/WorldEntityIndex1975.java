/*
 * Keeps values keyed by integer id, in insertion order, for one world object at a time. Switching
 * to a different world clears them, and loads or unloads for any other world are ignored.
 */
package calnonor.aot.perf330;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WorldEntityIndex1975<T> {
    private final Map<Integer,T> entries=new LinkedHashMap<>(); private Object world;
    public boolean switchWorld(Object next){ if(world==next) return false; entries.clear(); world=next; return true; }
    public void load(Object level, int id, T value){ if(level!=null&&level==world&&value!=null) entries.put(id,value); }
    /**
     * remove(id, value) drops the entry only while the id still maps to that same value, so a late
     * unload cannot remove a newer entry.
     */
    public void unload(Object level,int id,T value){ if(level==world) entries.remove(id,value); }
    public Collection<T> values(){ return entries.values(); }
}
