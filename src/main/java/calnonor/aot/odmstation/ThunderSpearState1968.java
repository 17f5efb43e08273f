/*
 * Gives a spear its calibration and impact target, stores that calibration in a class_2487 tag and
 * defers detonation.
 */
package calnonor.aot.odmstation;

public interface ThunderSpearState1968 {
    ThunderSpearTuning.Setup calnonor$calibration();
    net.minecraft.class_1297 calnonor$impactTarget();
    void calnonor$setCalibration(ThunderSpearTuning.Setup setup);
    void calnonor$writeCalibration(net.minecraft.class_2487 tag);
    void calnonor$readCalibration(net.minecraft.class_2487 tag);
	boolean calnonor$deferDetonation(int age,int delayTicks);
}
