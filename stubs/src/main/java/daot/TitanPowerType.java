// Stand-in for the titan mod's TitanPowerType: the titan powers a player can hold, each marked by a command tag.
package daot;

public enum TitanPowerType {
    ATTACK, ARMORED, FEMALE, COLOSSAL, JAW, BEAST, CART, WARHAMMER;

    public String getTagName() { return "daot_power_" + name().toLowerCase(java.util.Locale.ROOT); }
}
