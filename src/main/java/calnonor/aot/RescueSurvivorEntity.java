package calnonor.aot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * A survivor of Levi's rescue order (quest 2). Sneak-use lifts the survivor onto the player's back;
 * anything else passes.
 */
public class RescueSurvivorEntity extends class_1646 {
    public RescueSurvivorEntity(class_1299<? extends RescueSurvivorEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (player instanceof class_3222 serverPlayer && serverPlayer.method_5715()
                && LeviQuestSystem.pickUpSurvivor(serverPlayer, this)) {
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
