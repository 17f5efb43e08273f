/*
 * A villager whose interaction, for a server player, calls LeviQuestSystem.talk to sync the quest
 * state and open the board. For any player and either hand it returns class_1269.field_5812
 * without calling the villager's own interaction.
 */
package calnonor.aot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** Captain Levi. Talking to him opens his quest board (LeviQuestSystem.talk). */
public class LeviQuestNpcEntity extends class_1646 {
    public LeviQuestNpcEntity(class_1299<? extends LeviQuestNpcEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (player instanceof class_3222 serverPlayer) {
            LeviQuestSystem.talk(serverPlayer);
        }
        return class_1269.field_5812;
    }
}
