/*
 * Alters CalnoNorTitanScreen's titan wheel. The menu list is filtered to powers only. After titans
 * are set, base entries are added, the appearance is recorded, and the active entry and page are
 * recomputed. Key release can keep the current appearance, and titan and key names are replaced by
 * translated ones. The page hint and every drawCenteredScaled call are redirected to WheelText207.
 */
package calnonor.aot.client.wheels.mixin;

import java.util.List;
import java.util.Set;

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
import calnonor.aot.client.wheels.WheelSelection207;
import calnonor.aot.client.wheels.WheelText207;
import calnonor.aot.inheritance.InheritanceSkinFilter;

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
    /**
     * Normalized appearance key captured in setAvailableTitans and read on key release. It stays
     * empty until setAvailableTitans has run.
     */
    @Unique private String calnonor207$appearance = "";
    protected TitanWheel207Mixin(class_2561 title) { super(title); }

    /**
     * Rewrites whatever the original list is, so every caller of menuTitans, including the page
     * recomputation below, sees the filtered list.
     */
    @Inject(method = "menuTitans", at = @At("RETURN"), cancellable = true, require = 1)
    private void powerChoices207(CallbackInfoReturnable<List<String>> returnable) { returnable.setReturnValue(InheritanceSkinFilter.powersOnly(returnable.getReturnValue())); }

    @Inject(method = "setAvailableTitans", at = @At("TAIL"), require = 1)
    private void baseSelection207(List<String> list, String appearanceKey, int index, int limit, CallbackInfo info) {
        WheelSelection207.addBases(ownedTitans);
        calnonor207$appearance = SkinWheelModel206.normalize(appearanceKey);
        activeTitan = WheelSelection207.activeEntry(calnonor207$appearance, activeTitan);
        page = WheelSelection207.page(menuTitans(), activeTitan, page, pageCount());
    }

    @Inject(method = "confirmOnKeyRelease", at = @At("HEAD"), cancellable = true, require = 1)
    private void keepCurrentAppearance207(CallbackInfo info) {
        // When this returns true, the screen is marked released and the original confirm logic is
        // skipped.
        if (WheelSelection207.keepCurrentAppearance(field_22787, released, calnonor207$appearance, hoveredTitan, activeTitan)) {
            released = true; info.cancel();
        }
    }

    @Inject(method = "displayName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void localizedName207(String titan, CallbackInfoReturnable<String> returnable) {
        // A null result leaves the original displayName logic to run.
        String name = WheelText207.localizedName(titan);
        if (name != null) returnable.setReturnValue(name);
    }

    @Inject(method = "menuKeyName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void localizedKey207(CallbackInfoReturnable<String> returnable) { returnable.setReturnValue(WheelText207.menuKey()); }

    /**
     * The original hint is always cancelled.
     */
    @Inject(method = "renderPageHint", at = @At("HEAD"), cancellable = true, require = 1)
    private void pageHint207(class_332 graphics, int x, int y, int radius, CallbackInfo info) {
        // field_22790 is passed as the screen height, which is what pageHint checks the bottom
        // margin against.
        String hint = WheelText207.pageHint(page, pageCount(), y, radius, field_22790);
        // This call is itself intercepted by caption207, so the hint is drawn through
        // WheelText207.caption.
        if (hint != null) drawCenteredScaled(graphics, hint, x, y + radius + 18, 0.72F, 0xFFA5A5A5);
        info.cancel();
    }

    @Inject(method = "drawCenteredScaled", at = @At("HEAD"), cancellable = true, require = 1)
    private void caption207(class_332 graphics, String text, int x, int y, float scale, int color, CallbackInfo info) {
        // The original drawing body never runs; all placement, translation and scaling happen in
        // WheelText207.caption using the screen width and height.
        WheelText207.caption(graphics, this.field_22793, text, x, y, scale, color, field_22789, field_22790, page, pageCount());
        info.cancel();
    }
}
