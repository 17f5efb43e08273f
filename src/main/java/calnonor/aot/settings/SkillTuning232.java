/*
 * Base-first adapters over SkillTuning231; ticks scales a long duration by the skill's duration
 * multiplier, keeping non-positive bases and flooring others at 1.
 */
package calnonor.aot.settings;

public final class SkillTuning232 {
  private SkillTuning232(){}
  public static float f(float base,String actor,String field){return SkillTuning231.scaleFloat(actor,field,base);}
  public static double d(double base,String actor,String field){return SkillTuning231.scaleDouble(actor,field,base);}
  public static long ticks(long base,String skill){return base<=0L?base:Math.max(1L,Math.round(base*SkillTuning231.scaleDouble(skill,"duration",1D)));}
}
