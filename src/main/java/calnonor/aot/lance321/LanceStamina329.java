/*
 * Looks up stamina methods by class name and caches them, so the lance can check and spend stamina
 * without a compile-time dependency. canAfford performs the lookup and must succeed before
 * trySpend drains. Any reflective or runtime failure denies the action and is logged once.
 */
package calnonor.aot.lance321;

import java.lang.reflect.Method;
import java.util.UUID;

/** Reads and drains stamina from the optional networking mod through reflection. */
public final class LanceStamina329 {
    /**
     * Cached handles; immune stays null when that optional method is absent.
     */
    private static Method get,drain,immune;
    private static boolean reported;
    private LanceStamina329(){}

    private static void resolve() throws ReflectiveOperationException {
        // The lookup is retried on every call until the required pair resolves; a missing optional
        // method does not force a new lookup.
        if(get!=null&&drain!=null)return;
        Class<?> networking=Class.forName("daot.network.ModNetworking");
        get=networking.getMethod("getStamina",UUID.class);
        drain=networking.getMethod("drainStamina",UUID.class,float.class);
        try{immune=networking.getMethod("isBeastStaminaImmune",UUID.class);}catch(NoSuchMethodException missingOptionalApi){immune=null;}
    }

    public static boolean canAfford(UUID owner,float cost){
        // A null owner or a negative or non-finite cost is refused outright.
        if(owner==null||!Float.isFinite(cost)||cost<0F)return false;
        // Free actions succeed without touching reflection.
        if(cost==0F)return true;
        try{
            resolve();
            // Immune owners pass whatever their stamina value is.
            if(immune!=null&&Boolean.TRUE.equals(immune.invoke(null,owner)))return true;
            Object value=get.invoke(null,owner);
            // A 0.0001 tolerance lets a stamina of 9.99995 cover a cost of 10; non-numeric results
            // fail.
            return value instanceof Number n&&Float.isFinite(n.floatValue())&&n.floatValue()+.0001F>=cost;
        }catch(ReflectiveOperationException|RuntimeException error){report(error);return false;}
    }

    public static boolean trySpend(UUID owner,float cost){
        // canAfford performs the lookup, so drain is set by the time it is invoked below.
        if(!canAfford(owner,cost))return false;
        if(cost==0F)return true;
        try{
            // Immune owners are not drained.
            if(immune!=null&&Boolean.TRUE.equals(immune.invoke(null,owner)))return true;
            drain.invoke(null,owner,cost);
            return true;
        }catch(ReflectiveOperationException|RuntimeException error){report(error);return false;}
    }
    private static void report(Exception error){if(!reported){reported=true;System.err.println("[Re:Legal AOT] Cannot safely read/drain stamina; bone lance release cancelled.");error.printStackTrace();}}
}
