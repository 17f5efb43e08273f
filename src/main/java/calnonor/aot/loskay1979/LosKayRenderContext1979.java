/*
 * Holds a per-thread skin id that block renderers set around a draw, so texture lookups made
 * during that draw resolve through the skin catalog. With no skin set, lookups fall back to the
 * item context of OdmSkinRendering.
 */
package calnonor.aot.loskay1979;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.client.odm.OdmSkinRendering;
import calnonor.aot.odm.OdmSkinCatalog;

/**
 * Thread-local skin context for material-specific models.
 */
@Environment(EnvType.CLIENT)
public final class LosKayRenderContext1979 {
    /**
     * Null means no block scope is open; an empty string means a scope is open but has no skin.
     */
    private static final ThreadLocal<String> BLOCK = new ThreadLocal<>();

    private LosKayRenderContext1979() {
    }

    /**
     * Returns the prior value so nested scopes can be unwound with restore in reverse order.
     */
    public static String push(String skin) {
        String previous = BLOCK.get();
        BLOCK.set(skin == null ? "" : skin);
        return previous;
    }

    public static void restore(String previous) {
        if (previous == null) BLOCK.remove();
        else BLOCK.set(previous);
    }

    public static class_2960 texture(class_2960 id) {
        String skin = BLOCK.get();
        return skin == null
                ? OdmSkinRendering.texture(OdmSkinRendering.itemContext(), id)
                : OdmSkinCatalog.resolveTexture(skin, id);
    }
}
