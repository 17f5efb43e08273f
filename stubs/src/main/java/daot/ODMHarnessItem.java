// Stand-in for the titan mod's ODMHarnessItem: the harness worn in the chest slot, which carries the ODM gear.
package daot;

import net.minecraft.class_1792;

public class ODMHarnessItem extends class_1792 {
    public ODMHarnessItem(class_1792.class_1793 settings) { super(settings); }
}
