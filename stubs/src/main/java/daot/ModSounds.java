// Stand-in for the titan mod's ModSounds: the titan mod's sound events.
package daot;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    public static final class_3414 ATTACK_TITAN_ROAR = of("attack_titan_roar");
    public static final class_3414 ARMORED_TITAN_ROAR = of("armored_titan_roar");
    public static final class_3414 FLESH_IMPACT_4 = of("flesh_impact_4");
    public static final class_3414 SLASH1 = of("slash1");
    public static final class_3414 SLASH3 = of("slash3");
    public static final class_3414 TITAN_STOMP = of("titan_stomp");

    private ModSounds() {}

    private static class_3414 of(String name) {
        class_2960 id = class_2960.method_60655("dannys-aot", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
