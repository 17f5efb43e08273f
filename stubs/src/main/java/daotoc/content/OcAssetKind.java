// Stand-in for the content studio's OcAssetKind: the kinds of asset the studio lists.
package daotoc.content;

public enum OcAssetKind {
    MODEL, TEXTURE, ANIMATION, SOUND
}
