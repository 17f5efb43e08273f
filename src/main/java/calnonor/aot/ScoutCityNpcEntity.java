package calnonor.aot;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;

/** A Survey Corps soldier living in town. */
public class ScoutCityNpcEntity extends class_1646 {
    public ScoutCityNpcEntity(class_1299<? extends ScoutCityNpcEntity> type, class_1937 world) {
        super(type, world);
    }
}
