package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;

/**
 * Once an NPC shifter titan has been brought down, it stays down: the tag keeps the health guard
 * and regeneration from bringing it back.
 */
public final class CalnoNorNpcTitanDeathGuard {
    private static final String EXECUTED = "calnonor_npc_titan_executed";

    private CalnoNorNpcTitanDeathGuard() {
    }

    public static boolean executed(class_1309 titan) {
        return titan != null && titan.method_5752().contains(EXECUTED);
    }

    /**
     * Runs after every hit. Only titans without a shifter and without a rider are NPCs.
     */
    public static void afterDamage(class_1309 titan) {
        if (!(titan instanceof ShifterTitan shifter) || titan.method_37908() == null || titan.method_37908().field_9236) return;
        if (shifter.getShifterUUID() != null || CalnoNorPlayerTitanOwner.rider(titan) != null) return;
        if (titan.method_6032() <= 0.0F || !titan.method_5805() || defeated(titan)) {
            titan.method_5780(EXECUTED);
            CalnoNorTitanHealthGuard.forget(titan);
        }
    }

    private static boolean defeated(class_1309 entity) {
        if (entity instanceof ArmoredTitanEntity armored) return armored.isDefeated();
        if (entity instanceof AttackTitanEntity attack) return attack.isDefeated();
        if (entity instanceof FemaleTitanEntity female) return female.isDefeated();
        if (entity instanceof WarhammerTitanEntity warhammer) return warhammer.isDefeated();
        if (entity instanceof BeastTitanEntity beast) return beast.isDefeated();
        if (entity instanceof ColossalTitanEntity colossal) return colossal.isDefeated();
        return false;
    }
}
