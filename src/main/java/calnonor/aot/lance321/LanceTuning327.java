/*
 * Reads the lance's tunable settings under the skill's settings path. Each value is clamped to a
 * fixed range and falls back to its default when the stored value is not finite; formation, growth
 * and hit sizes all derive from these reads.
 */
package calnonor.aot.lance321;

import calnonor.aot.settings.BalanceSettings212;

public final class LanceTuning327 {
    private static final String KEY="skill/titan/osseous.bone_spear_throw/";
    private LanceTuning327(){}
    private static double read(String name,double fallback,double min,double max){double v=BalanceSettings212.number(KEY+name,fallback);return Double.isFinite(v)?Math.max(min,Math.min(max,v)):fallback;}

    public static float creationSeconds(){return (float)read("creationTime",2,.5,10);}
    /**
     * Seconds convert to ticks at 20 per second with a floor of 10, so the default 2 seconds gives
     * 40 ticks.
     */
    public static int formationTicks(){return Math.max(10,Math.round(creationSeconds()*20));}
    public static float formationTicksF(){return formationTicks();}
    /**
     * Growth takes the first 75% of formation, which is 30 of 40 ticks by default.
     */
    public static float growTicks(){return formationTicksF()*.75F;}
    public static float normalizePoseTick(float tick){return LanceSequence1967.normalizedPose(tick,formationTicksF());}
    /**
     * Stored as a percentage, so the default 150 gives 1.5.
     */
    public static float sizeMultiplier(){return (float)(read("spearSize",150,50,400)/100);}
    public static float hitboxRadius(){return (float)read("hitboxRadius",2.25,.25,6);}
    /**
     * The search margin is at least 3; the default radius 2.25 gives 3.0, and a radius of 4 gives
     * 4.75.
     */
    public static double candidateExpansion(){return Math.max(3,hitboxRadius()+.75);}
}
