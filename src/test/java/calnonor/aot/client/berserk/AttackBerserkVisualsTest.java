package calnonor.aot.client.berserk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class AttackBerserkVisualsTest {
    private static final String BERSERK = "re-legal-aot:textures/entity/berserk/";

    private static String texture(String model, int mode) {
        return String.valueOf(AttackBerserkVisuals.attackTexture(class_2960.method_60654(model), mode));
    }

    /**
     * Through what AttackBerserkModelMixin and FourArmsBerserkModelMixin ask, the berserk atlas of each model
     * by hardening mode, a missing stage falling back to the one below, other models keeping their own texture.
     */
    @Test
    void eachModelHasItsBerserkAtlasByHardeningMode() {
        assertEquals(BERSERK + "batman/hands.png", texture("re-legal-aot:geo/hero_variants/batman.geo.json", 1));
        assertEquals(BERSERK + "batman/handsfeet.png", texture("re-legal-aot:geo/hero_variants/batman.geo.json", 2));
        assertEquals(BERSERK + "batman/base.png", texture("re-legal-aot:geo/hero_variants/batman.geo.json", 3));
        assertEquals(BERSERK + "attack/base.png", texture("dannys-aot:geo/attacktitan2.geo.json", 2), "no hardened stages");
        assertEquals(BERSERK + "four_arms_ben10/hands.png", AttackBerserkVisuals.Atlas.BEN10.forMode(2).toString());
        assertNull(AttackBerserkVisuals.attackTexture(class_2960.method_60654("dannys-aot:geo/other.geo.json"), 1));
    }
}
