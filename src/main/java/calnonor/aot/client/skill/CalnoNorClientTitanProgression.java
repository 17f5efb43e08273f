/*
 * Client-side cache of per-titan kill counts and the player's level, filled by sync and read by
 * kills, playerLevel and meetsLevel. Titan names go through masteryKey on both write and read, so
 * differently spelled names that map to the same key share one count.
 */
package calnonor.aot.client.skill;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.dragon.RedDragonWheelBridge;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Environment(EnvType.CLIENT)
public final class CalnoNorClientTitanProgression {
    private static final Map<String, Integer> KILLS = new HashMap<>();
    private static int playerLevel=1;
    private CalnoNorClientTitanProgression(){}
    public static void reset(){KILLS.clear();playerLevel=1;}
    /**
     * Input is "name=count" parts joined by ";". Parts with no name or a non-numeric count are
     * skipped, negative counts become 0, and two parts with the same key keep the larger count. A
     * level below 1 is stored as 1.
     */
    public static void sync(String s,int level){KILLS.clear();playerLevel=Math.max(1,level);if(s==null||s.isBlank())return;for(var part:s.split(";")){var idx=part.indexOf('=');if(idx>0){var titan=CalnoNorTitanProgression.masteryKey(part.substring(0,idx));try{KILLS.merge(titan,Math.max(0,Integer.parseInt(part.substring(idx+1))),Math::max);}catch(NumberFormatException ignored){}}}}
    public static int kills(String titan){return KILLS.getOrDefault(CalnoNorTitanProgression.masteryKey(titan),0);}
    public static int playerLevel(){return playerLevel;}
    public static boolean meetsLevel(String titan){var canonical=RedDragonWheelBridge.base(titan);return playerLevel>=CalnoNorTitanProgression.requiredLevel(canonical);}
}
