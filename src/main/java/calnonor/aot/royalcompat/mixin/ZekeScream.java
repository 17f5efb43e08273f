/*
 * Mixin shell targeting a scream class by name, without remapping.
 */
package calnonor.aot.royalcompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "com.zekescream.ZekeScream", remap = false)
abstract class ZekeScream {
}
