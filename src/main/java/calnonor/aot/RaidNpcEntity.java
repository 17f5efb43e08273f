package calnonor.aot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** The garrison officer who sounds a raid: talking to him starts one around him (RaidManager). */
public class RaidNpcEntity extends class_1646 {
    public RaidNpcEntity(class_1299<? extends RaidNpcEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (player instanceof class_3222 serverPlayer) {
            RaidManager.start(serverPlayer, this);
        }
        return class_1269.field_5812;
    }
}
