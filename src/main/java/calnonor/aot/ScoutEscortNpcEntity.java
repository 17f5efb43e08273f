package calnonor.aot;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;

/**
 * A Survey Corps soldier of Levi's escort order (quest 6). LeviQuestSystem spawns four per escort,
 * tags them with their player, walks them after that player and counts them at the wall.
 */
public class ScoutEscortNpcEntity extends class_1646 {
    public ScoutEscortNpcEntity(class_1299<? extends ScoutEscortNpcEntity> type, class_1937 world) {
        super(type, world);
    }
}
