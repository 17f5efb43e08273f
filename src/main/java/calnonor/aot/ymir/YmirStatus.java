package calnonor.aot.ymir;

import net.minecraft.class_1291;
import net.minecraft.class_6880;

/** Ymir's status effects. ROOTED: the entity cannot move sideways (YmirMovementMixin). */
public final class YmirStatus {
    public static final class_6880<class_1291> ROOTED = class_6880.method_40223(new class_1291("ymir_rooted"));

    private YmirStatus() {}
}
