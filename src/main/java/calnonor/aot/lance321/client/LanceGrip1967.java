/*
 * Builds the rotation that turns a grip's local +Y axis toward a world-space lance direction and
 * eases it in by tick. The direction is brought into grip space through the inverted grip matrix.
 * A near-zero or non-finite axis, before or after that step, yields the identity rotation.
 */
package calnonor.aot.lance321.client;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import calnonor.aot.lance321.LanceSequence1967;

/** Right-grip to lance-axis bridge derived from the captured GeckoLib bone. */
public final class LanceGrip1967 {
    private LanceGrip1967() {}

    public static Quaternionf alignment(Matrix4fc gripWorld, float lanceX, float lanceY,
            float lanceZ, float tick) {
        Vector3f axis = new Vector3f(lanceX, lanceY, lanceZ);
        if (!axis.isFinite() || axis.lengthSquared() < 1e-8F) return new Quaternionf();
        new Matrix4f(gripWorld).invert().transformDirection(axis);
        if (!axis.isFinite() || axis.lengthSquared() < 1e-8F) return new Quaternionf();
        axis.normalize();
        Quaternionf full = new Quaternionf().rotationTo(0f, 1f, 0f, axis.x, axis.y, axis.z);
        // The blend argument is (tick - 2) / 6, so it runs from 0 to 1 across ticks 2 to 8; for
        // example, tick 5 feeds 0.5 to smooth.
        float amount = LanceSequence1967.smooth((tick - 2f) / 6f);
        return new Quaternionf().slerp(full, amount).normalize();
    }
}
