/*
 * Subclass of WarhammerSpikeEntity that only passes its type, cast raw, and world to the
 * superclass constructor.
 */
package calnonor.aot.founders;

import daot.WarhammerSpikeEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

public class FounderSpike201 extends WarhammerSpikeEntity {
    public FounderSpike201(class_1299<?> type, class_1937 world) { super((class_1299) type, world); }
}
