/*
 * Provides clamped smoothstep easing and tick-to-progress mappings for animating the forming
 * lance. normalizedPose maps a tick onto a fixed 48-unit pose scale, and partProgress staggers
 * each model part across the formation window.
 */
package calnonor.aot.lance321;

/** Shared timing for the bone spear animations. */
public final class LanceSequence1967 {
    public static final int RELEASE_TICKS=8;
    public static final int RECOVERY_TICKS=24;
    public static final int RETRACT_TICKS=8;
    public static final int IMPACT_TICKS=10;
    public static final float POSE_TICKS=48F;
    public static final float GRIP_MODEL_Y=-5.8F;
    private LanceSequence1967(){}

    public static float smooth(float value){
        // Non-finite input gives 0, and input is clamped to 0..1 before easing; for example, 0.25
        // gives 0.15625.
        float v=Float.isFinite(value)?Math.max(0F,Math.min(1F,value)):0F;
        return v*v*(3F-2F*v);
    }

    public static float normalizedPose(float tick,float duration){
        if(!Float.isFinite(tick)||!Float.isFinite(duration)||duration<=0)return 0F;
        // The tick is clamped into 0..duration, so with duration 40, tick 20 maps to 24 and tick
        // 60 maps to 48.
        return POSE_TICKS*Math.max(0F,Math.min(duration,tick))/duration;
    }

    /** Each model part grows over its own slice of the formation time. */
    public static float partProgress(String part,float tick,float duration){
        if(!Float.isFinite(tick)||!Float.isFinite(duration)||duration<=0)return 0F;
        float raw=tick/duration;
        return switch(part){
            // Each case rescales raw into that part's own window before easing. base, for example,
            // stays at 0 until 18% of the duration and is full at 65%, and raw 0.415 gives 0.5.
            case "base"->smooth((raw-.18F)/(.65F-.18F));
            case "haste"->smooth((raw-.04F)/(.62F-.04F));
            case "empunhadura"->smooth(raw/.28F);
            case "encaixe"->smooth((raw-.34F)/(.76F-.34F));
            case "lamina"->smooth((raw-.44F)/(.94F-.44F));
            case "serrilhas"->smooth((raw-.65F)/(1F-.65F));
            case "detalhes"->smooth((raw-.52F)/(1F-.52F));
            // Unknown part names grow over the whole duration.
            default->smooth(raw);
        };
    }

    /**
     * The offset runs from -5.8 at progress 0 to 0 at progress 1.
     */
    public static float gripTranslation(float progress){return GRIP_MODEL_Y*(1F-progress);}
}
