/*
 * Computes the lance's width and length growth from a 14-key curve. The tick is mapped onto a
 * 0..12 timeline over LanceTuning327.growTicks and each segment is eased with smoothstep, so width
 * overshoots to 1.08 before settling at 1 while length rises steadily.
 */
package calnonor.aot.lance321;

public final class LanceSummon322 {
    public static final int FORM_TICKS=40;
    public static final int READY_TICKS=40;
    public static final int RELEASE_TICK=1;
    public static final float PALM_Y=-0.085F,PALM_Z=-0.185F,GRIP_Y=0F;
    public static final float SIZE_MULTIPLIER=1.56F;
    public static final float PALM_X=-0.018F;
    private static final float[] TIMES={0,0.650F,1.450F,2.200F,3.100F,4.200F,5.450F,6.700F,8.000F,9.400F,10.550F,11.200F,11.650F,12};
    private static final float[] WIDTH={0,.100F,.240F,.430F,.660F,.840F,.980F,1.050F,1.080F,1.055F,1.030F,1.015F,1,1};
    private static final float[] LENGTH={0,.010F,.035F,.080F,.150F,.280F,.440F,.630F,.790F,.900F,.965F,.992F,1,1};
    private LanceSummon322(){}

    public record Scale(float width,float length){}

    public static Scale scale(float tick){
        // A tick at or below 0, or a non-finite one, gives zero size; ticks past the grow window
        // give full size.
        if(!Float.isFinite(tick)||tick<=0F)return new Scale(0F,0F);
        float duration=LanceTuning327.growTicks();if(!Float.isFinite(duration)||duration<=0F||tick>=duration)return new Scale(1F,1F);
        // With the default 40 formation ticks the grow window is 30. Tick 15 then maps to source
        // 6.0 in segment 5.45..6.7, with u 0.44 and eased 0.41, giving width about 1.009 and
        // length about 0.518.
        float source=12F*tick/duration;
        for(int i=1;i<TIMES.length;i++){
            if(source<=TIMES[i]){
                float u=Math.max(0,Math.min(1,(source-TIMES[i-1])/(TIMES[i]-TIMES[i-1])));
                float s=u*u*(3-2*u);
                return new Scale(WIDTH[i-1]+(WIDTH[i]-WIDTH[i-1])*s,LENGTH[i-1]+(LENGTH[i]-LENGTH[i-1])*s);
            }
        }
        return new Scale(1,1);
    }
}
