/*
 * Cooldown and pose counters a Founding titan body stores for the legion.
 */
package calnonor.aot.founding;

public interface PrimordialState203 { int calnonor$legionCooldown(); void calnonor$legionCooldown(int value); int calnonor$legionPose(); void calnonor$legionPose(int value); }
