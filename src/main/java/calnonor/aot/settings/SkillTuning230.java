/*
 * Scales titan skill values by percentage settings read through BalanceSettings212 under
 * skill/titan/<actor>/<field> with 100 as the default argument, dividing by 100 so a setting of
 * 150 multiplies by 1.5. radius, damage and knockback use the actor stored for the current thread
 * by begin, so begin must run on that thread first; the other methods name an actor directly or
 * map an ability number to one, and a null or empty actor leaves values unchanged.
 */
package calnonor.aot.settings;

public final class SkillTuning230 {
  private static final ThreadLocal<String> CURRENT=new ThreadLocal<>();
  private SkillTuning230(){}

  public static void begin(String actor){CURRENT.set(actor);}
  private static double factor(String actor,String field){if(actor==null||actor.isEmpty())return 1D;return BalanceSettings212.number("skill/titan/"+actor+"/"+field,100D)/100D;}

  public static double radius(double base){return base*factor(CURRENT.get(),"area");}
  public static float damage(float base){return (float)(base*factor(CURRENT.get(),"damage"));}
  public static double knockback(double base){return base*factor(CURRENT.get(),"knockback");}
  public static float spinCost(float base){return (float)(base*factor("founding_warhammer.native_3","channelStamina"));}
  /**
   * Non-positive bases pass through; a positive base never drops below 1, e.g. 10 ticks at 4%
   * rounds 0.4 to 0, then becomes 1.
   */
  public static int life(String skill,int base){return base<=0?base:Math.max(1,(int)Math.round(base*factor(skill,"duration")));}

  public static float dragonDamage(int primary,float base){return (float)(base*factor(dragon(primary),"damage"));}
  public static float dragonRange(int primary,float base){return (float)(base*factor(dragon(primary),"area"));}
  private static String dragon(int primary){return switch(primary){case 1->"red_dragon.incandescent_breath";case 2->"red_dragon.crimson_dive";case 3->"red_dragon.scarlet_tail";case 4->"red_dragon.wing_gale";case 5->"red_dragon.furnace_heart";default->null;};}
}
