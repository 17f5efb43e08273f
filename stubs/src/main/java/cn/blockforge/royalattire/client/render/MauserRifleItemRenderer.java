// Stand-in for the Royal Attire (los_gear) mod's MauserRifleItemRenderer: renders the Mauser rifle item (draws nothing here).
package cn.blockforge.royalattire.client.render;

public class MauserRifleItemRenderer {
}
