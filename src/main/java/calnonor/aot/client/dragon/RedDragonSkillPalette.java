/*
 * Matches the red dragon's rendered colors and glow textures to its skin. render stores the
 * dragon's skin in a per-thread slot while RedDragonVisuals.emit runs, and recolor reads that slot
 * so colors produced during the emit are tinted. overlayColor and overlayTexture take the skin
 * straight from the dragon and serve overlay layers such as the embers.
 */
package calnonor.aot.client.dragon;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonSkinPalette;

public final class RedDragonSkillPalette {
    private static final ThreadLocal<String> ACTIVE = new ThreadLocal<>();
    private RedDragonSkillPalette() {}

    /**
     * Emits the skill mesh with colors remapped to the dragon's skin; the
     * previous skin on this thread is restored afterwards.
     */
    public static void render(RedDragonSkillMesh.Scene scene, class_4587 poseStack,
                              class_4597 bufferSource, RedDragonEntity dragon) {
        String previous = ACTIVE.get();
        try {
            ACTIVE.set(dragon.dragonSkin());
            RedDragonVisuals.emit(scene, poseStack, bufferSource);
        } finally {
            // Restoring in finally keeps the slot correct even if emit throws, and a nested render
            // hands the outer skin back. The slot is removed when nothing was set before.
            if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous);
        }
    }

    public static int recolor(int color) {
        String skin = ACTIVE.get();
        // Outside render the slot is empty, and colors pass through unchanged.
        return skin == null ? color : RedDragonSkinPalette.tint(skin, color);
    }

    /**
     * Tints an authored overlay color for the dragon's skin.
     */
    public static int overlayColor(int authoredColor, RedDragonEntity dragon) {
        return RedDragonSkinPalette.tint(dragon.dragonSkin(), authoredColor);
    }

    public static class_2960 overlayTexture(class_2960 normal, RedDragonEntity dragon) {
        // Only these four skins have their own glow mask. For example, "dragon_venom" gives
        // textures/entity/red_dragon_skins/glow_venom.png, and any other skin keeps the texture
        // passed in.
        String skin = switch (dragon.dragonSkin()) {
            case "dragon_obsidian" -> "obsidian";
            case "dragon_frostfire" -> "frostfire";
            case "dragon_venom" -> "venom";
            case "dragon_lightning" -> "lightning";
            default -> null;
        };
        return skin == null ? normal : class_2960.method_60655("re-legal-aot",
                "textures/entity/red_dragon_skins/glow_" + skin + ".png");
    }
}
