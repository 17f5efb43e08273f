/*
 * Holds a detonation delay in age ticks: the first waiting call arms it, and restore rebuilds it
 * from a saved remaining count, where -1 means disarmed.
 */
package calnonor.aot.odmstation;

public final class ThunderSpearFuse1969 {
    private boolean armed;
    private int dueAge;

	public boolean shouldWait(int age,int delayTicks){
	int delay=Math.max(0,Math.min(6000,delayTicks));
	if(delay==0) return false;
	if(!armed){armed=true;dueAge=age+delay;}
	return dueAge-age>0;
	}
	public int remaining(int age){return armed?Math.max(0,Math.min(6000,dueAge-age)):-1;}
	public void restore(int age,int remaining){
		armed=remaining>=0;
		dueAge=age+Math.max(0,Math.min(6000,remaining));
	}
}
