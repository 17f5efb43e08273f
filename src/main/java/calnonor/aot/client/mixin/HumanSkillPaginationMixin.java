/*
 * Adds paging to the human skills screen. The skill list fetched by both the drawing method and
 * the click method is clamped and cut to the current page. Page controls are drawn just after the
 * header. A click on those controls changes the page and ends the click before the screen's own
 * handling. One page field is shared by all three injections, and HumanSkillPages does the paging
 * arithmetic.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorHumanSkillsScreen;
import calnonor.aot.client.gui.HumanSkillPages;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

@Mixin(value = CalnoNorHumanSkillsScreen.class, remap = false)
public abstract class HumanSkillPaginationMixin {

    /**
     * Shadow stubs bind to the screen's private methods of the same signature when the mixin
     * applies, so the AssertionError bodies do not run.
     */
    @Shadow(remap = false)
    private float scale() {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private float offsetX(float scale) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private float offsetY(float scale) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private void renderButton(
            class_332 g,
            int x,
            int y,
            int w,
            int h,
            String text,
            boolean hovered
    ) {
        throw new AssertionError();
    }

    @Shadow(remap = false)
    private void centered(
            class_332 g,
            String text,
            int x,
            int y,
            float scale,
            int color
    ) {
        throw new AssertionError();
    }

    /**
     * Each screen instance starts at page 0. The value is passed through HumanSkillPages.clamp
     * against the freshly fetched list each time visibleForFamily is redirected.
     */
    @Unique
    private int calnonor$humanPage;

    @Unique
    private int calnonor$humanPages() {
        return HumanSkillPages.pages();
    }

    /**
     * With require = 2, the mixin fails to apply unless the call is redirected in both the drawing
     * and the click method. Both then work from the same page slice.
     */
    @Redirect(
            method = {"method_25394", "method_25402"},
            at = @At(
                    value = "INVOKE",
                    target = "Lcalnonor/aot/humanskills/CalnoNorHumanSkillCatalog;visibleForFamily(Ljava/lang/String;)Ljava/util/List;"
            ),
            require = 2
    )
    private List<calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.Skill> calnonor$humanPageSkills(String family) {
        List<calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.Skill> skills =
                calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.visibleForFamily(family);
        // The clamp runs before slicing, and its result is stored. The slice and the saved page
        // therefore refer to the same page of the current list.
        calnonor$humanPage = HumanSkillPages.clamp(calnonor$humanPage, skills);
        return HumanSkillPages.slice(skills, calnonor$humanPage);
    }

    /**
     * Shift AFTER places the controls right after renderHeader returns, ahead of the rest of the
     * screen's drawing.
     */
    @Inject(
            method = "method_25394",
            at = @At(
                    value = "INVOKE",
                    target = "Lcalnonor/aot/client/gui/CalnoNorHumanSkillsScreen;renderHeader(Lnet/minecraft/class_332;)V",
                    shift = At.Shift.AFTER
            ),
            require = 1
    )
    private void calnonor$humanPageButtons(
            class_332 g,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo ci
    ) {
        float scale = scale();
        // Button drawing goes back to the screen's renderButton, and the label is centred at 800,
        // 221 with scale 0.85. The returned value becomes the page, so buttons may also change it.
        calnonor$humanPage = HumanSkillPages.buttons(
                calnonor$humanPage,
                calnonor$humanPages(),
                mouseX,
                mouseY,
                scale,
                offsetX(scale),
                offsetY(scale),
                (x, y, w, h, text, hovered) -> renderButton(g, x, y, w, h, text, hovered),
                text -> centered(g, text, 800, 221, 0.85F, 0xFF706655)
        );
    }

    /**
     * Runs at the head of the click method, so a hit on a page control is handled before the
     * screen's own logic.
     */
    @Inject(
            method = "method_25402",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void calnonor$humanPageClick(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        float scale = scale();
        int page = HumanSkillPages.click(
                calnonor$humanPage,
                calnonor$humanPages(),
                mouseX,
                mouseY,
                button,
                scale,
                offsetX(scale),
                offsetY(scale)
        );
        // A negative result means no page control was hit, and the original method runs. Otherwise
        // the page is stored, and setReturnValue(true) cancels the method and reports the click as
        // handled.
        if (page >= 0) {
            calnonor$humanPage = page;
            cir.setReturnValue(true);
        }
    }
}
