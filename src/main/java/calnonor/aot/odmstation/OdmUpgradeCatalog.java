/*
 * Keeps fixed lists of equipment upgrades, each a set of multipliers for damage, wear, gas, pull
 * and range plus an item id, and builds tuned upgrades on request from a kind, a focus and a
 * percent. find resolves an id in three steps: the "none" id first, then a
 * "tune_<focus>_<percent>" id rebuilt through customFromId and tune, and finally a scan of the
 * fixed list for the kind. costs prices a tune in materials that grow roughly with the square of
 * the percent, and costsText formats that list. The remaining helpers apply an upgrade's
 * multipliers to durability loss, gas use or damage.
 */
package calnonor.aot.odmstation;

import java.util.ArrayList;
import java.util.List;

public final class OdmUpgradeCatalog {
	private OdmUpgradeCatalog() {}

	/**
	 * Each number is a multiplier where 1 means no change; material is an item id, empty for NONE
	 * and for tuned upgrades.
	 */
	public record Upgrade(String id, String label, double damage, double wear, double gas, double pull,
	double range, String material) {}

	public static final Upgrade NONE = new Upgrade("none", "Unmodified", 1, 1, 1, 1, 1, "");
	public static final Upgrade[] BLADES = {
		new Upgrade("razor", "Razor Edge", 1.25, 1.35, 1, 1, 1, "minecraft:iron_ingot"),
		new Upgrade("light", "Lightweight", 0.90, 0.72, 1, 1, 1, "minecraft:feather"),
		new Upgrade("tempered", "Tempered Steel", 0.90, 0.58, 1, 1, 1, "minecraft:iron_ingot"),
		new Upgrade("balanced", "Balanced", 1.10, 1.10, 1, 1, 1, "minecraft:copper_ingot"),
		new Upgrade("heavy", "Heavy Cutter", 1.40, 1.90, 1, 1, 1, "minecraft:iron_block"),
		new Upgrade("precision", "Precision Edge", 1.15, 1.20, 1, 1, 1, "minecraft:gold_ingot")
	};
	public static final Upgrade[] GAS = {
		new Upgrade("economy", "Economy Regulator", 1, 1, 0.75, 0.86, 1, "minecraft:redstone"),
		new Upgrade("high_pressure", "High Pressure", 1, 1, 1.30, 1.20, 1, "minecraft:blaze_powder"),
		new Upgrade("reserve", "Reserve Valve", 1, 1, 0.85, 0.92, 1, "minecraft:iron_ingot"),
		new Upgrade("sprint", "Overdrive Valve", 1, 1, 1.50, 1.25, 1, "minecraft:fire_charge")
	};
	public static final Upgrade[] CABLES = {
		new Upgrade("long", "Extended Reach", 1, 1, 1, 0.85, 1.30, "minecraft:string"),
		new Upgrade("reinforced", "Reinforced Hooks", 1, 1, 1, 1.20, 0.80, "minecraft:iron_ingot"),
		new Upgrade("rapid", "Rapid Retract", 1, 1, 1, 1.15, 0.90, "minecraft:copper_ingot"),
		new Upgrade("stable", "Precision Cables", 1, 1, 1, 1.08, 0.94, "minecraft:chain")
	};

	/**
	 * Returns null when nothing matches, including a null id or a kind other than blade, gas or
	 * cable, since options then gives an empty array.
	 */
	public static Upgrade find(String kind, String id) {
		if ("none".equals(id)) return NONE;
		var custom = customFromId(kind, id);
		if (custom != null) return custom;
		for (var upgrade : options(kind)) if (upgrade.id().equals(id)) return upgrade;
		return null;
	}

	/**
	 * Hands out the shared static arrays themselves, so writing into the result changes the
	 * catalog for every caller.
	 */
	public static Upgrade[] options(String kind) {
		return switch (kind) {
			case "blade" -> BLADES;
			case "gas" -> GAS;
			case "cable" -> CABLES;
			default -> new Upgrade[0];
		};
	}

	/**
	 * amount is the whole part and remainder the thousandths that fractional takes back as carry
	 * on the next call.
	 */
	public record FractionalCost(int amount, int remainder) {}

	public static final String[] BLADE_FOCUSES = {"damage", "durability"};
	public static final String[] GAS_FOCUSES = {"efficiency", "thrust"};
	public static final String[] CABLE_FOCUSES = {"reach", "pull"};
	public record MaterialCost(String item, int count) {}

	public static String[] focuses(String kind) {
		return switch (kind) {
			case "blade" -> BLADE_FOCUSES;
			case "gas" -> GAS_FOCUSES;
			case "cable" -> CABLE_FOCUSES;
			default -> new String[0];
		};
	}
	/**
	 * Percent must be a multiple of 5 from 5 to 100 and focus must be listed for the kind, else
	 * null. Example: blade:damage at 40 gives damage and wear 1.40, blade:durability at 40 gives
	 * both 0.80, and gas:efficiency at 100 gives gas 0.50 and pull 0.65.
	 */
	public static Upgrade tune(String kind, String focus, int percent) {
		if (percent < 5 || percent > 100 || percent % 5 != 0) return null;
		boolean legal = false;
		for (var name : focuses(kind)) if (name.equals(focus)) legal = true;
		if (!legal) return null;
		double amount = percent / 100.0;
		double damage = 1, wear = 1, gas = 1, pull = 1, range = 1;
		switch (kind + ":" + focus) {
			case "blade:damage" -> { damage = 1 + amount; wear = 1 + amount; }
			case "blade:durability" -> { damage = 1 - amount * 0.5; wear = 1 - amount * 0.5; }
			case "gas:efficiency" -> { gas = 1 - amount * 0.5; pull = 1 - amount * 0.35; }
			case "gas:thrust" -> { pull = 1 + amount; gas = 1 + amount; }
			case "cable:reach" -> { range = 1 + amount; pull = 1 - amount * 0.4; }
			case "cable:pull" -> { pull = 1 + amount; range = 1 - amount * 0.35; }
			// Reachable only if focuses and these cases disagree, because the check above already
			// limits kind and focus.
			default -> { return null; }
		}
		// The id format here is the one customFromId parses back.
		return new Upgrade("tune_" + focus + "_" + percent, focus + " +" + percent + "%", damage, wear, gas, pull, range, "");
	}
	/**
	 * The focus is the text between "tune_" and the last underscore, so "tune_thrust_35" splits at
	 * index 11 into thrust and 35. A split at 5 would leave the focus empty, and a trailing
	 * underscore would leave no number.
	 */
	public static Upgrade customFromId(String kind, String id) {
		if (id == null || !id.startsWith("tune_")) return null;
		int split = id.lastIndexOf('_');
		if (split <= 5 || split >= id.length() - 1) return null;
		try {
			return tune(kind, id.substring(5, split), Integer.parseInt(id.substring(split + 1)));
		} catch (NumberFormatException ignored) {
			return null;
		}
	}
	/**
	 * steps runs from 1 to 20. At 50 percent, steps is 10, so the specialty count is ceil(10 +
	 * 100/12) = 19 and the catalyst count is ceil(7.5) = 8. Diamonds are 1 for 50 to 70, 2 for 75
	 * to 95 and 3 at 100, and netherite scrap is 1 for 85 to 95 and 2 at 100. An invalid tune
	 * gives an empty array.
	 */
	public static MaterialCost[] costs(String kind, String focus, int percent) {
		if (tune(kind, focus, percent) == null) return new MaterialCost[0];
		int steps = percent / 5;
		int exact = (int) Math.ceil(steps + steps * steps / 12.0);
		// Only cable reaches the default arm, because tune has already rejected other kinds.
		String specialty = switch (kind) {
			case "blade" -> "minecraft:iron_ingot";
			case "gas" -> "minecraft:copper_ingot";
			default -> "minecraft:string";
		};
		String catalyst = switch (kind) {
			case "blade" -> "minecraft:copper_ingot";
			case "gas" -> "minecraft:redstone";
			default -> "minecraft:iron_ingot";
		};
		List<MaterialCost> result = new ArrayList<>(5);
		result.add(new MaterialCost(specialty, Math.max(1, exact)));
		result.add(new MaterialCost(catalyst, Math.max(1, (int) Math.ceil(steps * 0.75))));
		if (percent >= 50) result.add(new MaterialCost("minecraft:diamond", 1 + (percent - 50) / 25));
		if (percent >= 85) result.add(new MaterialCost("minecraft:netherite_scrap", 1 + (percent - 85) / 15));
		return result.toArray(new MaterialCost[0]);
	}
	/**
	 * substring(10) drops the ten-character "minecraft:" prefix every item here carries. Blade 50
	 * gives "19x iron_ingot  |  8x copper_ingot  |  1x diamond", and an invalid tune gives an
	 * empty string.
	 */
	public static String costsText(String kind, String focus, int percent) {
		StringBuilder text = new StringBuilder();
		for (var cost : costs(kind, focus, percent)) {
			if (!text.isEmpty()) text.append("  |  ");
			text.append(cost.count()).append("x ").append(cost.item().substring(10));
		}
		return text.toString();
	}


	/**
	 * Works in thousandths so fractions carry between calls. Base 3, multiplier 0.75 and carry 600
	 * give 2250 + 600 = 2850, which returns amount 2 with remainder 850. A negative product clamps
	 * to 0, and a non-positive base comes back unchanged with its carry floored at zero.
	 */
	public static FractionalCost fractional(int base, double multiplier, int carry) {
		if (base <= 0) return new FractionalCost(base, Math.max(0, carry));
		long fixed = Math.max(0, Math.min(1_000_000_000_000L, Math.round(base * multiplier * 1000.0)));
		fixed += Math.max(0, Math.min(999, carry));
		return new FractionalCost((int) Math.min(Integer.MAX_VALUE, fixed / 1000), (int) (fixed % 1000));
	}

	/**
	 * Rounds up so a positive loss stays at least 1: 3 with Lightweight gives ceil(2.16) = 3. Zero
	 * or negative input passes through.
	 */
	public static int wear(int durability, Upgrade upgrade) {
		if (durability <= 0) return durability;
		return Math.max(1, (int) Math.ceil(durability * upgrade.wear()));
	}

	/**
	 * Same rounding as wear: 10 gas with Economy Regulator gives ceil(7.5) = 8.
	 */
	public static int gasCost(int gas, Upgrade upgrade) {
		if (gas <= 0) return gas;
		return Math.max(1, (int) Math.ceil(gas * upgrade.gas()));
	}


	/**
	 * Non-finite values, Float.MAX_VALUE and non-positive values pass through unscaled, and the
	 * rest are capped at 1,000,000; 8 with Heavy Cutter gives 11.2.
	 */
	public static float damage(float base, Upgrade upgrade) {
		if (!Float.isFinite(base) || base == Float.MAX_VALUE || base <= 0F) return base;
		return (float) Math.min(1_000_000.0, base * upgrade.damage());
	}
}
