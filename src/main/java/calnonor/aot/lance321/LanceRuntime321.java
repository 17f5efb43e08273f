/*
 * Holds the server-side runtime for the osseous titan's bone lance in static maps: cooldowns and
 * held lances are weakly keyed per titan entity, and aim reports are kept per player UUID.
 * activate either spawns a new lance or drives the held one (retract or throw). acceptAim stores
 * client aim, which hand, scale and target read back while it is at most 12 ticks old. tick runs
 * once per server tick, advances the clock and prunes stale entries. BoneLance321 reports back
 * through launched, cancelled and the restore methods.
 */
package calnonor.aot.lance321;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.settings.BalanceSettings212;
import calnonor.aot.settings.LanceBalance300;
import calnonor.aot.team.TeamCombat;

public final class LanceRuntime321 {
    /**
     * Settings path segment; range reads its value under skill/titan/<ID>/range.
     */
    public static final String ID="osseous.bone_spear_throw";
    public static final int PREPARE_TICKS=40;
    private static final Map<class_1297,Integer> COOLDOWNS=new WeakHashMap<>();
    private static final Map<class_1297,BoneLance321> HELD_LANCES=new WeakHashMap<>();
    private static final Map<UUID,Aim> AIMS=new HashMap<>();
    /**
     * Counts server ticks since the last clear; the age of stored aims is measured against it.
     */
    private static long clock;
    /**
     * Limits the activation stack trace to one print per server run.
     */
    private static boolean warned;
    private LanceRuntime321(){}
    /**
     * The configured range is clamped to 5..500, so 800 becomes 500; a non-finite setting falls
     * back to 105.
     */
    public static double range(){double v=BalanceSettings212.number("skill/titan/"+ID+"/range",105.0); return Double.isFinite(v)?Math.max(5,Math.min(500,v)):105.0;}
    /**
     * Ticks left before activate is allowed again; 0 when no entry exists.
     */
    public static int remaining(Object titan){return COOLDOWNS.getOrDefault(titan,0);}

    public static boolean activate(Object titanObject, Object playerObject){
        // Both arguments arrive as Object; any other types make activation a no-op that returns
        // false.
        if(!(titanObject instanceof OsseousTitanEntity titan) || !(playerObject instanceof class_3222 player)) return false;
        // The player must ride this exact titan, both must be alive, and the titan must be in a
        // server world.
        if(player.method_5854()!=titan || !player.method_5805() || !titan.method_5805() || !(titan.method_37908() instanceof class_3218 world)) return false;
        if(remaining(titan)>0) return false;
        BoneLance321 lance=HELD_LANCES.get(titan);
        // A held lance is reused only if it still exists and is in the titan's current world;
        // otherwise it is forgotten and a fresh one is made.
        if(lance!=null && !lance.method_31481() && lance.method_37908()==world){
            // Order matters. A retract in progress blocks everything, then method_5715 selects
            // retract over throw, and only a lance that is neither releasing nor still forming can
            // be thrown.
            if(lance.retracting()) return false;
            if(player.method_5715()) return lance.retractFromHand(titan,player);
            if(lance.releasing()) return false;
            if(!lance.ready()){message(player,"message.calnonor.osseous.lance_forming");return false;}
            return lance.throwFromHand(titan,player);
        }
        HELD_LANCES.remove(titan);
        try{
            BoneLance321 created=new BoneLance321(LanceModule321.TYPE,world);
            created.prepare(titan,player);
            // The spawn position comes from the checked hand point, which falls back to the point
            // derived from the titan.
            created.method_33574(LanceRuntime321.hand(titan,player));
            // When the world rejects the spawn, the lance is discarded so no half-set-up entity is
            // kept.
            if(!world.method_8649(created)){created.method_31472();message(player,"message.calnonor.osseous.lance_failed");return false;}
            // Tracked only after a successful spawn, so the next activate drives this lance.
            HELD_LANCES.put(titan,created);
            return true;
        }catch(Throwable error){
            if(!warned){warned=true;System.err.println("[Re:Legal AOT] Bone lance activation failed");error.printStackTrace();}
            message(player,"message.calnonor.osseous.lance_failed");
            return false;
        }
    }

    /**
     * Runs once for each aim packet; when any check fails it returns false and leaves the previous
     * aim in place.
     */
    public static boolean acceptAim(class_3222 player, LanceAim321 packet){
        if(!validateAim329(player,packet))return false;
        class_1297 vehicle=player.method_5854();
        // The packet must name the ridden vehicle, with the camera within 256 blocks of it and the
        // target within 1024 blocks of the camera.
        if(vehicle.method_5628()!=packet.vehicle()||LanceMath321.distance(packet.camera(),vehicle.method_19538())>256||LanceMath321.distance(packet.camera(),packet.target())>1024)return false;
        class_243 hand=packet.hand();
        // An invalid hand point is dropped instead of rejecting the packet. For a vehicle 20
        // blocks tall the limit is max(12, 20*1.5+4) = 34 blocks.
        if(!LanceMath321.finite(hand)||LanceMath321.distance(hand,vehicle.method_19538())>Math.max(12,vehicle.method_17682()*1.5+4))hand=null;
        // Scale is clamped to 0.25..4, and a non-finite value becomes 1.
        float scale=Float.isFinite(packet.scale())?Math.max(.25F,Math.min(4F,packet.scale())):1F;
        // Stamped with the current clock so aim can judge its age.
        AIMS.put(player.method_5667(),new Aim(packet.vehicle(),packet.target(),hand,scale,clock));
        return true;
    }
    /**
     * An aim counts only if it names this titan and is at most 12 ticks old; tick discards it
     * after 40 ticks.
     */
    private static Aim aim(class_1297 titan,class_3222 player){Aim a=AIMS.get(player.method_5667());return a!=null&&a.vehicle==titan.method_5628()&&clock-a.tick<=12?a:null;}
    /**
     * The reported hand point is still subject to the distance check in handChecked329.
     */
    public static class_243 hand(class_1297 titan,class_3222 player){Aim a=aim(titan,player);return handChecked329(titan,a!=null?a.hand:null);}
    public static float scale(class_1297 titan,class_3222 player){Aim a=aim(titan,player);return a!=null?a.scale:1f;}

    public static class_243 target(class_1297 titan,class_3222 player){
        Aim a=aim(titan,player); if(a!=null) return a.target;
        // Without fresh aim, casts a block ray from the player's method_33571 point along
        // method_5828(1) for range() blocks and aims at the position the ray returns.
        class_243 s=player.method_33571(); class_243 e=LanceMath321.add(s,LanceMath321.mul(player.method_5828(1),range()));
        class_1937 w=titan.method_37908(); return w.method_17742(new class_3959(s,e,class_3959.class_3960.field_17559,class_3959.class_242.field_1348,player)).method_17784();
    }

    /**
     * The two-argument remove drops the mapping only if it still points at this lance, so a newer
     * held lance survives; the cooldown starts here.
     */
    public static void launched(class_1297 titan,class_3222 player,BoneLance321 lance){HELD_LANCES.remove(titan,lance);COOLDOWNS.put(titan,LanceBalance300.cooldownTicks());}
    public static void cancelled(class_1297 titan,BoneLance321 lance){HELD_LANCES.remove(titan,lance);} 
    public static boolean protects(class_1297 owner,class_1297 target){return owner!=null && TeamCombat.protects(owner,target);} 
    public static void hit(class_1309 target,class_1309 owner,float amount){CalnoNorTitanDamageBalancer.hurtExact(target,owner.method_48923().method_48812(owner),amount);} 

    /**
     * Cooldowns drop by one each tick and are removed at zero, so a value of N blocks activate for
     * N ticks. Removed lances and aims older than 40 ticks are pruned.
     */
    public static void tick(){clock++;COOLDOWNS.replaceAll((k,v)->v-1);COOLDOWNS.entrySet().removeIf(e->e.getValue()<=0);HELD_LANCES.entrySet().removeIf(e->e.getValue().method_31481());AIMS.entrySet().removeIf(e->clock-e.getValue().tick>40);}

    /**
     * Resetting warned lets the next server run log an activation failure again.
     */
    public static void clear(){HELD_LANCES.clear();AIMS.clear();COOLDOWNS.clear();clock=0;warned=false;} 
    /**
     * A live held lance already tracked for the titan wins, and a different incoming lance is
     * discarded, so each titan holds at most one lance.
     */
    public static void restoreHeld328(class_1297 titan,BoneLance321 lance){BoneLance321 old=HELD_LANCES.get(titan);if(old!=null&&!old.method_31481()){if(old!=lance)lance.method_31472();}else HELD_LANCES.put(titan,lance);} 
    /**
     * Non-positive values are ignored, and larger ones are capped at 12000 ticks.
     */
    public static void restoreCooldown329(class_1297 titan,int t){if(t>0)COOLDOWNS.put(titan,Math.min(t,12000));} 
    /**
     * The camera must be within 36 blocks of the player's method_33571 point, and the target no
     * farther than range()+48 from the camera; with range 105 that limit is 153.
     */
    private static boolean validateAim329(class_3222 p,LanceAim321 a){if(p==null||a==null||!(p.method_5854() instanceof OsseousTitanEntity)||!LanceMath321.finite(a.camera())||!LanceMath321.finite(a.target()))return false;return LanceMath321.distance(a.camera(),p.method_33571())<=36&&LanceMath321.distance(a.camera(),a.target())<=range()+48;}
    /**
     * Accepts h only within clamp(height*0.85, 3, 12) of the point derived from the titan, for
     * example 8.5 for a titan 10 blocks tall; otherwise it returns the derived point.
     */
    public static class_243 handChecked329(class_1297 t,class_243 h){class_243 s=LanceMath321.hand(t);double m=Math.min(12,Math.max(3,t.method_17682()*.85));return LanceMath321.finite(h)&&LanceMath321.distance(h,s)<=m?h:s;}
    private static void message(class_3222 p,String key){p.method_7353(class_2561.method_43471(key),true);} 

    /** Latest aim reported by a player, stamped with the tick it arrived. */
    private record Aim(int vehicle,class_243 target,class_243 hand,float scale,long tick){}
}
