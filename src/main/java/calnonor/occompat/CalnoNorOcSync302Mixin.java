package calnonor.occompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "daotoc.content.OcContentSync", remap = false)
public abstract class CalnoNorOcSync302Mixin {
    /**
     * Widens a dannys-aot path pattern to also match re-legal-aot. Other patterns are returned
     * unchanged.
     */
    @ModifyVariable(method = "compile", at = @At("HEAD"), argsOnly = true, remap = false, require = 1)
    private static String calnonor$acceptNamespace(String pattern) {
        if (pattern.startsWith("^(assets/dannys-aot/")) return pattern.replace("assets/dannys-aot/", "assets/(?:dannys-aot|re-legal-aot)/");
        return pattern;
    }
}
