// Stand-in for the Royal Attire (los_gear) mod's QuadThunderSpearItemRenderer: renders the quad thunder spear item (draws nothing here).
package cn.blockforge.royalattire.client.render;

public class QuadThunderSpearItemRenderer {
}
