package calnonor.aot.lance321.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The finger and arm poses OsseousTitanModel layers on its animation while a lance is held. */
class LanceHandPose1971Test {
    @Test
    void fingersCloseAsTheLanceFormsAndOpenOnReleaseOrRetractAndTheThrowSettles() {
        assertEquals(0f, LanceHandPose1971.closure(0.5f, 0, 0));
        float half = LanceHandPose1971.closure(4.5f, 0, 0);
        assertTrue(half > 0 && half < 1, "" + half);
        assertEquals(1f, LanceHandPose1971.closure(9, 0, 0));
        assertEquals(0f, LanceHandPose1971.closure(9, 8, 0));
        assertEquals(0f, LanceHandPose1971.closure(9, 0, 1));
        assertEquals(0f, LanceHandPose1971.closure(Float.NaN, 0, 0));
        // The throw starts in the wind-up row and ends in the rest pose.
        assertEquals(-61 * 0.017453292f, LancePose1967.sampleThrow(2)[0], 1e-5f);
        assertArrayEquals(new float[15], LancePose1967.sampleThrow(24));
    }
}
