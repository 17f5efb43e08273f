// Stand-in for the Royal Attire (los_gear) mod's ThunderSpearBagRenderer: renders the thunder spear bag item (draws nothing here).
package cn.blockforge.royalattire.client.render;

public class ThunderSpearBagRenderer {
}
