// Stand-in for the titan mod's BladeItem: the ODM blade handle; its blade state and loaded thunder spear live in the stack's custom data.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BladeItem extends class_1792 implements GeoAnimatable {
    public enum BladeState { EMPTY, FULL, BROKEN }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BladeItem(class_1792.class_1793 settings) { super(settings); }

    private static class_2487 data(class_1799 stack) {
        class_9279 data = stack == null ? null : stack.method_57824(class_9334.field_49628);
        return data == null ? new class_2487() : data.method_57461();
    }

    private static BladeState state(class_1799 stack, String key, BladeState fallback) {
        class_2487 tag = data(stack);
        if (!tag.method_10545(key)) return fallback;
        try { return BladeState.valueOf(tag.method_10558(key)); } catch (IllegalArgumentException e) { return fallback; }
    }

    /** The handle's blade state; a handle without a stored state holds full blades. */
    public static BladeState getBladeState(class_1799 stack) { return state(stack, "BladeState", BladeState.FULL); }

    /** The blade state drawn on the handle (it can lag behind during the eject animation); by default the blade state. */
    public static BladeState getVisualBladeState(class_1799 stack) { return state(stack, "VisualBladeState", getBladeState(stack)); }

    public static boolean hasThunderSpear(class_1799 stack) { return data(stack).method_10577("ThunderSpear"); }

    public static void setThunderSpear(class_1799 stack, boolean loaded) {
        if (stack == null || stack.method_7960()) return;
        class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10556("ThunderSpear", loaded));
    }

    /** Wears the blades on the handle by amount (not for creative players); worn out, they break (state BROKEN). */
    public static void damageBlade(class_1799 stack, int amount, class_1309 holder) {
        if (stack == null || stack.method_7960() || amount <= 0 || holder instanceof class_1657 player && player.method_7337()) return;
        int max = stack.method_57825(class_9334.field_50072, 0);
        int damage = stack.method_57825(class_9334.field_49629, 0) + amount;
        if (max > 0 && damage >= max) {
            damage = 0;
            class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10582("BladeState", BladeState.BROKEN.name()));
        }
        stack.method_57379(class_9334.field_49629, damage);
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
