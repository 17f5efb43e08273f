/*
 * Converts percentage settings under skill/titan/<titan>/<field> into multipliers clamped to 0..5,
 * with non-finite settings giving 1, and applies them to float, double, long and int values.
 */
package calnonor.aot.settings;

public final class VariantSkillTuning235 {
  private VariantSkillTuning235(){}

  public static double percent(String titan,String field){
    double value=BalanceSettings212.number("skill/titan/"+titan+"/"+field,100D);
    if(!Double.isFinite(value)) return 1D;
    return Math.max(0D,Math.min(500D,value))/100D;
  }
  public static float f(float value,String titan,String field){return (float)(value*percent(titan,field));}
  public static double d(double value,String titan,String field){return value*percent(titan,field);}
  /**
   * Result is floored at 1 even for a base of 0, e.g. 3 at 10% rounds 0.3 to 0, returning 1.
   */
  public static long l(long value,String titan,String field){return Math.max(1L,Math.round(value*percent(titan,field)));}
  /**
   * Also capped at Integer.MAX_VALUE before the narrowing cast.
   */
  public static int i(int value,String titan,String field){return (int)Math.max(1L,Math.min(Integer.MAX_VALUE,Math.round(value*percent(titan,field))));}
}
