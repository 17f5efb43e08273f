/*
 * Passes a return screen to the rules and balance screens through static state written just before
 * each is opened. For rules, the parent stays here until takeRulesParent hands it out once and
 * clears it, or until clear() discards it. For balance, the group and parent are written into
 * BalanceModel212 and BalanceClient212 fields before BalanceClient212.open.
 */
package calnonor.aot.config1980;

import net.minecraft.class_310;
import net.minecraft.class_437;

import calnonor.aot.client.rules.RuleMenuClient210;
import calnonor.aot.client.settings.BalanceClient212;
import calnonor.aot.client.settings.BalanceModel212;

/** Temporary return-chain handoffs between tab screens and the menu shell. */
public final class ConfigNavigation1980 {
    private static class_437 rulesParent;

    private ConfigNavigation1980() {}

    public static void rules(class_437 parent) {
        rulesParent = parent;
        RuleMenuClient210.open(class_310.method_1551());
    }

    /**
     * One-shot read: a second call returns null until rules() stores a parent again.
     */
    public static class_437 takeRulesParent() {
        class_437 value = rulesParent;
        rulesParent = null;
        return value;
    }

    public static void clear() { rulesParent = null; }

    public static void balance(class_437 parent, int group) {
        BalanceModel212.DEFAULT_GROUP = group;
        BalanceClient212.RETURN_TO_DAOT = parent;
        BalanceClient212.open(class_310.method_1551(), null);
    }
}
