/*
 * Picks the vertical position of the details area: 375 with the input rail, otherwise below the
 * last row and never above 281.
 */
package calnonor.aot.client.settings;

public final class BalanceLayout1975 {
    private BalanceLayout1975() {}

    public static int detailsY(int page, boolean inputRailVisible) {
        if (inputRailVisible) return 375;
        // Pages 0 to 2 give 281; page 5 gives 187 + 160 + 8 = 355.
        int lastRowY = 187 + Math.clamp(page, 0, 5) * 32;
        return Math.max(281, lastRowY + 8);
    }
}
