/*
 * Replaces the pattern string passed to OcContentSync.compile before its body runs, using whatever
 * CalnoNorOcSyncNamespace302.acceptNamespace returns.
 */
package calnonor.occompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.ocbridge.CalnoNorOcSyncNamespace302;

@Mixin(targets = "daotoc.content.OcContentSync", remap = false)
public abstract class CalnoNorOcSync302Mixin {
    /**
     * At HEAD with argsOnly, the parameter itself is rewritten.
     */
    @ModifyVariable(method = "compile", at = @At("HEAD"), argsOnly = true, remap = false, require = 1)
    private static String calnonor$acceptNamespace(String pattern) {
        return CalnoNorOcSyncNamespace302.acceptNamespace(pattern);
    }
}
