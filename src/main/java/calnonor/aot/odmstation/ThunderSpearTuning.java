/*
 * Reads, writes and prices Thunder Spear calibrations, stored as a profile name and an intensity
 * in the custom data of the gear that OdmTuningData.targetGear picks. benefit turns a calibration
 * into a damage bonus, a radius penalty and extra delay ticks, which ThunderSpearDamage1968 and
 * radius then apply. cost and its wrappers price a level in materials. When the target gear is not
 * the stack passed in, update edits a separate stack and hands it back through
 * LosKayEquipment1979.replaceTarget.
 */
package calnonor.aot.odmstation;

import calnonor.aot.loskay1979.LosKayEquipment1979;

public final class ThunderSpearTuning {
	private static final String PROFILE = "calnonor_thunder_spear_v1_profile", INTENSITY = "calnonor_thunder_spear_v1_intensity";
	public static final String[] MODES = {"piercing", "fragmentation", "delayed", "focused"};
	private ThunderSpearTuning() {}
	public static boolean supports(net.minecraft.class_1799 stack) { return OdmTuningData.targetGear(stack) != null; }
	/**
	 * Uses the same level rule as OdmUpgradeCatalog.tune, and a null or unknown mode fails.
	 */
	public static boolean valid(String mode, int level) { if (level < 5 || level > 100 || level % 5 != 0) return false; for (var value : MODES) if (value.equals(mode)) return true; return false; }
	/**
	 * A missing or invalid stored pair gives null, so such gear counts as uncalibrated.
	 */
	public static Setup read(net.minecraft.class_1799 stack) {
		var gear = OdmTuningData.targetGear(stack); if (gear == null) return null;
		var data = gear.method_57825(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.field_49302).method_57461();
		String mode = data.method_10558(PROFILE); int level = data.method_10550(INTENSITY);
		return valid(mode, level) ? new Setup(mode, level) : null;
	}
	public static Setup fromShooter(net.minecraft.class_1309 shooter) { return shooter == null ? null : read(LosKayEquipment1979.active(shooter)); }
	private static void update(net.minecraft.class_1799 stack, String mode, int level) {
		if (!supports(stack)) throw new IllegalArgumentException("Thunder Spear calibration requires an ODM");
		// When targetGear returns some other stack, the edit goes to the result of method_7972 on
		// it, which is then passed to replaceTarget; otherwise the stack is edited in place.
		boolean wasClone = OdmTuningData.targetGear(stack) != stack; var target = wasClone ? OdmTuningData.targetGear(stack).method_7972() : stack;
		// A null mode removes both keys; otherwise both are written together.
		net.minecraft.class_9279.method_57452(net.minecraft.class_9334.field_49628, target, data -> { if (mode == null) { data.method_10551(PROFILE); data.method_10551(INTENSITY); } else { data.method_10582(PROFILE, mode); data.method_10569(INTENSITY, level); } });
		if (wasClone) LosKayEquipment1979.replaceTarget(stack, target);
	}
	public static void write(net.minecraft.class_1799 stack, String mode, int level) { if (!valid(mode, level)) throw new IllegalArgumentException("Invalid Thunder Spear calibration"); update(stack, mode, level); }
	/**
	 * Skips the valid check but still throws for a stack without an ODM.
	 */
	public static void clear(net.minecraft.class_1799 stack) { update(stack, null, 0); }
	/**
	 * s is level/100. Focused at 60 gives main 0.30 and penalty -0.21, and delayed at 50 gives
	 * main 0.10 and 15 extra ticks. An invalid calibration gives all zeros.
	 */
	public static Benefit benefit(String mode, int level) {
		if (!valid(mode, level)) return new Benefit(0, 0, 0); double s = level / 100D;
		return switch (mode) {
			case "piercing" -> new Benefit(0.35*s, -0.10*s, 0);
			case "fragmentation" -> new Benefit(0.40*s, -0.35*s, 0);
			case "delayed" -> new Benefit(0.20*s, 0, Math.round(30*(float)s));
			case "focused" -> new Benefit(0.50*s, -0.35*s, 0);
			default -> new Benefit(0,0,0); };
	}
	/**
	 * s is level/5. At 50, s is 10, giving gunpowder ceil(16.25) = 17, iron ceil(10.67) = 11,
	 * primary ceil(7.5) = 8 and 1 diamond. Focused falls to redstone.
	 */
	public static Cost[] cost(String mode, int level, int rarity) {
		if (!valid(mode, level)) return new Cost[0]; int s = level / 5; var list = new java.util.ArrayList<Cost>();
		list.add(new Cost("minecraft:gunpowder", (int) Math.ceil(s+s*s/16.0))); list.add(new Cost("minecraft:iron_ingot", (int) Math.ceil(s*0.65+s*s/24.0)));
		String primary = switch (mode) { case "piercing" -> "minecraft:copper_ingot"; case "fragmentation" -> "minecraft:flint"; case "delayed" -> "minecraft:quartz"; default -> "minecraft:redstone"; };
		list.add(new Cost(primary, (int)Math.ceil(s*0.75))); if(level>=50) list.add(new Cost("minecraft:diamond",1+(level-50)/25));
		if(level>=85) list.add(new Cost("minecraft:netherite_scrap",1+(level-85)/15));
		return list.toArray(Cost[]::new);
	}
	public static OdmUpgradeCatalog.MaterialCost[] materialCosts(String mode,int level){
	var source=cost(mode,level,1); OdmUpgradeCatalog.MaterialCost[] result=new OdmUpgradeCatalog.MaterialCost[source.length];
	for(int i=0;i<source.length;i++) result[i]=new OdmUpgradeCatalog.MaterialCost(source[i].id(),source[i].count()); return result;
	}
	/**
	 * Only a matching profile is charged the difference from its current level; any other case
	 * pays the full price.
	 */
	public static OdmUpgradeCatalog.MaterialCost[] upgradeCost(String mode,int level,Setup current){var cost=materialCosts(mode,level);return current!=null&&current.profile().equals(mode)?OdmCost1968.difference(cost,materialCosts(mode,current.percent())):cost;}
	/**
	 * substring(10) drops the "minecraft:" prefix.
	 */
	public static String costText(String mode,int level,int rarity){StringBuilder b=new StringBuilder();for(var c:cost(mode,level,1)){if(!b.isEmpty())b.append(" | ");b.append(c.count()).append("x ").append(c.id().substring(10));}return b.toString();}
	/**
	 * Penalties are zero or negative, so the radius shrinks but never below 1: fragmentation at
	 * 100 turns 4 into 2.6.
	 */
	public static float radius(Setup setup, float base) { if (setup == null) return base; var value = benefit(setup.profile(), setup.percent()); return (float)Math.max(1, base*(1+value.penalty())); }
	public record Setup(String profile, int percent) {}
	public record Benefit(double main, double penalty, int extraTicks) {}
	public record Cost(String id, int count) {}
}
