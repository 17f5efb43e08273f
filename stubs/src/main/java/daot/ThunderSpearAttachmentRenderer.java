// Stand-in for the titan mod's ThunderSpearAttachmentRenderer (client): draws the thunder spear mounted on a blade handle; drawing does nothing here.
package daot;

public final class ThunderSpearAttachmentRenderer {
    private ThunderSpearAttachmentRenderer() {}
}
