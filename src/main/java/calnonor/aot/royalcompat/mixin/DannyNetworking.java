/*
 * Mixin shell for a networking class named by string; unremapped, priority 2000.
 */
package calnonor.aot.royalcompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "daot.network.ModNetworking", remap = false, priority = 2000)
abstract class DannyNetworking {
}
