// Stand-in for the titan mod's config add-on ConfigTitanId: the titans that have a settings tab.
package dannys.aotconfigs.config;

public enum ConfigTitanId {
    ATTACK, ARMORED, COLOSSAL, FEMALE, BEAST, CART, JAW, WAR_HAMMER, FOUNDING
}
