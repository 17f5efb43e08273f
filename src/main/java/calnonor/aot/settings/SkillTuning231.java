/*
 * Turns percentage settings under skill/titan/<actor>/<field> into clamped multipliers and applies
 * them to costs, damage, areas, speeds and tick durations for named titan skills. Callers pass
 * either a skill key string or an ability number that a private table maps to one; an unmapped
 * number yields null, and factor treats null as 1, so the base comes back unchanged. All public
 * helpers route through factor, directly or via the scale methods.
 */
package calnonor.aot.settings;

public final class SkillTuning231 {
  private SkillTuning231(){}

  private static final String[] YMIR={"ymir_fritz.primordial_advance","ymir_fritz.ancestral_sweep","ymir_fritz.living_ribs","ymir_fritz.origin_jaw","ymir_fritz.paths_roots","ymir_fritz.founder_roar","ymir_fritz.cradle_of_titans","ymir_fritz.primordial_creation"};
  /**
   * Phases are 1-based: phase 1 reads YMIR[0], phase 8 reads YMIR[7]; 0 or 9 give null.
   */
  private static String ymir(int phase){return phase>=1&&phase<=YMIR.length?YMIR[phase-1]:null;}
  private static String four(int skill){return switch(skill){case 1->"four_arms.quad_slam";case 2->"four_arms.multi_punch";default->null;};}
  /**
   * A non-finite setting falls back to 1; otherwise the setting is clamped to 0..500 before
   * dividing, so 700 gives 5.0 and -20 gives 0.
   */
  private static double factor(String actor,String field){if(actor==null||actor.isEmpty())return 1D;double value=BalanceSettings212.number("skill/titan/"+actor+"/"+field,100D);if(!Double.isFinite(value))return 1D;return Math.max(0D,Math.min(value,500D))/100D;}

  public static float scaleFloat(String actor,String field,float base){return (float)(base*factor(actor,field));}
  public static double scaleDouble(String actor,String field,double base){return base*factor(actor,field);}
  /**
   * Non-positive tick counts are returned as is; positive ones are rounded and floored at 1, e.g.
   * 20 ticks at 3% gives round(0.6)=1.
   */
  public static int scaleTicks(String actor,int base){return base<=0?base:Math.max(1,(int)Math.round(base*factor(actor,"duration")));}

  public static float ymirCost(String skill,float base){return scaleFloat(skill,"staminaCost",base);}
  public static int ymirDuration(int phase,int base){return scaleTicks(ymir(phase),base);}
  public static float ymirCombat(int phase,float base){return scaleFloat(ymir(phase),"damage",base);}

  public static float fourCost(String skill,float base){return scaleFloat(skill,"staminaCost",base);}
  public static int fourDuration(int skill,int base){return scaleTicks(four(skill),base);}

  public static float armoredDamage(float base){return scaleFloat("cosmic_armored.cosmic_retribution","damage",base);}
  public static float armoredArea(float base){return scaleFloat("cosmic_armored.cosmic_retribution","area",base);}
  public static float attackDamage(float base){return scaleFloat("cosmic_attack.starbreaker_punch","damage",base);}
  public static float attackArea(float base){return scaleFloat("cosmic_attack.starbreaker_punch","area",base);}
  public static float friedaDamage(float base){return scaleFloat("cosmic_freida.astral_dominion","damage",base);}
  public static double jawSpeed(double base){return scaleDouble("cosmic_jaw.comet_pounce","speed",base);}
  /**
   * Returns the bare multiplier rather than a scaled value, e.g. a setting of 120 yields 1.2.
   */
  public static double falcoSpeedFactor(){return factor("falco_jaw.winged_form","speed");}
  public static float falcoStamina(float base){return scaleFloat("falco_jaw.winged_form","staminaDrain",base);}
}
