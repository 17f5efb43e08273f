package calnonor.aot;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;

/**
 * The osseous carrier. OsseousShifterManager names it, tracks it and turns it into the Osseous titan.
 */
public class OsseousShifterEntity extends class_1646 {
    public OsseousShifterEntity(class_1299<? extends OsseousShifterEntity> type, class_1937 world) {
        super(type, world);
    }
}
