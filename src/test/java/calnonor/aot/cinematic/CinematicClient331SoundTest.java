/*
 * Swaps the client's sound manager by reflection for a subclass that keeps the text of each played
 * sound. It then rides a newly spawned warhammer titan until the intro is nearly over and compares
 * the exact two cues, in order, with their volume and pitch. The finally block puts the earlier
 * manager back, then dismounts the player, moves it and removes the titan, so later tests run
 * against the usual setup.
 */
package calnonor.aot.cinematic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calnonor.aot.TestHost;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/** The intro's two sound cues, through a sound manager that records them (the stand-in's plays nothing). */
class CinematicClient331SoundTest {
    /**
     * Overriding the play method to store only toString() lets the assertion compare whole
     * strings, formatted volume and pitch included.
     */
    private static final class Recording extends class_1144 {
        final List<String> played = new ArrayList<>();
        @Override public void method_4873(class_1113 sound) { played.add(sound.toString()); }
    }

    @Test
    void revealCuesTheFlapThenTheStep() throws Exception {
        var host = TestHost.get();
        // The current manager is read before the swap so the finally block can restore it; without
        // that, every later test would play its sounds into this recorder.
        Field field = class_310.class.getDeclaredField("soundManager");
        field.setAccessible(true);
        Object before = field.get(host.client());
        Recording sounds = new Recording();
        field.set(host.client(), sounds);
        host.client().method_1507(null);
        class_1297 titan = null;
        try {
            TestHost.type("tick 12");
            String out = TestHost.type("spawn dannys-aot:warhammer_titan");
            // The entity id is cut from the spawn command's reply: the regex keeps only the digits
            // after "entity ", so a reply containing "entity 42" gives 42.
            titan = host.server().method_30002().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
            TestHost.type("ride " + titan.method_5628());
            // Ticks until introTime passes 0.95, by which point both cues have fired; the 300-tick
            // cap keeps the loop finite if the intro never advances.
            for (int i = 0; i < 300 && CinematicClient331.introTime(titan, 1F) < 0.95F; i++) TestHost.type("tick");
            // Volume is the scene's sound level × 0.42.
            float volume = (float) CinematicStore1978.scene("warhammer").sound * 0.42F;
            assertEquals(List.of("minecraft:item.elytra.flying volume " + volume + " pitch 0.75",
                    "minecraft:entity.iron_golem.step volume " + volume + " pitch 0.55"), sounds.played);
        } finally {
            field.set(host.client(), before);
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            if (titan != null) titan.method_31472();
            TestHost.type("tick");
        }
    }
}
