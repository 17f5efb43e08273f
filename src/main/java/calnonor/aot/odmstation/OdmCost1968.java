/*
 * Works out material costs for ODM station upgrades. totals merges cost arrays per item id.
 * difference subtracts owned amounts from requested ones. focus and intensity parse upgrade ids of
 * the form "tune_<focus>_<n>". upgradeCost charges only the difference when the same focus is
 * already installed.
 */
package calnonor.aot.odmstation;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OdmCost1968 {
    private OdmCost1968() {}

    public static Map<String, Integer> totals(OdmUpgradeCatalog.MaterialCost[] costs) {
        Map<String, Integer> values = new LinkedHashMap<>();
        // Entries that are null, have no item id or have a count of zero or below are skipped.
        // Duplicates are summed in long and capped at Integer.MAX_VALUE, and LinkedHashMap keeps
        // the order in which items first appear.
        for (OdmUpgradeCatalog.MaterialCost cost : costs) if (cost != null && cost.count() > 0 && cost.item() != null && !cost.item().isBlank()) values.merge(cost.item(), cost.count(), (left, right) -> (int) Math.min(Integer.MAX_VALUE, (long) left + right));
        return values;
    }

    public static OdmUpgradeCatalog.MaterialCost[] difference(OdmUpgradeCatalog.MaterialCost[] requested, OdmUpgradeCatalog.MaterialCost[] owned) {
        Map<String, Integer> remaining = totals(owned);
        // Example: requesting 5 of an item while owning 3 leaves 2. Items that are fully covered,
        // or never requested, do not appear in the result.
        return totals(requested).entrySet().stream().map(entry -> new OdmUpgradeCatalog.MaterialCost(entry.getKey(), Math.max(0, entry.getValue() - remaining.getOrDefault(entry.getKey(), 0)))).filter(cost -> cost.count() > 0).toArray(OdmUpgradeCatalog.MaterialCost[]::new);
    }

    public static String focus(OdmUpgradeCatalog.Upgrade upgrade) {
        String id = upgrade.id();
        if (!id.startsWith("tune_")) return "";
        int separator = id.lastIndexOf('_');
        // "tune_hook_range_3" gives "hook_range"; "tune_3" puts the last underscore at index 4, so
        // there is no focus and the result is "".
        return separator <= 5 ? "" : id.substring(5, separator);
    }

    public static int intensity(OdmUpgradeCatalog.Upgrade upgrade) {
        if (focus(upgrade).isEmpty()) return 0;
        // A suffix that is not a number counts as intensity 0.
        try { return Integer.parseInt(upgrade.id().substring(upgrade.id().lastIndexOf('_') + 1)); } catch (NumberFormatException ignored) { return 0; }
    }

    public static OdmUpgradeCatalog.MaterialCost[] upgradeCost(String mount, String requestedFocus, int requestedIntensity, OdmUpgradeCatalog.Upgrade installed) {
        OdmUpgradeCatalog.MaterialCost[] requested = OdmUpgradeCatalog.costs(mount, requestedFocus, requestedIntensity);
        // A different focus, or an installed upgrade with no focus, pays the full requested cost.
        // A requested amount no higher than the installed amount gives an empty array.
        if (!requestedFocus.equals(focus(installed))) return requested;
        return difference(requested, OdmUpgradeCatalog.costs(mount, requestedFocus, intensity(installed)));
    }
}
