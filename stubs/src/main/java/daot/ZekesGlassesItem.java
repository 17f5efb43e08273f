// Stand-in for the titan mod's ZekesGlassesItem: Zeke's glasses, worn in the head slot.
package daot;

import net.minecraft.class_1792;

public class ZekesGlassesItem extends class_1792 {
    public ZekesGlassesItem(class_1792.class_1793 settings) { super(settings); }
}
