package calnonor.aot.skill;

import daot.DannysAot;
import daot.WarhammerSpikeEntity;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

/**
 * The three Warhammer casts as titans that borrow them perform them: the same spikes the
 * Warhammer raises (piercing thorns in a line ahead, an eight-spike ring, one impaling spike),
 * owned by the caster's shifter, with the Warhammer's stamina costs taken from that shifter.
 */
public final class BorrowedWarhammerCasts {
    public static final int PIERCING_COOLDOWN = 240;
    public static final int FIELD_COOLDOWN = 240;
    public static final int GIANT_COOLDOWN = 600;

    private BorrowedWarhammerCasts() {}

    /**
     * The cooldown of a borrowed id: warhammer.4, .5 and .8; any other id has none.
     */
    public static int cooldown(String ability) {
        return switch (ability) {
            case "warhammer.4" -> PIERCING_COOLDOWN;
            case "warhammer.5" -> FIELD_COOLDOWN;
            case "warhammer.8" -> GIANT_COOLDOWN;
            default -> 0;
        };
    }

    /**
     * A borrowed cast playing out on the titan that holds it: the cast starts with its cooldown
     * set on the titan's tracked key at once, holds the titan for duration ticks, and lands once,
     * impactTick ticks in (or on the last tick of a shorter cast). Refused for an unknown id
     * (no key), while a cast plays, or while that cast cools down.
     */
    public static final class Pending {
        private String ability;
        private int ticks;
        private int elapsed;
        private int impactTick;

        public boolean locked() { return ticks > 0; }

        public boolean begin(class_2945 tracker, class_2940<Integer> key, String ability, int cooldown, int duration, int impactTick) {
            if (key == null || locked() || tracker.method_12789(key) > 0) return false;
            tracker.method_12778(key, Math.max(0, cooldown));
            this.ability = ability;
            this.ticks = Math.max(1, duration);
            this.elapsed = 0;
            this.impactTick = impactTick;
            return true;
        }

        /** One tick of the cast; gives the id on the tick it lands, else null. */
        public String tick() {
            if (ticks <= 0) return null;
            elapsed++;
            ticks--;
            if (ability == null || (elapsed < impactTick && ticks > 0)) return null;
            String landed = ability;
            ability = null;
            return landed;
        }
    }

    public static void perform(class_1309 caster, UUID shifter, String ability) {
        if (!(caster.method_37908() instanceof class_3218 server)) return;
        UUID owner = shifter != null ? shifter : caster.method_5667();
        class_243 look = caster.method_5720();
        class_243 ahead = new class_243(look.field_1352, 0.0D, look.field_1350);
        ahead = ahead.method_1027() < 1.0E-4D ? new class_243(0.0D, 0.0D, 1.0D) : ahead.method_1029();
        switch (ability) {
            case "warhammer.4" -> {
                for (int i = 1; i <= 5; i++) spike(server, caster, owner, caster.method_19538().method_1019(ahead.method_1021(i * 3.0D)), 4.0F, 0.6F);
                drain(shifter, 15.0F);
            }
            case "warhammer.5" -> {
                for (int i = 0; i < 8; i++) {
                    double angle = i * Math.PI / 4.0D;
                    WarhammerSpikeEntity spike = spike(server, caster, owner,
                            caster.method_19538().method_1031(Math.cos(angle) * 6.0D, 0.0D, Math.sin(angle) * 6.0D), 5.0F, 0.8F);
                    if (spike != null) spike.setSpikeField(true);
                }
                drain(shifter, 25.0F);
            }
            case "warhammer.8" -> {
                WarhammerSpikeEntity spike = spike(server, caster, owner, caster.method_19538().method_1019(ahead.method_1021(8.0D)), 12.0F, 1.0F);
                if (spike != null) spike.setImpaleSpike(true);
                drain(shifter, 30.0F);
            }
            default -> {}
        }
    }

    private static WarhammerSpikeEntity spike(class_3218 server, class_1309 caster, UUID owner, class_243 at, float height, float radius) {
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, server);
        spike.method_33574(at);
        spike.setSpikeProperties(0.0F, caster.method_36454(), height, radius);
        spike.setOwnerUUID(owner);
        return server.method_8649(spike) ? spike : null;
    }

    private static void drain(UUID shifter, float amount) {
        if (shifter != null) ModNetworking.drainStamina(shifter, amount);
    }
}
