/*
 * Adds configurable extra cooldowns and direct-damage scaling to the native abilities of listed
 * titan variants. beforeNative runs before a native ability: it resolves which loadout skill the
 * ability number belongs to, may refuse activation while an extra cooldown runs, starts new
 * cooldowns, drains stamina, and records a short-lived hit marker. damage later reads that marker
 * from the damage source's entities to scale the hit by the skill's percentage. Both maps are
 * shared across threads and pruned only when large.
 */
package calnonor.aot.settings;

import daot.network.ModNetworking;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;
import calnonor.aot.skill.CalnoNorTitanLoadout;

public final class VariantInheritedTuning239 {
  private record Key(UUID player,String titan,String skill){}
  private record Hit(String titan,String skill,long expires){}
  /**
   * Per player, titan and skill: the System.nanoTime value before which the ability is refused.
   */
  private static final Map<Key,Long> NEXT=new ConcurrentHashMap<>();
  /**
   * Keyed by both the controlling player's UUID and the body entity's UUID, so damage attributed
   * to either is scaled.
   */
  private static final Map<UUID,Hit> HIT=new ConcurrentHashMap<>();
  private static final Set<String> VARIANTS=Set.of("beast_colossal","female_armored","female_platinum","warhammer_metal","original","osseous","four_arms","cosmic_armored","cosmic_attack","cosmic_beast","cosmic_cart","cosmic_colossal","cosmic_female","cosmic_founding","cosmic_freida","cosmic_jaw","cosmic_warhammer","founding","vulcan","falco_jaw","armored","attack","beast","cart","colossal","female","jaw","warhammer");
  /**
   * One 50 ms tick in nanoseconds, converting tick settings to nanoTime offsets.
   */
  private static final long TICK=50_000_000L;
  private VariantInheritedTuning239(){}
  /**
   * Returns an empty string, not a key, when the titan is not a listed variant or the skill is
   * null or empty; value then returns the fallback.
   */
  public static String setting(String titan,String skill,String field){return VARIANTS.contains(titan)&&skill!=null&&!skill.isEmpty()?"variant/native/"+titan+"."+skill+"/"+field:"";}
  public static double value(String titan,String skill,String field,double fallback){String key=setting(titan,skill,field);return key.isEmpty()?fallback:BalanceSettings212.number(key,fallback);}
  /**
   * The percent is clamped to 0..500, so 250 turns 8 damage into 20 and 900 into 40.
   */
  public static float scaledDirectDamage(String titan,String skill,float damage){if(damage<=0F)return damage;double percent=Math.min(500D,Math.max(0D,value(titan,skill,"directDamagePercent",100D)));return damage*(float)(percent/100D);}
  // Returns false only while the configured extra cooldown of the resolved skill is still running.
  public static boolean beforeNative(class_3222 player,int ability){
    // Ability numbers outside 1..9 are not handled here and always proceed.
    if(player==null||ability<1||ability>9)return true;
    String titan=CalnoNorTitanSelection.getSelected(player);
    if(!VARIANTS.contains(titan))return true;
    String skill=null;
    // Picks the first of the nine loadout slots whose catalog skill has this original ability
    // number and is allowed for the titan.
    for(int slot=0;slot<9;slot++){
      String asset=CalnoNorTitanLoadout.getSlot(player,titan,slot);
      if(asset==null||asset.isEmpty())continue;
      CalnoNorSkillCatalog.Skill parsed=(CalnoNorSkillCatalog.Skill)CalnoNorSkillCatalog.find(asset).orElse(null);
      if(parsed!=null&&parsed.originalAbilityNumber()==ability&&CalnoNorSkillCatalog.allowedForTarget(titan,asset)){skill=asset;break;}
    }
    if(skill==null)return true;
    if(setting(titan,skill,"directDamagePercent").isEmpty()&&setting(titan,skill,"extraCooldownTicks").isEmpty())return true;
    class_1297 body=player.method_5854();if(body==null)return true;
    UUID control=player.method_5667();long now=System.nanoTime();Key key=new Key(control,titan,skill);
    // A zero entry means no extra cooldown was ever started for this key.
    long next=NEXT.getOrDefault(key,0L);if(next!=0L&&now<next)return false;
    // While the skill's own cooldown is still running, activation proceeds without starting an
    // extra cooldown, draining stamina or recording a hit.
    if(CalnoNorSkillCooldowns.remainingTicks(body,titan,skill)>0)return true;
    // Clamped to 0..1200 ticks; e.g. 40 ticks sets the deadline 2,000,000,000 ns (2 s) from now.
    double extra=Math.min(1200D,Math.max(0D,value(titan,skill,"extraCooldownTicks",0D)));if(extra>0D)NEXT.put(key,now+(long)(extra*TICK));
    double stamina=Math.min(250D,Math.max(0D,value(titan,skill,"legacyExtraStaminaDisabled245",0D)));if(stamina>0D)ModNetworking.drainStamina(control,(float)stamina);
    // The marker lasts 600,000,000 ns, that is 0.6 s, from activation.
    Hit hit=new Hit(titan,skill,now+600_000_000L);HIT.put(control,hit);HIT.put(body.method_5667(),hit);
    // Pruning happens only once a map exceeds 8192 entries, removing entries already past their
    // time.
    if(NEXT.size()>8192)NEXT.entrySet().removeIf(e->e.getValue()<now);if(HIT.size()>8192)HIT.entrySet().removeIf(e->e.getValue().expires()<now);
    return true;
  }
  /**
   * Checks the two entities of the source in order; expired markers are removed and skipped, and
   * the first live marker scales the damage, otherwise damage is returned unchanged.
   */
  public static float damage(class_1282 source,float damage){if(source==null||damage<=0F)return damage;long now=System.nanoTime();for(class_1297 sourceEntity:new class_1297[]{source.method_5529(),source.method_5526()}){if(sourceEntity==null)continue;UUID id=sourceEntity.method_5667();Hit hit=HIT.get(id);if(hit==null)continue;if(hit.expires()<now){HIT.remove(id,hit);continue;}return scaledDirectDamage(hit.titan(),hit.skill(),damage);}return damage;}
  /**
   * Clears only the player's own marker; the entry under the body's UUID stays until it expires or
   * is pruned.
   */
  public static void finishNative247(class_3222 player){if(player!=null)HIT.remove(player.method_5667());}
}
