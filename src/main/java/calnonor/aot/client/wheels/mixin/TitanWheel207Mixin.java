package calnonor.aot.client.wheels.mixin;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.client.skinwheel.SkinWheelModel206;
import calnonor.aot.client.wheels.WheelText207;
import calnonor.aot.inheritance.InheritanceSkinFilter;

/**
 * Priority 1100 orders this mixin relative to default-priority (1000) mixins on the same screen.
 */
@Mixin(value = CalnoNorTitanScreen.class, remap = false, priority = 1100)
public abstract class TitanWheel207Mixin extends class_437 {
    @Shadow @Final private Set<String> ownedTitans;
    @Shadow private String activeTitan;
    @Shadow private String hoveredTitan;
    @Shadow private int page;
    @Shadow private boolean released;
    @Shadow private List<String> menuTitans() { throw new AssertionError(); }
    @Shadow private int pageCount() { throw new AssertionError(); }
    @Shadow private void drawCenteredScaled(class_332 graphics, String text, int x, int y, float scale, int color) { throw new AssertionError(); }
    @Unique private String calnonor207$appearance = "";
    protected TitanWheel207Mixin(class_2561 title) { super(title); }

    /**
     * Every caller of menuTitans sees only the power entries.
     */
    @Inject(method = "menuTitans", at = @At("RETURN"), cancellable = true, require = 1)
    private void powerChoices207(CallbackInfoReturnable<List<String>> returnable) { returnable.setReturnValue(InheritanceSkinFilter.powersOnly(returnable.getReturnValue())); }

    @Inject(method = "setAvailableTitans", at = @At("TAIL"), require = 1)
    private void baseSelection207(List<String> list, String appearanceKey, int index, int limit, CallbackInfo info) {
        // Iterates over a copy, because adding to the set while iterating it would throw. Owning a
        // cosmetic titan also adds its base entry.
        for (String titan : List.copyOf(ownedTitans)) if (InheritanceSkinFilter.cosmetic(titan)) ownedTitans.add(SkinWheelModel206.base(titan));
        calnonor207$appearance = SkinWheelModel206.normalize(appearanceKey);
        // A cosmetic appearance selects its base entry on the wheel.
        if (InheritanceSkinFilter.cosmetic(calnonor207$appearance)) activeTitan = SkinWheelModel206.base(calnonor207$appearance);
        // There are 8 entries per page, so index 17 opens page 2. An unlisted titan keeps the
        // current page, clamped to 0 through pageCount-1. With no pages, page stays 0.
        int indexOf = menuTitans().indexOf(activeTitan); page = indexOf < 0 ? Math.max(0, Math.min(page, pageCount() - 1)) : indexOf / 8;
    }

    @Inject(method = "confirmOnKeyRelease", at = @At("HEAD"), cancellable = true, require = 1)
    private void keepCurrentAppearance207(CallbackInfo info) {
        // Releasing over the active base while a cosmetic is worn only closes the screen, so the
        // cosmetic is not replaced by the base.
        if (!released && InheritanceSkinFilter.cosmetic(calnonor207$appearance) && hoveredTitan.equals(activeTitan)) {
            released = true; if (field_22787 != null) field_22787.method_1507(null); info.cancel();
        }
    }

    /**
     * Overrides only when a translation exists; otherwise the original name logic runs.
     */
    @Inject(method = "displayName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void localizedName207(String titan, CallbackInfoReturnable<String> returnable) {
        String key = "titan.calnonor." + SkinWheelModel206.normalize(titan);
        if (class_2477.method_10517().method_4678(key)) returnable.setReturnValue(WheelText207.name(titan));
    }

    @Inject(method = "menuKeyName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void localizedKey207(CallbackInfoReturnable<String> returnable) { returnable.setReturnValue(WheelText207.menuKey()); }

    /**
     * Drawn only with several pages and only if it clears the 24 px bottom margin. Example: height
     * 400, y 200, radius 124 gives 354, which is within 376, so the hint is drawn at y 342. The
     * original hint is always cancelled.
     */
    @Inject(method = "renderPageHint", at = @At("HEAD"), cancellable = true, require = 1)
    private void pageHint207(class_332 graphics, int x, int y, int radius, CallbackInfo info) {
        if (pageCount() > 1 && y + radius + 30 <= field_22790 - 24) drawCenteredScaled(graphics, WheelText207.text("page", page + 1, pageCount()), x, y + radius + 18, 0.72F, 0xFFA5A5A5);
        info.cancel();
    }

    @Inject(method = "drawCenteredScaled", at = @At("HEAD"), cancellable = true, require = 1)
    private void caption207(class_332 graphics, String text, int x, int y, float scale, int color, CallbackInfo info) {
        String label;
        if (text.startsWith("Move mouse or click")) {
            // The wheel radius is 31% of the smaller side, clamped to 98–158. At 480×270 that
            // gives 83, which is raised to 98.
            int max = Math.max(98, Math.min(158, (int) (Math.min(field_22789, field_22790) * 0.31F)));
            // Compact mode applies when the controls line would cross the bottom margin. It then
            // moves 11 px above the bottom.
            boolean compact = field_22790 / 2 + max + 30 > field_22790 - 24;
            label = compact && pageCount() > 1 ? WheelText207.text("compact_controls", page + 1, pageCount(), WheelText207.menuKey()) : WheelText207.text("controls", WheelText207.menuKey());
            if (compact) y = field_22790 - 11;
        } else label = WheelText207.label(text);
        // The header is matched by position and translated text. It is hidden below 230 px height
        // and lifted to y 7 when the wheel top would come within 40 px.
        if (y == 25 && x == field_22789 / 2 && text.equalsIgnoreCase(WheelText207.tr("ui.calnonor.titan_select_header"))) {
            int max = Math.max(98, Math.min(158, (int) (Math.min(field_22789, field_22790) * 0.31F)));
            if (field_22790 < 230) { info.cancel(); return; }
            if (field_22790 / 2 - max - 9 < 40) y = 7;
        }
        int max = Math.max(36, field_22789 - 16);
        // Captions within 55 px of the centre sit inside the hub and are capped to its width. With
        // radius 158, safe is 67, so max is 118 px.
        if (x == field_22789 / 2 && Math.abs(y - field_22790 / 2) < 55) {
            int radius = Math.max(98, Math.min(158, (int) (Math.min(field_22789, field_22790) * 0.31F)));
            int safe = Math.max(44, Math.min(68, (int) (radius * 0.43F)));
            max = Math.min(max, safe * 2 - 16);
        }
        int textWidth = this.field_22793.method_1727(label);
        // Scale only ever shrinks. A zero width skips the division.
        if (textWidth > 0) scale = Math.min(scale, max / (float) textWidth);

        // Push and pop keep the translate and scale from affecting later drawing.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_25300(this.field_22793, label, 0, 0, color);
        graphics.method_51448().method_22909();
        // Cancels so the original method does not draw the text a second time.
        info.cancel();
    }
}
