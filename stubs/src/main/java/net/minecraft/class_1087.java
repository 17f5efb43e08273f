// Stand-in for Minecraft's BakedModel (class_1087): a baked block/item model; nothing to draw here.
package net.minecraft;

public interface class_1087 {
}
