/*
 * Raises Thunder Spear damage on the entity a spear hit directly, using the calibration held by
 * the damage source's state. The entity overload works out the target and its armour, and the
 * float overload applies the profile's main benefit.
 */
package calnonor.aot.odmstation;

public final class ThunderSpearDamage1968 {
    private ThunderSpearDamage1968() {}

    /**
     * Fragmentation is never scaled here, and piercing only against armoured targets; focused at
     * 60 adds 0.30, so 10 becomes 13.
     */
    public static float scale(float raw, ThunderSpearTuning.Setup setup,
	boolean directTarget, boolean armoured) {
	if (!Float.isFinite(raw) || raw == Float.MAX_VALUE || raw <= 0F
		|| setup == null || !directTarget) return raw;
	if (setup.profile().equals("fragmentation")) return raw;
	if (setup.profile().equals("piercing") && !armoured) return raw;
	double benefit=ThunderSpearTuning.benefit(setup.profile(),
		setup.percent()).main();
	return (float)Math.min(1_000_000D, raw*(1D+benefit));
    }

    public static float scale(net.minecraft.class_1297 entity,
	net.minecraft.class_1282 source, float raw) {
	if (entity instanceof net.minecraft.class_1657) return raw;
	if (!(source.method_5526() instanceof ThunderSpearState1968 state)) return raw;
	// Armour is judged only from the runtime class's simple name.
	String type=entity.getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT);
	boolean armoured=type.contains("armored") || type.contains("armoured")
		|| type.contains("hardening");
	return scale(raw, state.calnonor$calibration(),
		state.calnonor$impactTarget() == entity, armoured);
    }
}
