package calnonor.aot.client.gui;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

/**
 * The paging of nine skills per page on the human skills screen (HumanSkillPaginationMixin). The
 * page index lives on each screen instance; these take it and give back the new one.
 */
@Environment(EnvType.CLIENT)
public final class HumanSkillPages {
    private HumanSkillPages() {}

    /** Draws one page button: x, y, width, height, text, hovered. */
    @FunctionalInterface
    public interface ButtonDrawer {
        void draw(int x, int y, int w, int h, String text, boolean hovered);
    }

    public static int pages() {
        // This is the page count, ceil(size / 9) and never below 1. For example, 20 skills give
        // (20 + 8) / 9 = 3 pages, and 0 skills give 1.
        return Math.max(
                1,
                (CalnoNorHumanSkillCatalog.visibleForFamily(
                        CalnoNorClientProgression.family()
                ).size() + 8) / 9
        );
    }

    /**
     * Clamps the page to [0, last page] before slicing, since the list can shrink between frames.
     */
    public static int clamp(int page, List<CalnoNorHumanSkillCatalog.Skill> skills) {
        // With 20 skills the last page is 19 / 9 = 2. With 0 skills, (0 - 1) / 9 truncates to 0,
        // giving page 0 and an empty slice.
        return Math.max(
                0,
                Math.min(page, Math.max(0, (skills.size() - 1) / 9))
        );
    }

    public static List<CalnoNorHumanSkillCatalog.Skill> slice(List<CalnoNorHumanSkillCatalog.Skill> skills, int page) {
        int from = page * 9;
        // The last page can be short. For example, page 2 of 20 skills covers indices 18 and 19.
        return skills.subList(from, Math.min(from + 9, skills.size()));
    }

    /**
     * Draws the page buttons and the page label below the header; returns the page kept in range.
     */
    public static int buttons(int page, int pages, int mouseX, int mouseY, float scale, float offsetX, float offsetY,
                              ButtonDrawer button, Consumer<String> label) {
        // With a single page there are no buttons and no page label.
        if (pages <= 1) {
            return page;
        }
        // Keep the current page in range when the skill list shrinks.
        page = Math.min(page, pages - 1);
        // Mouse coordinates are mapped into the screen's unscaled layout space, where the button
        // rectangles below are defined.
        float localX = (mouseX - offsetX) / scale;
        float localY = (mouseY - offsetY) / scale;

        // Button rectangles (x 120–305 and 1295–1480, y 179–213) must match the hit test in
        // click.
        if (page > 0) {
            button.draw(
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
        if (page + 1 < pages) {
            button.draw(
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

        label.accept(
                "ACTIVE SKILLS // "
                        + (page + 1)
                        + " / "
                        + pages
        );
        return page;
    }

    /**
     * A page-button click gives the new page (the click is consumed); any other click gives -1 and
     * falls through to the screen unchanged.
     */
    public static int click(int page, int pages, double mouseX, double mouseY, int button, float scale, float offsetX, float offsetY) {
        // Only the primary button turns pages.
        if (button != 0) {
            return -1;
        }
        float localX = (float) ((mouseX - offsetX) / scale);
        float localY = (float) ((mouseY - offsetY) / scale);
        // Both page buttons share this row, so anything outside it is left to the screen.
        if (localY < 179 || localY >= 213) {
            return -1;
        }
        if (localX >= 120
                && localX < 305
                && page > 0) {
            // The new page is clamped and sliced on the next call through clamp and slice.
            return page - 1;
        } else if (localX >= 1295
                && localX < 1480
                && page + 1 < pages) {
            return page + 1;
        }
        return -1;
    }
}
