/*
 * Maps four dragon skin names to indexes 0 to 3 and uses the index to pick recoloured dust
 * particles and to retint RGB colours; any other skin, or a null dragon in dust, leaves the input
 * unchanged.
 */
package calnonor.aot.dragon;

import net.minecraft.class_2390;
import net.minecraft.class_2394;

import org.joml.Vector3f;

public final class RedDragonSkinPalette {
    private RedDragonSkinPalette() {}

    /**
     * Entry i belongs to skin index i; dust picks EMBERS when body is false and WINDS when it is
     * true.
     */
    private static final class_2394[] EMBERS = {
        new class_2390(new Vector3f(1.00F, 0.31F, 0.07F), 1.4F),
        new class_2390(new Vector3f(0.44F, 0.85F, 1.00F), 1.4F),
        new class_2390(new Vector3f(0.38F, 0.93F, 0.19F), 1.4F),
        new class_2390(new Vector3f(0.32F, 0.73F, 1.00F), 1.4F)
    };
    private static final class_2394[] WINDS = {
        new class_2390(new Vector3f(0.87F, 0.52F, 0.23F), 1.25F),
        new class_2390(new Vector3f(0.62F, 0.88F, 1.00F), 1.25F),
        new class_2390(new Vector3f(0.68F, 0.94F, 0.36F), 1.25F),
        new class_2390(new Vector3f(0.56F, 0.75F, 1.00F), 1.25F)
    };

    public static int index(String skin) {
        return switch (skin) {
            case "dragon_obsidian" -> 0;
            case "dragon_frostfire" -> 1;
            case "dragon_venom" -> 2;
            case "dragon_lightning" -> 3;
            default -> -1;
        };
    }

    public static int tint(String skin, int rgb) {
        int index = index(skin);
        if (index < 0) return rgb;
        int[] targetRed = {255, 90, 113, 86};
        int[] targetGreen = {105, 202, 225, 161};
        int[] targetBlue = {36, 255, 57, 255};
        // Weighted brightness of the input, with 210 mapping to the plain target and clamped to
        // 0.18..1.26; white gives about 1.214, turning obsidian red 255 into 309, capped at 255.
        double shadow = 0.24 * ((rgb >> 16) & 255) + 0.62 * ((rgb >> 8) & 255) + 0.14 * (rgb & 255);
        double brightness = Math.max(0.18, Math.min(1.26, shadow / 210.0));
        int red = Math.min(255, (int) (targetRed[index] * brightness));
        int green = Math.min(255, (int) (targetGreen[index] * brightness));
        int blue = Math.min(255, (int) (targetBlue[index] * brightness));
        // The input's top eight bits are kept; only red, green and blue are replaced.
        return rgb & 0xff000000 | red << 16 | green << 8 | blue;
    }

    public static class_2394 dust(class_2394 fallback, RedDragonEntity dragon, boolean body) {
        int index = dragon == null ? -1 : index(dragon.dragonSkin());
        if (index < 0) return fallback;
        return body ? WINDS[index] : EMBERS[index];
    }
}
