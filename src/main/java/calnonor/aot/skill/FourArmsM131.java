/*
 * Gives per-bone rotation offsets for phase 2 of the four-arm animation and hands other phases to
 * FourArmsNatural130. Arm bones follow keyframe curves timed from the closest impact of their own
 * arm. The torso and head bones twist by summing bell pulses around every impact, with alternating
 * sign. All offsets are scaled by an envelope that fades in over 4.5 ticks and out over the last
 * 6.
 */
package calnonor.aot.skill;

public final class FourArmsM131 {private FourArmsM131(){}
/**
 * Each row holds a time offset from the impact and three angles. The first and last rows are
 * equal, so the pose matches at both ends.
 */
private static final double[][]SHOULDER={{-5,-47,5,8},{-2.6,-76,25,19},{-0.8,-51,16,16},{0,-15,-8,11},{0.9,-7,-13,9},{2.5,-33,-1,8},{5,-47,5,8}};
private static final double[][]ELBOW={{-5,-86,7,-3},{-2.6,-108,12,3},{-0.8,-66,8,-1},{0,-12,4,-2},{0.9,-8,3,-2},{2.5,-58,7,-2},{5,-86,7,-3}};
private static final double[][]WRIST={{-5,0,5,0},{-2.6,-6,-3,7},{-0.8,-2,8,-1},{0,5,13,-6},{0.9,6,11,-7},{2.5,1,4,-2},{5,0,5,0}};
/**
 * Returns six values, but only the first three are written; out-of-range input gives all zeros.
 * The impact slot is round((hit-8-2*arm)/10), clamped to 0..7. Slots 0 and 3 (mod 4) scale pitch
 * by 0.97 and the rest by 1.03. Odd arms mirror yaw and roll, and arms 2 and 3 are damped to 0.94.
 */
public static double[]motion(int phase,int bone,double age,float pt){if(phase!=2)return FourArmsNatural130.motion(phase,bone,age,pt);double[]r=new double[6];if(!Double.isFinite(age)||bone<0||bone>=FourArmsRigData.NAMES.length)return r;int total=FourArmsSkills.duration(phase);if(total<=0||age<=0||age>=total)return r;String n=FourArmsRigData.NAMES[bone];double strength=smooth(clamp01(age/4.5))*smooth(clamp01((total-age)/6)),hit;int arm=armIndex(n);if(arm>=0){hit=closestHit(arm,age);double[][]curve=n.startsWith("arm_")?SHOULDER:n.startsWith("forearm_")?ELBOW:WRIST;double[]a=interpolate(curve,age-hit);int impact=(int)Math.max(0,Math.min(7,Math.round((hit-8-arm*2)/10)));double phrase=impact%4==0||impact%4==3?0.97:1.03,side=(arm&1)==0?1:-1,depth=arm>=2?0.94:1;r[0]=a[0]*strength*depth*phrase;r[1]=(a[1]+(impact%2==0?-3:3)*bell(age-hit,-2.7,0,2.7))*side*strength*depth;r[2]=a[2]*side*strength*depth;}else if(n.equals("up")||n.equals("upper_up")||n.equals("head")){double left=0,center=0;for(int i=0;i<FourArmsSkills.impacts(phase);i++){double local=age-FourArmsSkills.impactTick(phase,i);if(local<-3.2||local>2.6)continue;double sign=i%2==0?1.0:-1.0;left+=sign*(0.52*bell(local,-3.2,-1.4,-0.1)-bell(local,-1.1,0,1.1)+0.17*bell(local,0.6,1.6,2.6));center=Math.max(center,bell(local,-0.6,0,1.7));}double attack=Math.max(-1,Math.min(1,left));if(n.equals("up")){r[0]=-1.4*center*strength;r[1]=6*attack*strength;r[2]=1.5*attack*strength;}else if(n.equals("upper_up")){r[0]=3*center*strength;r[1]=8.5*attack*strength;r[2]=-2.5*attack*strength;}else{r[0]=0.9*center*strength;r[1]=-4*attack*strength;}}for(int j=0;j<3;j++) if(!Double.isFinite(r[j]))r[j]=0;return r;}
/**
 * A bone belongs to arm i when it is the arm_, forearm_ or hand_ bone with that suffix; any other
 * bone returns -1.
 */
private static int armIndex(String n){for(int i=0;i<FourArmsSkills.ARMS.length;i++){String s="_"+FourArmsSkills.ARMS[i];if(n.equals("arm"+s)||n.equals("forearm"+s)||n.equals("hand"+s))return i;}return-1;}
/**
 * Each arm owns impacts arm, arm+4, and so on. The strict comparison keeps the earlier impact on a
 * tie.
 */
private static double closestHit(int arm,double age){double best=FourArmsSkills.impactTick(2,arm),distance=Math.abs(age-best);for(int i=arm+4;i<FourArmsSkills.impacts(2);i+=4){double value=FourArmsSkills.impactTick(2,i),next=Math.abs(age-value);if(next<distance){best=value;distance=next;}}return best;}
/**
 * Offsets outside the table clamp to its end rows. In between, rows blend with smoothstep; for
 * example, -1.7 in SHOULDER gives t 0.5 and x -63.5.
 */
private static double[]interpolate(double[][]curve,double local){if(local<=curve[0][0])return new double[]{curve[0][1],curve[0][2],curve[0][3]};for(int i=1;i<curve.length;i++){if(local<=curve[i][0]){double[]a=curve[i-1],b=curve[i];double t=smooth(clamp01((local-a[0])/(b[0]-a[0])));return new double[]{lerp(a[1],b[1],t),lerp(a[2],b[2],t),lerp(a[3],b[3],t)};}}return new double[]{curve[curve.length-1][1],curve[curve.length-1][2],curve[curve.length-1][3]};}
private static double bell(double value,double start,double peak,double end){if(value<=start||value>=end)return 0;return value<=peak?smooth(clamp01((value-start)/(peak-start))):1-smooth(clamp01((value-peak)/(end-peak)));}
/**
 * smooth is the cubic 3t²-2t³, so 0.25 becomes 0.15625, with flat ends at 0 and 1.
 */
private static double lerp(double a,double b,double t){return a+(b-a)*t;}private static double clamp01(double value){return Math.max(0,Math.min(1,value));}private static double smooth(double value){return value*value*(3-2*value);}
}
