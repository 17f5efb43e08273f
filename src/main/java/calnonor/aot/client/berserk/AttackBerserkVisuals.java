/*
 * Picks berserk texture atlases for titan models and draws a glow pass over them. Each Atlas holds
 * three textures indexed by hardening mode, and attackTexture maps a model resource to an Atlas,
 * or to null for models it does not list. The model mixins put these textures in place of the
 * normal ones. renderGlow, called from BerserkGlowLayer, derives a glow.png from the current
 * texture's folder and re-renders the model with it. The mixins and renderGlow act only while
 * ErionBerserkAppearance.isActive holds.
 */
package calnonor.aot.client.berserk;

import daot.AttackTitanEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import calnonor.aot.kruger.client.ErionBerserkAppearance;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public final class AttackBerserkVisuals {
    private static final String MOD = "re-legal-aot";
    private static final String PREFIX = "textures/entity/berserk/";

    /**
     * The level says how many of the three slots get their own file: 0 gives base, base, base; 1
     * gives base, hands, hands; 2 gives base, hands, handsfeet. So BEN10 in mode 2 falls back to
     * hands.png.
     */
    public enum Atlas {
        ATTACK("attack", 0),
        GRISHA("grisha", 2),
        NATIVE_GRISHA("grisha_native", 2),
        PRIMORDIAL("primordial", 2),
        COSMIC("cosmic", 2),
        ATROCITUS("atrocitus", 2),
        BATMAN("batman", 2),
        ORIGINAL("original", 2),
        ORIGINAL_COSMIC("original_cosmic", 2),
        FOUR_ARMS("four_arms", 2),
        BEN10("four_arms_ben10", 1);

        private final class_2960[] textures;

        Atlas(String folder, int level) {
            String base = PREFIX + folder + "/";
            textures = new class_2960[] {
                    id(base + "base.png"),
                    id(base + (level >= 1 ? "hands.png" : "base.png")),
                    id(base + (level >= 2 ? "handsfeet.png"
                            : level == 1 ? "hands.png" : "base.png"))
            };
        }

        /**
         * Modes outside 0..2 fall back to slot 0, so -1 or 3 both yield base.png.
         */
        public class_2960 forMode(int mode) {
            return textures[mode >= 0 && mode <= 2 ? mode : 0];
        }
    }

    private AttackBerserkVisuals() {
    }

    /**
     * Gets the model resource for this entity from the renderer's GeckoLib model, then resolves it
     * with the overload below.
     */
    public static class_2960 attackTexture(GeoRenderer<AttackTitanEntity> renderer,
                                           AttackTitanEntity entity,
                                           int mode) {
        return attackTexture(renderer.getGeoModel().getModelResource(entity), mode);
    }

    /**
     * Only the attack-style models listed here resolve; the four-arms and original atlases are
     * chosen by their own mixins. For any other model the result is null, and
     * AttackBerserkModelMixin then keeps the normal texture.
     */
    public static class_2960 attackTexture(class_2960 resource, int mode) {
        Atlas atlas = switch (resource.toString()) {
            case "dannys-aot:geo/attacktitan2.geo.json" -> Atlas.ATTACK;
            case "dannys-aot:geo/grisha_attack.geo.json" -> Atlas.NATIVE_GRISHA;
            case "re-legal-aot:geo/attack_variants/grisha/attacktitan2.geo.json" -> Atlas.GRISHA;
            case "re-legal-aot:geo/attack_variants/primordial/attacktitan2.geo.json" -> Atlas.PRIMORDIAL;
            case "re-legal-aot:geo/cosmic/attack_skills.geo.json" -> Atlas.COSMIC;
            case "re-legal-aot:geo/hero_variants/atrocitus.geo.json" -> Atlas.ATROCITUS;
            case "re-legal-aot:geo/hero_variants/batman.geo.json" -> Atlas.BATMAN;
            default -> null;
        };
        return atlas == null ? null : atlas.forMode(mode);
    }

    public static <T extends AttackTitanEntity> boolean renderGlow(GeoRenderer<T> renderer,
                                                                   T entity,
                                                                   BakedGeoModel model,
                                                                   class_4587 poseStack,
                                                                   class_4597 bufferSource,
                                                                   float partialTick,
                                                                   int packedOverlay) {
        if (!ErionBerserkAppearance.isActive(entity)) {
            return false;
        }

        // This is the texture the renderer currently reports, which for the patched models is the
        // berserk atlas file whose folder also holds the glow.
        class_2960 textureLocation = renderer.getTextureLocation(entity);
        class_2960 glowTexture;
        if (ErionBerserkAppearance.usesErionSkin(entity)) {
            glowTexture = ErionBerserkAppearance.EMISSIVE;
        } else {
            String path = textureLocation.method_12832();
            // For non-Erion skins, only a texture in MOD under PREFIX has a glow file, so anything
            // else draws nothing. For example, "textures/entity/berserk/grisha/handsfeet.png" is
            // cut after its last slash, giving "textures/entity/berserk/grisha/glow.png".
            if (!textureLocation.method_12836().equals(MOD) || !path.startsWith(PREFIX)) {
                return false;
            }
            // The glow texture sits next to the berserk texture in the same folder.
            glowTexture = id(path.substring(0, path.lastIndexOf('/') + 1) + "glow.png");
        }
        // The pass is skipped while method_5767 is true, yet true is still returned: the result
        // says the entity qualified for a glow, not that one was drawn.
        if (!entity.method_5767()) {
            class_1921 renderType = class_1921.method_55252(glowTexture);
            renderer.reRender(model, poseStack, bufferSource, entity, renderType,
                    bufferSource.getBuffer(renderType), partialTick, 0xF000F0, packedOverlay, 0xFFFFFFFF);
        }
        return true;
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(MOD, path);
    }
}
