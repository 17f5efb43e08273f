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
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

/**
 * Adds paging of nine skills per page to the human skills screen. The page index lives on each
 * screen instance and starts at 0.
 */
@Mixin(value = CalnoNorHumanSkillsScreen.class, remap = false)
public abstract class HumanSkillPaginationMixin {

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

    @Unique
    private int calnonor$humanPage;

    @Unique
    private int calnonor$humanPages() {
        // This is the page count, ceil(size / 9) and never below 1. For example, 20 skills give
        // (20 + 8) / 9 = 3 pages, and 0 skills give 1.
        return Math.max(
                1,
                (calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.visibleForFamily(
                        CalnoNorClientProgression.family()
                ).size() + 8) / 9
        );
    }

    /**
     * Both the render and click handlers get the same nine-skill slice, so clicks land on the rows
     * that were drawn. At least two call sites must match or loading fails.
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
        // Clamps the page to [0, last page] before slicing, since the list can shrink between
        // frames. With 20 skills the last page is 19 / 9 = 2. With 0 skills, (0 - 1) / 9 truncates
        // to 0, giving page 0 and an empty slice.
        calnonor$humanPage = Math.max(
                0,
                Math.min(calnonor$humanPage, Math.max(0, (skills.size() - 1) / 9))
        );
        int from = calnonor$humanPage * 9;
        // The last page can be short. For example, page 2 of 20 skills covers indices 18 and 19.
        return skills.subList(from, Math.min(from + 9, skills.size()));
    }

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
        // With a single page there are no buttons and no page label.
        int pages = calnonor$humanPages();
        if (pages <= 1) {
            return;
        }
        // Keep the current page in range when the skill list shrinks.
        calnonor$humanPage = Math.min(calnonor$humanPage, pages - 1);
        float scale = scale();
        // Mouse coordinates are mapped into the screen's unscaled layout space, where the button
        // rectangles below are defined.
        float localX = (mouseX - offsetX(scale)) / scale;
        float localY = (mouseY - offsetY(scale)) / scale;

        // Button rectangles (x 120–305 and 1295–1480, y 179–213) must match the hit test in
        // calnonor$humanPageClick.
        if (calnonor$humanPage > 0) {
            renderButton(
                    g,
                    120,
                    179,
                    185,
                    34,
                    "PREVIOUS SKILLS",
                    localX >= 120
                            && localX < 305
                            && localY >= 179
                            && localY < 213
            );
        }
        if (calnonor$humanPage + 1 < pages) {
            renderButton(
                    g,
                    1295,
                    179,
                    185,
                    34,
                    "NEXT SKILLS",
                    localX >= 1295
                            && localX < 1480
                            && localY >= 179
                            && localY < 213
            );
        }

        centered(
                g,
                "ACTIVE SKILLS // "
                        + (calnonor$humanPage + 1)
                        + " / "
                        + pages,
                800,
                221,
                0.85F,
                0xFF706655
        );
    }

    /**
     * Runs before the screen's own click handling. Setting a return value cancels it, so a
     * page-button click is consumed. Any other click falls through unchanged.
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
        // Only the primary button turns pages.
        if (button != 0) {
            return;
        }
        int pages = calnonor$humanPages();
        float scale = scale();
        float localX = (float) ((mouseX - offsetX(scale)) / scale);
        float localY = (float) ((mouseY - offsetY(scale)) / scale);
        // Both page buttons share this row, so anything outside it is left to the screen.
        if (localY < 179 || localY >= 213) {
            return;
        }
        if (localX >= 120
                && localX < 305
                && calnonor$humanPage > 0) {
            // The new page is clamped and sliced on the next call through calnonor$humanPageSkills.
            calnonor$humanPage--;
            cir.setReturnValue(true);
        } else if (localX >= 1295
                && localX < 1480
                && calnonor$humanPage + 1 < pages) {
            calnonor$humanPage++;
            cir.setReturnValue(true);
        }
    }
}
