package calnonor.aot.hitbox;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanRenderer;

import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Ponto de sincronização dos marcadores padrão; atualmente sem efeito. */
public final class MetalStandardSync265 {
    private MetalStandardSync265() {}

    /**
     * The parameters are never read and args stays unchanged.
     */
    public static void align(Args args, WarhammerTitanEntity entity, WarhammerTitanRenderer renderer, float partialTicks) {
        // Intencionalmente sem efeito.
    }
}
