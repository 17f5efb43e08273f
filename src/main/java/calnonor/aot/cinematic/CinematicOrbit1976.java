/*
 * Turns a world-space offset into a view-relative orbit plan. The offset is rotated by the inverse
 * of the active orientation, and its x/y part is then rotated by the view orientation into the
 * plan's position. The z part plus depth becomes the back distance.
 */
package calnonor.aot.cinematic;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public final class CinematicOrbit1976 {
    public record Plan(double x,double y,double z,float back) {}
    private CinematicOrbit1976() {}
    /** Returns null for invalid input or when the offset lies behind the active orientation. */
    public static Plan plan(Quaternionfc activeOrientation,Quaternionfc viewOrientation,double x,double y,double z,double depth){
        // Offsets longer than 512 blocks are rejected by comparing squared length against 512²,
        // which avoids a square root.
        if(activeOrientation==null||viewOrientation==null||!Double.isFinite(x)||!Double.isFinite(y)||!Double.isFinite(z)||!Double.isFinite(depth)||x*x+y*y+z*z>512D*512D)return null;
        Vector3f camera=new Quaternionf(activeOrientation).conjugate().transform(new Vector3f((float)x,(float)y,(float)z));
        Vector3f delta=new Vector3f(camera.x,camera.y,0).rotate(viewOrientation);
        // The −.01 margin keeps offsets lying almost in the plane. The back distance is clamped to
        // 0..512, so z = 5 with depth 3 gives 8.
        return camera.isFinite()&&delta.isFinite()&&camera.z>=-.01F?new Plan(delta.x,delta.y,delta.z,(float)Math.max(0,Math.min(512,camera.z+depth))):null;
    }
}
