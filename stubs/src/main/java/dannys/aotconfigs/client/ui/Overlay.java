// Stand-in for the titan mod's config add-on Overlay: a layer drawn over the config screen that takes input first.
package dannys.aotconfigs.client.ui;

import net.minecraft.class_332;

public interface Overlay {
    void render(class_332 g, int mouseX, int mouseY);

    /** True when the click was used; an overlay may ask to close by returning true from {@link #closed()}. */
    boolean mouseClicked(double mouseX, double mouseY, int button);

    default boolean keyPressed(int keyCode) { return false; }

    default boolean closed() { return false; }
}
