package calnonor.aot.client.variant;

import net.minecraft.class_2960;

import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Textures of a hero variant per hardening stage, beside each other in the variant's texture
 * folder: base, _hardened_hands and _hardened_handsfeet.
 */
public final class CalnoNorHeroHardeningTextures {
    private static final String[] SUFFIXES = {"", "_hardened_hands", "_hardened_handsfeet"};

    private CalnoNorHeroHardeningTextures() {}

    /**
     * Null for an id that is not a hero variant and for a stage outside 0 to 2, so callers keep
     * their own texture. For example "batman" at stage 1 gives
     * re-legal-aot:textures/entity/hero_variants/batman_hardened_hands.png.
     */
    public static class_2960 texture(String id, int stage) {
        CalnoNorHeroCatalog.Variant variant = CalnoNorHeroCatalog.find(id);
        if (variant == null || stage < 0 || stage >= SUFFIXES.length) return null;
        String folder = variant.texture().isEmpty() ? "hero_variants/" + variant.id() : variant.texture();
        return class_2960.method_60655("re-legal-aot", "textures/entity/" + folder + SUFFIXES[stage] + ".png");
    }
}
