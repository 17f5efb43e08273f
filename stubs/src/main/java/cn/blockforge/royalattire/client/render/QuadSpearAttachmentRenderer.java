// Stand-in for the Royal Attire (los_gear) mod's QuadSpearAttachmentRenderer: renders the quad spear attachment (draws nothing here).
package cn.blockforge.royalattire.client.render;

public class QuadSpearAttachmentRenderer {
}
