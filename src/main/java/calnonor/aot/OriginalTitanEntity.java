package calnonor.aot;

import daot.AttackTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/**
 * The Original (Frieda's) titan: the Attack titan with its native stats, plus the mind control
 * that OriginalMindControlAbility runs with it as the caster's body.
 */
public final class OriginalTitanEntity extends AttackTitanEntity {
    public OriginalTitanEntity(class_1299<? extends OriginalTitanEntity> type, class_1937 level) {
        super(type, level);
    }
}
