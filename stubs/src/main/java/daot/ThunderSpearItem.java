// Stand-in for the titan mod's ThunderSpearItem: a thunder spear, stackable ammunition for the blade launchers.
package daot;

import net.minecraft.class_1792;

public class ThunderSpearItem extends class_1792 {
    public ThunderSpearItem(class_1792.class_1793 settings) { super(settings); }
}
